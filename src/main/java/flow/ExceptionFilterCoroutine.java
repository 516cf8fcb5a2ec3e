/*
 * Scope coroutine that treats a ChildCancelledException as matching cancellation outright; any
 * other cause goes to cancelImpl for the decision.
 */
package flow;

import app.coroutine.core.Continuation2;
import app.coroutine.core.CoroutineContext2;
import app.util.ScopeElement;

public final class ExceptionFilterCoroutine extends ScopeElement {

    @Override
    public final boolean matchesCancellation(Throwable cause) {
        return cause instanceof ChildCancelledException ? true : this.cancelImpl(cause);
    }

    public ExceptionFilterCoroutine(CoroutineContext2 state, Continuation2 child) {
        super(state, child);
    }
}
