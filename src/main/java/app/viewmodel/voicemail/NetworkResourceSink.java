package app.viewmodel.voicemail;

import com.quadevan.app.utils.model.NetworkResources;

import runtime.Unit;

import flow.FlowCollector2;

import coroutines.Continuation2;

/**
 * Any index other than 0 or 1 goes to tertiaryResources, so an out-of-range index never throws. A
 * value that is not NetworkResources fails the cast with ClassCastException.
 */
public final class NetworkResourceSink implements FlowCollector2 {

    public final int index;
    public final VoiceMailsViewModel target;

    public NetworkResourceSink(VoiceMailsViewModel target, int index) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final Object emit(Object value, Continuation2 continuation) {
        // The index selects which view model holder receives the collected resources.
        if (index == 0) {
            NetworkResources container = (NetworkResources) value;
            target.primaryResources.update(container);
            return Unit.INSTANCE;
        } else if (index == 1) {
            NetworkResources container = (NetworkResources) value;
            target.secondaryResources.update(container);
            return Unit.INSTANCE;
        } else {
            NetworkResources container = (NetworkResources) value;
            target.tertiaryResources.update(container);
            return Unit.INSTANCE;
        }
    }
}
