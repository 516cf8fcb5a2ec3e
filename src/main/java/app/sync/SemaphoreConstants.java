/*
 * Holds semaphore tuning values and four marker objects. MAX_SPIN_CYCLES and SEGMENT_SIZE come
 * from a_2.l given a number and a kotlinx.coroutines property name; SEGMENT_SIZE also sizes each
 * SemaphoreSegment's slot array.
 */
package app.sync;

import Q2.a_2;
import Q2.u_2;

public abstract class SemaphoreConstants {
    public static final u_2 CANCELLED;
    public static final int MAX_SPIN_CYCLES;
    public static final u_2 PERMIT;
    public static final int SEGMENT_SIZE;
    public static final u_2 TAKEN;
    public static final u_2 BROKEN;

    static {
        MAX_SPIN_CYCLES = a_2.l(100, 12, "kotlinx.coroutines.semaphore.maxSpinCycles");
        PERMIT = new u_2("PERMIT", 0);
        TAKEN = new u_2("TAKEN", 0);
        BROKEN = new u_2("BROKEN", 0);
        CANCELLED = new u_2("CANCELLED", 0);

        SEGMENT_SIZE = a_2.l(16, 12, "kotlinx.coroutines.semaphore.segmentSize");
    }
}
