/*
 * ChannelFlow that collects its upstream flow directly into the given collector. fuse builds a
 * copy over the same upstream with a new context, capacity and overflow policy, and collectContext
 * exposes the upstream.
 */
package flow;

import app.channels.OverflowPolicy;
import app.coroutine.core.CoroutineContext2;
import app.coroutine.core.EmptyCoroutineContext2;
import app.coroutine.core.Continuation2;
import app.coroutine.intrinsics.CoroutineSingletons;
import app.flow.core.Flow2;
import app.flow.core.FlowCollector2;
import app.kotlin.Unit;
import app.ui.threading.MainThreadExecutor;

public final class ChannelFlowAdapter extends ChannelFlow {
    @Override
    public final DoNotDisturbListener fuse(CoroutineContext2 context, int prevBlocked, OverflowPolicy candidate) {
        return new ChannelFlowAdapter(prevBlocked, candidate, super.upstream, context);
    }

    @Override
    public final Flow2 collectContext() {
        return super.upstream;
    }

    // Bits in flags select the default value for the matching argument.
    public ChannelFlowAdapter(Flow2 upstream, MainThreadExecutor executor, int buffer, OverflowPolicy onBufferOverflow, int flags) {
        // Flag 2 picks EmptyCoroutineContext2, 4 picks capacity -3, 8 picks SUSPEND; for example
        // flags 6 keeps onBufferOverflow but uses the empty context and -3.
        super(
                (flags & 4) != 0 ? -3 : buffer,
                (flags & 8) != 0 ? OverflowPolicy.SUSPEND : onBufferOverflow,
                upstream, (flags & 2) != 0 ? EmptyCoroutineContext2.INSTANCE : executor
        );
    }

    public ChannelFlowAdapter(int prevBlocked, OverflowPolicy candidate, Flow2 upstream, CoroutineContext2 context) {
        super(prevBlocked, candidate, upstream, context);
    }

    @Override
    public final Object flowCollect(FlowCollector2 collector, Continuation2 $completion) {
        Object collectResult = super.upstream.collect(collector, $completion);
        // The suspension marker is passed through so the caller suspends; any finished result is
        // normalised to Unit.
        return collectResult == CoroutineSingletons.COROUTINE_SUSPENDED ? collectResult : Unit.INSTANCE;
    }
}
