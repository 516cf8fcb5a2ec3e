/*
 * ChannelFlow whose collection opens a coroutine scope around a ChannelFlowBlock built from this
 * flow and the collector. fuse rebuilds the flow with the same block and upstream but a new
 * context, capacity and overflow policy.
 */
package flow;

import app.channels.OverflowPolicy;
import app.coroutine.core.Continuation2;
import app.coroutine.core.CoroutineContext2;
import app.coroutine.internal.ContinuationImpl;
import app.coroutine.intrinsics.CoroutineSingletons;
import app.coroutine.support.CoroutineLauncher;
import app.flow.core.Flow2;
import app.flow.core.FlowCollector2;
import app.functions.Function3;
import app.kotlin.Unit;

public final class ScopedChannelFlow extends ChannelFlow {
    public final ContinuationImpl block;

    @Override
    public final DoNotDisturbListener fuse(CoroutineContext2 context, int capacity, OverflowPolicy onBufferOverflow) {
        return new ScopedChannelFlow(
                (Function3) this.block, this.upstream, context, capacity, onBufferOverflow);
    }

    public ScopedChannelFlow(Function3 block, Flow2 upstream, CoroutineContext2 context, int capacity, OverflowPolicy onBufferOverflow) {
        super(capacity, onBufferOverflow, upstream, context);
        // Stored as ContinuationImpl, so a block of another type fails here with
        // ClassCastException.
        this.block = (ContinuationImpl) block;
    }

    @Override
    public final Object flowCollect(FlowCollector2 collector, Continuation2 continuation) {
        Object scopeResult = CoroutineLauncher.coroutineScope(
                new ChannelFlowBlock(this, collector, null), continuation
        );
        // Suspension is passed through; any finished scope result becomes Unit.
        return scopeResult == CoroutineSingletons.COROUTINE_SUSPENDED ? scopeResult : Unit.INSTANCE;
    }

}
