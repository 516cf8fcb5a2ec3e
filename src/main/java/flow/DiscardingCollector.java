/*
 * Collector that drops every value and returns Unit at once, shared through one static instance.
 */
package flow;

import app.coroutine.core.Continuation2;
import app.flow.core.FlowCollector2;
import app.kotlin.Unit;

public final class DiscardingCollector implements FlowCollector2 {
    public static final DiscardingCollector instance = new DiscardingCollector();

    @Override
    public final Object emit(Object value, Continuation2 continuation) {
        return Unit.INSTANCE;
    }
}
