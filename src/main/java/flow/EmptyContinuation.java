/*
 * Continuation with an empty context that ignores whatever result it is resumed with, shared
 * through one instance.
 */
package flow;

import app.coroutine.core.Continuation2;
import app.coroutine.core.CoroutineContext2;
import app.coroutine.core.EmptyCoroutineContext2;

public final class EmptyContinuation implements Continuation2 {
    public static final EmptyContinuation instance = new EmptyContinuation();

    @Override
    public final void resumeWith(Object result) {
    }

    @Override
    public final CoroutineContext2 getContext() {
        return EmptyCoroutineContext2.INSTANCE;
    }
}
