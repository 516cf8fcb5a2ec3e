/*
 * A T1.a_2 action whose run does nothing, printed as EmptyAction.
 */
package app.util.concurrent;

public final class NoOpAction implements T1.a_2 {
    @Override
    public final void run() {
    }

    @Override
    public final String toString() {
        return "EmptyAction";
    }
}
