/*
 * Joins the SizedQueue contract with Disposable for queues that can be disposed.
 */
package app.queue.api;

import disposables.Disposable;

public interface ConditionalQueue extends SizedQueue, Disposable {}
