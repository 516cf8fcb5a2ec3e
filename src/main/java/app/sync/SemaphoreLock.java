/*
 * Tags a SemaphoreBase with SemaphoreLockMarker, passing both constructor ints through unchanged.
 */
package app.sync;

public final class SemaphoreLock extends SemaphoreBase implements SemaphoreLockMarker {
    public SemaphoreLock(int i, int i1) {
        super(i, i1);
    }
}
