/*
 * Minimal queue contract: offer adds, poll removes, plus emptiness and clear.
 */
package app.queue.api;

public interface Queue {
    boolean offer(Object obj);

    Object poll();

    boolean isEmpty();

    void clear();
}
