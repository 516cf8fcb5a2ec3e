/*
 * Extends Queue with a size query for the current element count.
 */
package app.queue.api;

public interface SizedQueue extends Queue {
    int size();
}
