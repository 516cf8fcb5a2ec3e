/*
 * Drives a card's show-and-hide sequence as a step machine: each run handles one step and
 * schedules the next as a fresh instance, either after a delay or at the end of an animation.
 * Steps 1, 4, 7 and 10 each wait 3000 ms. The step after slides the card up by its own height over
 * 500 ms, and the step after that sets it GONE. Step 0 also slides the card up, then hands off to
 * CardAnimationRunnable with 28.
 */
package app.presentation.hilt

import android.view.View
import androidx.cardview.widget.CardView
import app.credits.CardAnimationRunnable

class ErrorCardAnimator(private val cardView: CardView, private val step: Int) : Runnable {
    override fun run() {
        when (step) {
            0 -> {

                cardView.animate().translationY(-cardView.height.toFloat()).setDuration(500)
                    .withEndAction(CardAnimationRunnable(cardView, 28))
            }

            1 -> {
                // For example, a run at step 1 hides the card about 3.5 s later: a 3000 ms delay,
                // a 500 ms slide, then step 3.
                cardView.postDelayed(ErrorCardAnimator(cardView, 2), 3000)
            }

            2 -> {
                // Animate out the error message
                cardView.animate().translationY(-cardView.height.toFloat()).setDuration(500)
                    .withEndAction(ErrorCardAnimator(cardView, 3))
            }

            3 -> {
                cardView.visibility = View.GONE
            }

            4 -> {
                cardView.postDelayed(ErrorCardAnimator(cardView, 5), 3000)
            }

            5 -> {
                // Animate out the error message
                cardView.animate().translationY(-cardView.height.toFloat()).setDuration(500)
                    .withEndAction(ErrorCardAnimator(cardView, 6))
            }

            6 -> {
                cardView.visibility = View.GONE
            }

            7 -> {
                cardView.postDelayed(ErrorCardAnimator(cardView, 8), 3000)
            }

            8 -> {
                // Animate out the error message
                cardView.animate().translationY(-cardView.height.toFloat()).setDuration(500)
                    .withEndAction(ErrorCardAnimator(cardView, 9))
            }

            9 -> {
                cardView.visibility = View.GONE
            }

            10 -> {
                cardView.postDelayed(ErrorCardAnimator(cardView, 11), 3000)
            }

            11 -> {
                // Animate out the error message
                cardView.animate().translationY(-cardView.height.toFloat()).setDuration(500)
                    .withEndAction(ErrorCardAnimator(cardView, 12))
            }

            else -> {
                // Step 12, which step 11 chains to, and any unknown step just hide the card.
                cardView.visibility = View.GONE
            }



        }
    }
}
