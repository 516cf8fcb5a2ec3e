/*
 * Suspension state for FlowEmitter.emit, with extra slots for an emitter and a value kept across
 * suspension.
 */
package flow;

import app.coroutine.core.Continuation2;
import app.coroutine.internal.ContinuationBase;

public final class FlowContinuation extends ContinuationBase {
    public int label;
    public Object result;
    /**
     * Not set in this class; invokeSuspend resumes through owner2 instead.
     */
    public FlowEmitter owner;
    public Object savedValue;
    public final FlowEmitter owner2;

    public FlowContinuation(FlowEmitter owner, Continuation2 $completion) {
        super($completion);
        this.owner2 = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the continuation as resumed before re-entering emit.
        this.label |= Integer.MIN_VALUE;
        return this.owner2.emit(null, this);
    }
}
