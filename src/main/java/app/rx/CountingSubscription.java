/*
 * Emits each value downstream at once, whatever was requested, and then lowers the outstanding
 * request count by one if it is above zero.
 */
package app.rx;

import reactive.StreamSubscriber;

public final class CountingSubscription extends BaseSubscription {
    public CountingSubscription(StreamSubscriber downstream) {
        super(downstream);
    }

    @Override
    public final void onNext(Object value) {
        if (resources.isReleased()) {
            return;
        }
        if (value == null) {
            reportError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
            return;
        }

        downstream.onNext(value);

        long r;
        // The compare-and-set loop retries when a concurrent request changes the count; at 0
        // nothing is subtracted, so the count never goes negative.
        do {
            r = get();
            if (r == 0) {
                return;
            }
        } while (!compareAndSet(r, r - 1));
    }
}
