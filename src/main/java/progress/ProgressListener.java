/*
 * Callbacks for a task's start, fractional progress updates and completion.
 */
package progress;

public interface ProgressListener {
    void onProgress(float progress);

    void onStart();

    void onComplete();
}
