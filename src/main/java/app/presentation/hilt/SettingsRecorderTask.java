/*
 * One Runnable type covering three jobs for the settings fragment's recording panel, picked by
 * mode. Mode 0 reposts itself on playbackHandler, mode 1 reposts itself on recordingHandler, and
 * any other mode runs once and then hands off to SettingsTask. The jobs coordinate through the
 * fragment's own fields: isRecording, isRecordingDisabled, the counters defaultIndex and
 * selectedIndex, the recorder, the media player and the items amplitude list.
 */
package app.presentation.hilt;

import com.quadevan.app.R;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.binding.RecordingPanelBinding;

import com.quadevan.app.presentation.fragments.userProfile.fragments.SettingsFragment;
import com.visualizer.amplitude.AudioRecordView;

import java.util.Arrays;
import java.util.Locale;

public final class SettingsRecorderTask implements Runnable {
    public final int mode;
    public final SettingsFragment fragment;
    public SettingsRecorderTask(SettingsFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (mode) {
            // Once-a-second timer tick for recording and playback
            case 0: {
                int seconds = fragment.defaultIndex;
                // defaultIndex counts elapsed seconds. For example, 75 gives minutes 1 and secs
                // 15, shown as "1:15". The % 3600 drops whole hours, so 3725 would show "2:05".
                int minutes = (seconds % 3600) / 60;
                int secs = seconds % 60;
                String formatted = String.format(Locale.getDefault(), "%01d:%02d", Arrays.copyOf(new Object[]{minutes, secs}, 2));
                RecordingPanelBinding binding1 = fragment.getBottomSheetBinding();
                binding1.inputField.setText(formatted);
                TextView itemListView = (TextView) fragment.getBottomSheetBinding().itemList;
                itemListView.setText(formatted);
                // The counters move only while recording, or while the flag is set and
                // selectedIndex has not reached -1. Otherwise the text stays fixed, but the tick
                // still reposts below.
                if (fragment.isRecording || (fragment.isRecordingDisabled && fragment.selectedIndex != -1)) {
                    fragment.defaultIndex++;
                    // selectedIndex counts down once per tick. Starting at 3, it reaches -1 on the
                    // fourth tick, and the branch below then ends playback.
                    fragment.selectedIndex--;
                    // Recording ends on the tick after "1:00" is shown: defaultIndex goes from 60
                    // to 61, stopRecording runs, and the tick returns without reposting.
                    if (fragment.defaultIndex > 60 && fragment.isRecording) {
                        fragment.stopRecording();
                        return;
                    } else if (fragment.selectedIndex == -1 && fragment.isRecordingDisabled) {
                        // The old player is stopped, reset and released in that order, then
                        // replaced by a new MediaPlayer so the next playback starts on a fresh
                        // instance.
                        MediaPlayer mediaPlayer1 = fragment.mediaPlayer;
                        if (mediaPlayer1 != null) {
                            mediaPlayer1.stop();
                        }
                        MediaPlayer mediaPlayer2 = fragment.mediaPlayer;
                        if (mediaPlayer2 != null) {
                            mediaPlayer2.reset();
                        }
                        MediaPlayer mediaPlayer3 = fragment.mediaPlayer;
                        if (mediaPlayer3 != null) {
                            mediaPlayer3.release();
                        }
                        fragment.isRecordingDisabled = false;
                        fragment.mediaPlayer = null;
                        fragment.mediaPlayer = new MediaPlayer();
                        fragment.selectedIndex = fragment.pendingIndex;
                        fragment.defaultIndex = 0;
                        // Removing every callback and message from both handlers cancels this
                        // tick's repost and anything else queued on them, such as an
                        // AmplitudeReplayRunnable on recordingHandler.
                        Handler handler1 = fragment.playbackHandler;
                        if (handler1 != null) {
                            handler1.removeCallbacksAndMessages((Object) null);
                        }
                        Handler handler2 = fragment.recordingHandler;
                        if (handler2 != null) {
                            handler2.removeCallbacksAndMessages((Object) null);
                        }
                        // Switches the panel back: thirdCard and itemList are shown, the record
                        // view and inputField are hidden, and the action button gets the
                        // ic_play_idle drawable.
                        TextView thirdCardView = (TextView) fragment.getBottomSheetBinding().thirdCard;
                        thirdCardView.setVisibility(View.VISIBLE);
                        AudioRecordView recordView = (AudioRecordView) fragment.getBottomSheetBinding().recordView;
                        recordView.setVisibility(View.GONE);
                        fragment.getBottomSheetBinding().inputField.setVisibility(View.GONE);
                        TextView itemListView2 = (TextView) fragment.getBottomSheetBinding().itemList;
                        itemListView2.setVisibility(View.VISIBLE);
                        RecordingPanelBinding panelBinding = fragment.getBottomSheetBinding();
                        Drawable iconDrawable = ContextCompat.getDrawable(fragment.requireActivity(), R.drawable.ic_play_idle);
                        ImageView actionButton = (ImageView) panelBinding.actionButton;
                        actionButton.setImageDrawable(iconDrawable);
                        return;
                    }
                }

                // Reposting after 1000 ms keeps the clock running; with a null handler, the clock
                // stops after this tick.
                Handler handler2 = fragment.playbackHandler;
                if (handler2 != null) {
                    handler2.postDelayed(this, 1000L);
                }

                return;
            }
            // Samples the recorder's amplitude every 100 ms
            case 1: {
                // Any exception in this block, including one from getMaxAmplitude, lands in the
                // empty catch. If it happens before postDelayed, the sampling loop stops without
                // notice.
                try {
                    // Only a live recorder is sampled, but the task reposts every 100 ms either
                    // way, so polling continues until its handler's callbacks are removed.
                    if (fragment.isRecording && fragment.recorder != null) {
                        int value = fragment.recorder.getMaxAmplitude();
                        fragment.volumeLevel = value;
                        // Each sample is appended to items, roughly ten per second; this is the
                        // same list AmplitudeReplayRunnable reads.
                        fragment.items.add((Integer) value);
                        RecordingPanelBinding binding = fragment.getBottomSheetBinding();
                        AudioRecordView recordView = (AudioRecordView) binding.recordView;
                        recordView.d(fragment.volumeLevel);
                    }

                    Handler handler3 = fragment.recordingHandler;
                    if (handler3 != null) {
                        handler3.postDelayed(this, 100L);
                    }
                } catch (Exception e) {

                }

                return;
            }
            // Sets up and starts a new recording
            default: {
                // MediaRecorder requires this order: audio source, then output format, then output
                // file and encoder, then prepare and start. Calling them out of order throws
                // IllegalStateException.
                MediaRecorder newRecorder = new MediaRecorder();
                fragment.recorder = newRecorder;
                newRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                MediaRecorder current = fragment.recorder;
                if (current != null) {
                    current.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                }
                current = fragment.recorder;
                if (current != null) {
                    current.setOutputFile(fragment.getRecordingFilePath());
                }
                fragment.ringtoneName = fragment.getRecordingFilePath();

                MediaRecorder recorder = fragment.recorder;
                if (recorder != null) {
                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                }
                // If prepare throws, the recorder is released and cleared, isRecording is reset,
                // and stopRecording is sent to the UI thread; start is never reached.
                try {
                    MediaRecorder recorder1 = fragment.recorder;
                    if (recorder1 != null) {
                        recorder1.prepare();
                    }
                } catch (Exception e) {
                    MediaRecorder failed = fragment.recorder;
                    if (failed != null) {
                        failed.release();
                    }
                    fragment.recorder = null;
                    fragment.isRecording = false;
                    fragment.requireActivity().runOnUiThread(fragment::stopRecording);
                    return;
                }
                AudioRecordView audioRecordView = (AudioRecordView) fragment.getBottomSheetBinding().recordView;
                audioRecordView.c();
                MediaRecorder recorder3 = fragment.recorder;
                if (recorder3 != null) {
                    recorder3.start();
                }
                // runOnUiThread runs SettingsTask mode 2 immediately when already on the UI
                // thread; otherwise it posts the task there.
                Activity activity = fragment.requireActivity();
                Runnable volumeVisualizerTask = new SettingsTask(fragment, 2);
                activity.runOnUiThread(volumeVisualizerTask);
                return;
            }
        }

    }
}
