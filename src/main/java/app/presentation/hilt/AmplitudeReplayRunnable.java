/*
 * Replays the fragment's stored amplitude list into the record view, one value per run. It
 * reschedules itself on the fragment's recordingHandler every delayMillis for as long as the
 * fragment's isRecordingDisabled flag stays set.
 */
package app.presentation.hilt;

import android.os.Handler;

import app.binding.RecordingPanelBinding;

import com.quadevan.app.presentation.fragments.userProfile.fragments.SettingsFragment;
import com.visualizer.amplitude.AudioRecordView;

// Feeds the stored amplitude samples to the visualizer one at a time, then resets.
public final class AmplitudeReplayRunnable implements Runnable {
    public final SettingsFragment fragment;
    public final int delayMillis;
    public int sampleIndex = 0;
    public AmplitudeReplayRunnable(SettingsFragment fragment, int delayMillis) {
        this.fragment = fragment;
        this.delayMillis = delayMillis;
    }

    @Override
    public final void run() {
        if (fragment.isRecordingDisabled) {
            // With three items, the runs send indexes 0, 1 and 2. The fourth run finds the list
            // exhausted, rewinds to 0 and does not repost, so the loop ends.
            if (sampleIndex < fragment.items.size()) {
                RecordingPanelBinding binding = fragment.getBottomSheetBinding();
                int amplitude = fragment.items.get(sampleIndex);
                ((AudioRecordView) binding.recordView).d(amplitude);
                sampleIndex++;
                Handler handler = fragment.recordingHandler;
                // If the handler is null, the replay stops after this one sample.
                if (handler != null) {
                    handler.postDelayed(this, delayMillis);
                }
            } else {
                sampleIndex = 0;
            }
        } else {
            sampleIndex = 0;
        }
    }
}
