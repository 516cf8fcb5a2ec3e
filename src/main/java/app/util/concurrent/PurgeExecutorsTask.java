/*
 * Runnable with two behaviours picked by mode: mode 0 does nothing and prints as EmptyRunnable,
 * while any other mode sweeps the executors kept as keys of o_2.d.
 */
package app.util.concurrent;

import d2.o_2;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class PurgeExecutorsTask implements Runnable {

    public final int mode;

    public PurgeExecutorsTask(int i) {
        this.mode = i;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                break;
            default:
                // Drops shut-down executors and purges cancelled tasks from the rest.
                List<ScheduledThreadPoolExecutor> executors = new ArrayList<>(((AbstractMap) o_2.d).keySet());
                for (ScheduledThreadPoolExecutor executor : executors) {
                    if (executor.isShutdown()) {
                        o_2.d.remove(executor);
                    } else {
                        executor.purge();
                    }
                }
                break;
        }
    }

    @Override
    public String toString() {
        switch (this.mode) {
            case 0:
                return "EmptyRunnable";
            default:
                return super.toString();
        }
    }
}
