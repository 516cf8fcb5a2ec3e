/*
 * Adapts a PushSource to a StreamSource: each subscription subscribes to the source anew with a
 * ForwardingSubscriber that wraps the subscriber.
 */
package app.rx;

import reactive.PushSource;
import reactive.StreamSource;
import reactive.StreamSubscriber;

public final class DeferredPublisher extends StreamSource {
    public final PushSource source;

    public DeferredPublisher(PushSource observable) {
        this.source = observable;
    }

    @Override
    public final void subscribeActual(StreamSubscriber subscriber) {
        source.subscribe(new ForwardingSubscriber(subscriber));
    }
}
