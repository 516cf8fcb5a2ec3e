/*
 * Mirrors each voicemail download state on one ImageView. Loading(true) shows the spinner drawable
 * and starts the given animator. Loading(false) cancels it and restores the idle drawable upright.
 * Success stops it only for non-empty data, and Error passes its message to the fragment's
 * showCard. Every value is handled without suspending.
 */
package app.ui.voicemail;

import com.quadevan.app.R;
import android.animation.ObjectAnimator;
import android.widget.ImageView;

import com.quadevan.app.presentation.fragments.home.fragments.vmScreen.VoiceMailsFragment;
import com.quadevan.app.utils.model.NetworkResources;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Switches the image between a loading drawable with a running animator and an idle drawable,
 * following each NetworkResources state of the voicemail download.
 */
public final class VoiceMailsDownloadCollector implements FlowCollector {
    /**
     * These views and the animator belong to the caller; this collector only starts and cancels
     * the animator and never creates or releases it.
     */
    public final ImageView imageView;
    public final ObjectAnimator rotationAnimator;
    public final VoiceMailsFragment fragment;

    public VoiceMailsDownloadCollector(ImageView imageView, ObjectAnimator objectAnimator, VoiceMailsFragment voiceMailsFragment) {
        this.imageView = imageView;
        rotationAnimator = objectAnimator;
        fragment = voiceMailsFragment;
    }

    /**
     * Kotlin calls this through the suspending FlowCollector interface; returning Unit.INSTANCE
     * directly ends the call without suspending, and the continuation is never used.
     */
    @Override
    public final Object emit(Object value, Continuation continuation) {
        NetworkResources networkResourceString = (NetworkResources) value;
        if (networkResourceString instanceof NetworkResources.Loading) {
            NetworkResources.Loading networkResourceLoadingString = (NetworkResources.Loading) networkResourceString;
            if (networkResourceLoadingString.isLoading()) {
                imageView.setImageResource(R.drawable.ic_loading_spinner);
                rotationAnimator.start();
            } else {
                rotationAnimator.cancel();
                // Cancel leaves the view at whatever angle it reached, so the idle image is put
                // back upright.
                imageView.setRotation(0.0f);
                imageView.setImageResource(R.drawable.ic_play_idle);
            }
        } else if (networkResourceString instanceof NetworkResources.Success) {
            // The cast assumes Success carries a String; any other data type throws
            // ClassCastException.
            String successString = (String) ((NetworkResources.Success) networkResourceString).getData();
            // A null or empty result leaves the animation running; only non-empty data stops it.
            if (successString != null && successString.length() > 0) {
                rotationAnimator.cancel();
                imageView.setImageResource(R.drawable.ic_play_idle);
            }
        } else if (networkResourceString instanceof NetworkResources.Error) {
            String errorString = ((NetworkResources.Error) networkResourceString).getMessage();
            // An error without a message is dropped and the image is left as it is.
            if (errorString != null) {
                // showCard gets only the message; the image and the animator stay in their current
                // state.
                fragment.showCard(errorString);
            }
        } else {
            // Not one of the known resource states.
            throw new NoWhenBranchMatchedException();
        }
        return Unit.INSTANCE;
    }
}
