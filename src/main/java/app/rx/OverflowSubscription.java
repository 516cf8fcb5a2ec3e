/*
 * Passes each value downstream only while requests are outstanding, lowering the count by one per
 * value; when none are outstanding, mode decides what happens to the value.
 */
package app.rx;

import errors.InsufficientRequestException;

import util.CountryMapKt;

import reactive.StreamSubscriber;

public final class OverflowSubscription extends BaseSubscription {
    public final int mode;

    public OverflowSubscription(StreamSubscriber downstream, int mode) {
        super(downstream);
        this.mode = mode;
    }

    private void discard() {
    }

    @Override
    public final void onNext(Object value) {
        // After cancel or a terminal signal, values are ignored.
        if (resources.isReleased()) {
            return;
        }
        if (value == null) {
            reportError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
            return;
        }
        // Snapshot of the request count; for example, with 3 outstanding the value is emitted and
        // subtractProduced leaves 2.
        long r = get();
        if (r != 0) {
            downstream.onNext(value);
            CountryMapKt.subtractProduced(this, 1);
            return;
        }
        // Without outstanding requests, mode 0 drops the value and other modes report an error.
        switch (mode) {
            case 0:
                break;
            default:
                reportError(new InsufficientRequestException("create: could not emit value due to lack of requests"));
                break;
        }
    }
}
