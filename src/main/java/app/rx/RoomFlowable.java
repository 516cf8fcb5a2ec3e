/*
 * On each subscription, picks a BaseSubscription subclass from the value of
 * com.bumptech.glide.f.a(5) and hands it to the subscriber. It then calls RxRoom.Companion.a with
 * the a and b fields of the androidx.room.f source and that subscription; anything thrown there
 * goes to the subscription's reportError.
 */
package app.rx;

import androidx.room.RxRoom;

import util.CountryMapKt;

import reactive.StreamSource;
import reactive.StreamSubscriber;

public final class RoomFlowable extends StreamSource {
    public final androidx.room.f source;

    public RoomFlowable(androidx.room.f supplier) {
        this.source = supplier;
    }

    @Override
    public final void subscribeActual(StreamSubscriber subscriber) {
        BaseSubscription ds;

        // The mode value selects how emissions without outstanding requests are handled.
        switch (com.bumptech.glide.f.a(5)) {
            case 0:
                ds = new CountingSubscription(subscriber);
                break;

            case 1:
                ds = new OverflowSubscription(subscriber, 1);
                break;

            case 3:
                ds = new OverflowSubscription(subscriber, 0);
                break;

            case 4:
                ds = new BufferSubscription(subscriber);
                break;

            default:
                // The value 2, and any value not listed, falls through to a buffer sized by
                // StreamSource.bufferSize.
                ds = new BufferSubscription(subscriber, StreamSource.bufferSize);
                break;
        }

        // The subscriber gets the subscription before any value, so it can request or cancel
        // first.
        subscriber.onSubscribe(ds);

        try {
            androidx.room.f roomSource = this.source;
            ((RxRoom.Companion) null).a(roomSource.a, roomSource.b, ds);
        } catch (Throwable ex) {
            // The throwable first goes through rethrowIfFatal; if that returns, it is reported
            // through the subscription.
            CountryMapKt.rethrowIfFatal(ex);
            ds.reportError(ex);
        }
    }
}
