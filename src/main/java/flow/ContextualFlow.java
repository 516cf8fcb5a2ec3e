/*
 * Flow that can be recreated with a different coroutine context, buffer capacity and overflow
 * policy.
 */
package flow;

import app.channels.OverflowPolicy;
import app.coroutine.core.CoroutineContext2;
import app.flow.core.Flow2;

public interface ContextualFlow extends Flow2 {
    Flow2 withContext(CoroutineContext2 context, int capacity, OverflowPolicy onBufferOverflow);
}
