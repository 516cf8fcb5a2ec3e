/*
 * Runs one stage of an error card's dismissal and schedules the next stage as a new instance, so a
 * chain of wait, slide and hide is spread over the main thread's queue. Slide stages move the card
 * up by its own height over 500 ms, then hide it from the animation's end action. Wait stages post
 * the slide after 5000 ms, or after 3000 ms for step 25. For example, step 5 waits 5 s, step 6
 * slides for 0.5 s, and step 4 sets GONE about 5.5 s after the start.
 */
package app.credits

import android.view.View

import androidx.cardview.widget.CardView

import app.presentation.hilt.ErrorCardAnimator

/**
 * One stage of dismissing an error card: [step] picks whether to wait, slide the card up or hide it.
 */
class CardAnimationRunnable(val card: CardView, val step: Int) : Runnable {

    override fun run() {
        when (step) {
            // The height is read when the step runs, so a card that is not yet laid out has height
            // 0 and does not move before it is hidden.
            0 ->
                card.animate().translationY(-card.height.toFloat()).setDuration(500)
                    .withEndAction(CardAnimationRunnable(card, 1))
            1 -> card.visibility = View.GONE
            2 ->
                card.animate().translationY(-card.height.toFloat()).setDuration(500)
                    .withEndAction(CardAnimationRunnable(card, 3))
            3 -> card.visibility = View.GONE
            4 -> card.visibility = View.GONE
            5 -> card.postDelayed(CardAnimationRunnable(card, 6), 5000)
            6 ->
                card.animate().translationY(-card.height.toFloat()).setDuration(500)
                    .withEndAction(CardAnimationRunnable(card, 4))
            7 -> card.visibility = View.GONE
            8 -> card.postDelayed(CardAnimationRunnable(card, 9), 5000)
            9 ->
                card.animate().translationY(-card.height.toFloat()).setDuration(500)
                    .withEndAction(CardAnimationRunnable(card, 7))
            10 ->
                card.animate().translationY(-card.height.toFloat()).setDuration(500)
                    .withEndAction(CardAnimationRunnable(card, 11))
            11 -> card.visibility = View.GONE
            12 -> card.visibility = View.GONE
            13 -> card.visibility = View.GONE
            14 ->
                card.animate().translationY(-card.height.toFloat()).setDuration(500)
                    .withEndAction(CardAnimationRunnable(card, 15))
            15 -> card.visibility = View.GONE
            16 -> card.postDelayed(CardAnimationRunnable(card, 17), 5000)
            17 ->
                card.animate().translationY(-card.height.toFloat()).setDuration(500)
                    .withEndAction(CardAnimationRunnable(card, 18))
            18 -> card.visibility = View.GONE
            19 -> card.visibility = View.GONE
            20 -> card.postDelayed(CardAnimationRunnable(card, 21), 5000)
            21 ->
                card.animate().translationY(-card.height.toFloat()).setDuration(500)
                    .withEndAction(CardAnimationRunnable(card, 19))
            22 -> card.postDelayed(CardAnimationRunnable(card, 23), 5000)
            23 ->
                card.animate().translationY(-card.height.toFloat()).setDuration(500)
                    .withEndAction(CardAnimationRunnable(card, 24))
            24 -> card.visibility = View.GONE
            25 -> card.postDelayed(CardAnimationRunnable(card, 26), 3000)
            26 ->
                card.animate().translationY(-card.height.toFloat()).setDuration(500)
                    .withEndAction(CardAnimationRunnable(card, 27))
            27 -> card.visibility = View.GONE
            // Any step not listed, whether above 28 or negative, hands the card to
            // ErrorCardAnimator with stage 0 after 5000 ms instead of hiding it.
            28 -> card.visibility = View.GONE
            else -> card.postDelayed(ErrorCardAnimator(card, 0), 5000)
        }
    }
}
