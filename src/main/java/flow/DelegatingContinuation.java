/*
 * Continuation that forwards every result to a wrapped continuation but reports its own context
 * instead of the wrapped one's.
 */
package flow;

import app.coroutine.core.Continuation2;
import app.coroutine.core.CoroutineContext2;
import app.coroutine.internal.CoroutineStackFrame;

public final class DelegatingContinuation implements Continuation2, CoroutineStackFrame {

    public final Continuation2 continuation;
    /**
     * Returned from getContext in place of the wrapped continuation's context.
     */
    public final CoroutineContext2 context;

    public DelegatingContinuation(CoroutineContext2 context, Continuation2 continuation) {
        this.continuation = continuation;
        this.context = context;
    }

    @Override
    public final CoroutineContext2 getContext() {
        return context;
    }

    @Override
    public final void resumeWith(Object result) {
        continuation.resumeWith(result);
    }

    @Override
    public final CoroutineStackFrame getCallerFrame() {
        // Lets stack-frame walking continue into the wrapped continuation; null ends the chain
        // when it is not a frame.
        Continuation2 continuation = this.continuation;
        if (continuation instanceof CoroutineStackFrame) return (CoroutineStackFrame) continuation;
        return null;
    }

}
