/*
 * Coroutine context that pairs a Throwable with a wrapped context. fold, get, minusKey and plus
 * all delegate to the wrapped context, so the cause is reachable only through the field.
 */
package flow;

import app.coroutine.core.CoroutineContext2;
import app.coroutine.core.Element2;
import app.coroutine.core.Key2;
import app.functions.Function2;

public final class FailedContext implements CoroutineContext2 {
    public final CoroutineContext2 context;
    public final Throwable cause;

    public FailedContext(CoroutineContext2 context, Throwable cause) {
        this.context = context;
        this.cause = cause;
    }

    @Override
    public final Object fold(Object initial, Function2 operation) {
        return context.fold(initial, operation);
    }

    @Override
    public final Element2 get(Key2 key) {
        return context.get(key);
    }

    @Override
    public final CoroutineContext2 minusKey(Key2 key) {
        return context.minusKey(key);
    }

    @Override
    public final CoroutineContext2 plus(CoroutineContext2 context) {
        // Returns a context built from the wrapped one, so the cause does not carry into the
        // combined context.
        return this.context.plus(context);
    }
}
