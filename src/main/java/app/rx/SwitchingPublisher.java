/*
 * Subscribes to its upstream with a wrapper chosen by kind. For kind 0, each subscriber is wrapped
 * in a DoNotDisturbListener with the CallbackAdapter and a limit of Integer.MAX_VALUE. For kind 1,
 * it is wrapped in a ScheduledSubscriber on a worker from the TaskScheduler, with the given limit.
 * The source field holds either the adapter or the scheduler, and subscribeActual casts it
 * according to kind.
 */
package app.rx;

import app.esim.viewmodel.CallbackAdapter;

import reactive.StreamSubscriber;
import reactive.TaskWorker;

import schedulers.TaskScheduler;

public final class SwitchingPublisher extends DelegatingPublisher {
    public final Object source;
    public final int limit;
    public final int kind;

    public SwitchingPublisher(SwitchingPublisher publisher, CallbackAdapter callbackAccess) {
        super(publisher);
        this.kind = 0;
        this.source = callbackAccess;
        this.limit = Integer.MAX_VALUE;
    }

    public SwitchingPublisher(UpstreamPublisher upstream, TaskScheduler source, int limit) {
        super(upstream);
        this.kind = 1;
        this.source = source;
        this.limit = limit;
    }

    @Override
    public final void subscribeActual(StreamSubscriber subscriber) {
        switch (kind) {
            case 0: {
                int prefetch = this.limit;
                CallbackAdapter adapter = (CallbackAdapter) this.source;
                DoNotDisturbListener listener = new DoNotDisturbListener(subscriber, adapter, prefetch);
                upstream.subscribe(listener);
                break;
            }
            default: {
                // A new worker is created for each subscription, so subscribers do not share one.
                TaskWorker worker = ((TaskScheduler) this.source).createWorker();
                int prefetch = this.limit;
                ScheduledSubscriber scheduled = new ScheduledSubscriber(subscriber, worker, prefetch);
                upstream.subscribe(scheduled);
                break;
            }
        }

    }
}
