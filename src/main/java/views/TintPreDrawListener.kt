/*
 * A Runnable whose run casts target to a Fragment and starts that fragment's postponed enter
 * transition; the cast throws ClassCastException if target is anything else.
 */
package views

import android.view.View
import androidx.fragment.app.Fragment

/**
 * Runs once, just before [view] is first drawn; kind 6 starts the postponed enter transition of
 * [target], the fragment that postponed it.
 */
class TintPreDrawListener(
    val kind: Int,
    val view: View,
    val flag: Boolean,
    val target: Any,
) : Runnable {
    override fun run() {
        (target as Fragment).startPostponedEnterTransition()
    }
}
