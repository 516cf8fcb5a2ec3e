/*
 * Stores one block of semaphore slots in an AtomicReferenceArray of SEGMENT_SIZE entries. g
 * reports the same size, so slot indices run from 0 to SEGMENT_SIZE - 1, and h writes CANCELLED
 * into a slot before calling the inherited i().
 */
package app.sync;

import Q2.s_2;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class SemaphoreSegment extends s_2 {

    public final AtomicReferenceArray slots = new AtomicReferenceArray(SemaphoreConstants.SEGMENT_SIZE);

    public SemaphoreSegment(long id, SemaphoreSegment prev, int i) {
        super(id, prev, i);
    }

    @Override
    public final int g() {
        return SemaphoreConstants.SEGMENT_SIZE;
    }

    // Marks the slot as cancelled.
    @Override
    public final void h(int i, o2.i coroutineContext) {
        this.slots.set(i, SemaphoreConstants.CANCELLED);
        i();
    }

    @Override
    public final String toString() {
        return "SemaphoreSegment[id=" + this.c + ", hashCode=" + hashCode() + ']';
    }
}
