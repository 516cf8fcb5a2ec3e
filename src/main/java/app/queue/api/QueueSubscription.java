/*
 * Joins SizedQueue with a Reactive Streams Subscription, so one object fills both roles.
 */
package app.queue.api;

import org.reactivestreams.Subscription;

public interface QueueSubscription extends SizedQueue, Subscription {}
