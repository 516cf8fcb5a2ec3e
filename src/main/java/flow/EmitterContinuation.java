/*
 * Suspension state for BufferedEmitter.emit; label and result hold where emit left off.
 */
package flow;

import app.coroutine.core.Continuation2;
import app.coroutine.internal.ContinuationBase;

public final class EmitterContinuation extends ContinuationBase {
    public int label;
    public Object result;
    public final BufferedEmitter owner;

    public EmitterContinuation(BufferedEmitter owner, Continuation2 $completion) {
        super($completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the continuation as resumed before re-entering emit.
        this.label |= Integer.MIN_VALUE;
        // emit is re-entered with a null value and this continuation, which carries the saved
        // label and result.
        return owner.emit(null, this);
    }

}
