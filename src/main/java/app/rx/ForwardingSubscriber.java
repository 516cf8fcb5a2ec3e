/*
 * Bridges a PushObserver to a StreamSubscriber: every signal is passed through unchanged, and
 * cancelling the subscription disposes the Releasable received in onSubscribe.
 */
package app.rx;

import handles.Releasable;

import org.reactivestreams.Subscription;

import reactive.PushObserver;
import reactive.StreamSubscriber;

public final class ForwardingSubscriber implements PushObserver, Subscription {
    public Object subscription;
    public final StreamSubscriber downstream;

    public ForwardingSubscriber(StreamSubscriber actual) {
        this.downstream = actual;
    }

    @Override
    public final void onSubscribe(Releasable d) {
        // The handle is stored before downstream.onSubscribe, so the downstream can cancel from
        // inside that call.
        this.subscription = d;
        this.downstream.onSubscribe(this);
    }

    @Override
    public final void cancel() {
        ((Releasable) this.subscription).dispose();
    }

    @Override
    public final void onComplete() {
        this.downstream.onComplete();
    }

    @Override
    public final void onError(Throwable t) {
        this.downstream.onError(t);
    }

    @Override
    public final void onNext(Object t) {
        this.downstream.onNext(t);
    }

    // Requests are ignored; values are forwarded as the source pushes them.
    @Override
    public final void request(long n) {
    }
}
