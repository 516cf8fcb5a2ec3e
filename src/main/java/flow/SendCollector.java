/*
 * Collector that forwards each value to a channel's sender, suspending whenever send suspends.
 */
package flow;

import app.channels.ChannelImpl;
import app.channels.SendableTarget;
import app.coroutine.core.Continuation2;
import app.coroutine.intrinsics.CoroutineSingletons;
import app.flow.core.FlowCollector2;
import app.kotlin.Unit;

public final class SendCollector implements FlowCollector2 {

    public final SendableTarget target;

    public SendCollector(SendableTarget target) {
        this.target = target;
    }

    @Override
    public final Object emit(Object value, Continuation2 continuation) {
        // target must be a ChannelImpl; any other SendableTarget throws ClassCastException.
        Object sendResult = ((ChannelImpl) target).sender.send(value, continuation);
        if (sendResult == CoroutineSingletons.COROUTINE_SUSPENDED) return sendResult;
        return Unit.INSTANCE;
    }
}
