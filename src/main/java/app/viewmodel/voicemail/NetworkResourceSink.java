package app.viewmodel.voicemail;

import com.quadevan.app.utils.model.NetworkResources;

import kotlin.Unit;

import kotlinx.coroutines.flow.FlowCollector;

import kotlin.coroutines.Continuation;

/**
 * Any index other than 0 or 1 goes to voicemailSeen, so an out-of-range index never throws. A
 * value that is not NetworkResources fails the cast with ClassCastException.
 */
public final class NetworkResourceSink implements FlowCollector {

    public final int index;
    public final VoiceMailsViewModel target;

    public NetworkResourceSink(VoiceMailsViewModel target, int index) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        // The index selects which view model holder receives the collected resources.
        if (index == 0) {
            NetworkResources container = (NetworkResources) value;
            target.getVoicemailDeleted().setValue(container);
            return Unit.INSTANCE;
        } else if (index == 1) {
            NetworkResources container = (NetworkResources) value;
            target.getVoicemailDownloaded().setValue(container);
            return Unit.INSTANCE;
        } else {
            NetworkResources container = (NetworkResources) value;
            target.getVoicemailSeen().setValue(container);
            return Unit.INSTANCE;
        }
    }
}
