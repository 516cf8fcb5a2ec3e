/*
 * Passes a Play review request on to the review flow: a successful request launches the flow on
 * the activity with the returned ReviewInfo and chains MainNavigationCallbacks for when it ends.
 */
package app.review.callbacks

import android.util.Log
import app.hilt.activity.MainNavigationCallbacks
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.quadevan.app.presentation.MainActivity

/**
 * Outcome of the review request: a granted request launches the review flow, whose end resets
 * showRating (MainNavigationCallbacks.onComplete); a failed one is only logged.
 */
class ReviewAndSubscriptionCallback(
    private val reviewManager: ReviewManager,
    private val activity: MainActivity,
) : OnCompleteListener<ReviewInfo> {
    override fun onComplete(task: Task<ReviewInfo>) {
        if (task.isSuccessful) {
            // task.result is read only after isSuccessful, because reading the result of a failed
            // task throws.
            reviewManager.launchReviewFlow(activity, task.result)
                .addOnCompleteListener(MainNavigationCallbacks(activity))
        } else {
            // exception may be null, and then the text logged ends in "null".
            Log.e("MainActivity", "Review request failed: " + task.exception?.message)
        }
    }
}
