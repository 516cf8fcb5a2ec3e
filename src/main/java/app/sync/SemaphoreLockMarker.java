/*
 * Empty marker interface; SemaphoreLock is the implementing type shown here.
 */
package app.sync;

public interface SemaphoreLockMarker {
}
