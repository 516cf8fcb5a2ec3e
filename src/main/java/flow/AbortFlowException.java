/*
 * Cancellation used to stop a flow early while carrying a value along.
 */
package flow;

import java.util.concurrent.CancellationException;

public final class AbortFlowException extends CancellationException {
    public final transient Object value;

    public AbortFlowException(Object value) {
        super("Flow was aborted, no more elements needed");
        this.value = value;
    }

    /**
     * Sets an empty stack trace so creating and throwing it stays cheap.
     */
    @Override
    public final Throwable fillInStackTrace() {
        this.setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
