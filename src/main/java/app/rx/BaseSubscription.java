/*
 * Base for subscriptions that let a producer push values to a StreamSubscriber under backpressure.
 * The inherited AtomicLong value is the outstanding request count: request validates n, adds it
 * through CountryMapKt.addRequested and calls the onRequested hook, while subclasses lower the
 * count as they emit. The ResourceSlot marks termination: cancel, complete and error release it,
 * and complete and error do nothing once it is released. reportError routes failures through
 * tryError, which subclasses may override.
 */
package app.rx;

import java.util.concurrent.atomic.AtomicLong;

import disposables.ResourceSlot;
import disposables.ResourceSlots;

import util.CountryMapKt;

import org.reactivestreams.Subscription;

import reactive.StreamEmitter;
import reactive.StreamSubscriber;

import validation.RequestValidator;

public abstract class BaseSubscription extends AtomicLong implements StreamEmitter, Subscription {
    public final StreamSubscriber downstream;
    public final ResourceSlot resources;

    public BaseSubscription(StreamSubscriber downstream) {
        this.downstream = downstream;
        this.resources = new ResourceSlot();
    }

    public void onCancelled() {
    }

    public void onRequested() {
    }

    @Override
    public final void cancel() {
        ResourceSlot compositeResource = this.resources;
        ResourceSlots.release(compositeResource);
        // Resources are released before this hook runs, so subclasses see isReleased() as true
        // inside it.
        onCancelled();
    }

    public final void complete() {
        ResourceSlot compositeResource = this.resources;
        if (compositeResource.isReleased()) {
            return;
        }
        try {
            this.downstream.onComplete();
        } finally {
            // Released in finally, so a throwing onComplete still ends the subscription.
            ResourceSlots.release(compositeResource);
        }
    }

    public final boolean error(Throwable e) {
        // A null error is replaced, so downstream.onError never receives null.
        if (e == null) {
            e = new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
        }
        ResourceSlot compositeResource = this.resources;
        if (compositeResource.isReleased()) {
            // Returning false tells reportError, through tryError, that the error was not
            // delivered and must go elsewhere.
            return false;
        }
        try {
            this.downstream.onError(e);
            return true;
        } finally {
            ResourceSlots.release(compositeResource);
        }
    }

    public final void reportError(Throwable e) {
        if (!tryError(e)) {
            com.bumptech.glide.c.H(e);
        }
    }

    @Override
    public final void request(long n) {
        if (RequestValidator.isValid(n)) {
            CountryMapKt.addRequested(this, n);
            onRequested();
        }
    }

    public boolean tryError(Throwable e) {
        return error(e);
    }

    @Override
    public final String toString() {
        return androidx.room.coroutines.b_2.p(getClass().getSimpleName(), "{", super.toString(), "}");
    }
}
