/*
 * Sets a card's visibility when run: indexes 0 and 1 hide it with GONE, and every other index
 * shows it.
 */
package app.homescreen

import android.view.View
import com.google.android.material.card.MaterialCardView

class VisibilityRunnable(
    val view: MaterialCardView,
    val index: Int
) : Runnable {
    override fun run() {
        when (index) {
            0, 1 -> view.visibility = View.GONE
            2 -> view.visibility = View.VISIBLE
            else -> view.visibility = View.VISIBLE
        }
    }
}
