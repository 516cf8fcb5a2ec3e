/*
 * Abstract slot source keyed by SlotToken: accepts checks a token, and slots returns continuations
 * for it.
 */
package flow;

import app.coroutine.core.Continuation2;

public abstract class SlotAllocator {
    public abstract Continuation2[] slots(SlotToken token);

    public abstract boolean accepts(SlotToken token);
}
