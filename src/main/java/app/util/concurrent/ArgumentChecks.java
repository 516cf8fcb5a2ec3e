/*
 * Holds argument guards and EMPTY_TASK, a mode-0 PurgeExecutorsTask that does nothing.
 * requirePositive rejects zero too: 0 with "n" gives "n > 0 required but it was 0".
 */
package app.util.concurrent;

public abstract class ArgumentChecks {
    public static final PurgeExecutorsTask EMPTY_TASK = new PurgeExecutorsTask(0);

    public static void requirePositive(int i, String str) {
        if (i <= 0) {
            throw new IllegalArgumentException(str + " > 0 required but it was " + i);
        }
    }

    public static void requireNonNull(Object runnable, String str) {
        if (runnable == null) {
            throw new NullPointerException(str);
        }
    }

}
