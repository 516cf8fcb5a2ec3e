/*
 * Runnable that defers one of two calls chosen by kind. Kind 0 calls DefaultScheduler.b with a
 * transport context, callback and event; any other value calls UserMetadata.c with a string, map
 * and list. Target and arguments are cast only when run executes.
 */
package runnable;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.firebase.crashlytics.internal.metadata.UserMetadata;

import java.util.List;
import java.util.Map;

public final class ScheduledTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument1;
    public final Object argument2;
    public final Object argument3;

    public ScheduledTask(Object target, Object argument1, Object argument2, Object argument3, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument1 = argument1;
        this.argument2 = argument2;
        this.argument3 = argument3;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Casts succeed only when the constructor got arguments of the types this kind
                // expects; a mismatch throws ClassCastException inside run.
                DefaultScheduler.b((DefaultScheduler) target, (TransportContext) argument1, (TransportScheduleCallback) argument2, (EventInternal) argument3);
                break;
            // default covers every non-zero kind, not just 1.
            default:
                UserMetadata.c((UserMetadata) target, (String) argument1, (Map) argument2, (List) argument3);
        }
    }
}
