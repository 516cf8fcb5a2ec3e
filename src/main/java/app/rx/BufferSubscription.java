/*
 * Buffers values pushed by a producer and hands them to the downstream subscriber only as it
 * requests them. Mode 0 queues every value in a LinkedBufferQueue; mode 1 keeps only the newest
 * value in an AtomicReference. onNext, tryError and onRequested all end in drain, where the wip
 * counter lets one thread run the emission loop while other callers only record that more work is
 * pending. Termination is delivered from drain once done is set and the buffer is empty, through
 * the inherited error or complete.
 */
package app.rx;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import util.CountryMapKt;

import org.reactivestreams.Subscriber;

import queues.LinkedBufferQueue;

import reactive.StreamSubscriber;

public final class BufferSubscription extends BaseSubscription {
    /**
     * Holds a LinkedBufferQueue when mode is 0 and an AtomicReference otherwise; every access
     * casts it according to mode.
     */
    public final Object queue;
    public final int mode;
    /**
     * Written before the volatile done flag, so a drain that reads done as true also sees this
     * error.
     */
    public Throwable error;
    public volatile boolean done;
    /**
     * Counts pending drain requests; only the caller that raises it from 0 runs the loop.
     */
    public final AtomicInteger wip;

    public BufferSubscription(StreamSubscriber downstream, int capacityHint) {
        super(downstream);
        this.mode = 0;
        this.queue = new LinkedBufferQueue(capacityHint);
        this.wip = new AtomicInteger();
    }

    public BufferSubscription(StreamSubscriber downstream) {
        super(downstream);
        this.mode = 1;
        this.queue = new AtomicReference<>();
        this.wip = new AtomicInteger();
    }

    // Mode 0 emits every buffered value; the other mode keeps only the latest one.
    public final void drain() {
        // Another thread is already draining; the increment makes its loop run another pass, so
        // this call can return.
        if (wip.getAndIncrement() != 0) {
            return;
        }
        Subscriber subscriber = downstream;
        // Starts at 1 to match this call's own increment of wip.
        int missed = 1;
        switch (mode) {
            case 0: {
                LinkedBufferQueue q = (LinkedBufferQueue) queue;
                do {
                    long requested = get();
                    long emitted = 0;
                    while (emitted != requested) {
                        if (resources.isReleased()) {
                            q.clear();
                            return;
                        }
                        // done is read before polling: a value offered before done was set is then
                        // already in the queue, so an empty poll with d true means nothing more
                        // will arrive.
                        boolean d = done;

                        Object o = q.poll();
                        boolean empty = o == null;

                        if (d && empty) {
                            Throwable ex = error;
                            if (ex != null) {
                                error(ex);
                            } else {
                                complete();
                            }
                            return;
                        }

                        if (empty) {
                            // The buffer is empty but not done, so the loop stops here and the
                            // next onNext calls drain again.
                            break;
                        }

                        subscriber.onNext(o);

                        emitted++;
                    }

                    // Requests are used up, but termination is still checked; for example, with 2
                    // requested, 2 emitted, done set and the queue empty, the subscriber completes
                    // without needing another request.
                    if (emitted == requested) {
                        if (resources.isReleased()) {
                            q.clear();
                            return;
                        }

                        boolean d = done;

                        boolean empty = q.isEmpty();

                        if (d && empty) {
                            Throwable ex = error;
                            if (ex != null) {
                                error(ex);
                            } else {
                                complete();
                            }
                            return;
                        }
                    }

                    if (emitted != 0) {
                        // Lowers the request count by the number of values emitted in this pass.
                        CountryMapKt.subtractProduced(this, emitted);
                    }

                    // Subtracting missed rather than 1 accounts for calls made in the meantime: if
                    // two more drain calls raised wip from 1 to 3, this leaves 2 and the loop runs
                    // again; the next pass subtracts 2 and reaches 0.
                    missed = wip.addAndGet(-missed);
                } while (missed != 0);
                break;
            }
            default: {
                AtomicReference latest = (AtomicReference) queue;
                do {
                    long requested = get();
                    long emitted = 0;
                    while (emitted != requested) {
                        if (resources.isReleased()) {
                            latest.lazySet(null);
                            return;
                        }
                        boolean d = done;

                        // getAndSet takes and clears the value, so each stored value is emitted
                        // once; if onNext stores a and then b before a drain, only b is emitted.
                        Object o = latest.getAndSet(null);
                        boolean empty = o == null;

                        if (d && empty) {
                            Throwable ex = error;
                            if (ex != null) {
                                error(ex);
                            } else {
                                complete();
                            }
                            return;
                        }

                        if (empty) {
                            break;
                        }

                        subscriber.onNext(o);

                        emitted++;
                    }

                    if (emitted == requested) {
                        if (resources.isReleased()) {
                            latest.lazySet(null);
                            return;
                        }

                        boolean d = done;

                        // Only peeks, leaving any value in place for the next request.
                        boolean empty = latest.get() == null;

                        if (d && empty) {
                            Throwable ex = error;
                            if (ex != null) {
                                error(ex);
                            } else {
                                complete();
                            }
                            return;
                        }
                    }

                    if (emitted != 0) {
                        CountryMapKt.subtractProduced(this, emitted);
                    }

                    missed = wip.addAndGet(-missed);
                } while (missed != 0);
                break;
            }
        }
    }

    @Override
    public final void onRequested() {
        drain();
    }

    @Override
    public final void onCancelled() {
        switch (mode) {
            case 0:
                // Clears the buffer only when no drain is running; a running drain clears it at
                // its own isReleased check. The increment is never reverted here, so later drain
                // calls return at the wip check.
                if (wip.getAndIncrement() == 0) {
                    ((LinkedBufferQueue) queue).clear();
                }
                break;
            default:
                if (wip.getAndIncrement() == 0) {
                    ((AtomicReference) queue).lazySet(null);
                }
                break;
        }
    }

    @Override
    public final boolean tryError(Throwable e) {
        switch (mode) {
            case 0:
                // Refuses once terminated or released and returns false, so reportError passes the
                // error on instead.
                if (done || resources.isReleased()) {
                    return false;
                }
                // error is set before done, so drain reads a consistent pair.
                error = e;
                done = true;
                drain();
                return true;
            case 1:
            default:
                if (done || resources.isReleased()) {
                    return false;
                }
                error = e;
                done = true;
                drain();
                return true;
        }
    }

    @Override
    public final void onNext(Object value) {
        switch (mode) {
            case 0:
                if (done || resources.isReleased()) {
                    return;
                }
                if (value == null) {
                    reportError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
                    return;
                }
                LinkedBufferQueue q = (LinkedBufferQueue) queue;
                q.offer(value);
                drain();
                break;
            // Mode 1 stores each value in place of any value not yet emitted.
            case 1:
            default:
                if (done || resources.isReleased()) {
                    return;
                }
                if (value == null) {
                    reportError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
                    return;
                }
                ((AtomicReference) queue).set(value);
                drain();
        }
    }
}
