package app.common.ui

import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.card.MaterialCardView

/** Single-argument function whose behaviour is selected by [kind]. */
class DispatchFunction1(
    private val target: Any?,
    private val kind: Int,
) : Function1<Any?, Any?> {

    /**
     * Wraps a no-argument function as kind 3, so the single argument is ignored.
     */
    constructor(function: Function0<*>) : this(function, 3)

    override fun invoke(p1: Any?): Any? =
        when (kind) {
            // Kinds 0 to 2 expect an Int colour in p1; kind 2 also keeps the colour in the view's
            // tag so it can be read back later.
            0 -> { val colorInt = p1 as Int; (target as MaterialCardView).setCardBackgroundColor(colorInt) }
            1 -> { val color = p1 as Int; (target as TextView).setTextColor(color) }
            2 -> { val color = p1 as Int; (target as ImageView).run { setColorFilter(color); tag = color } }
            // R8 had merged library lambdas into this class as kinds 4 and up; they are left to
            // the libraries.
            else -> (target as Function0<*>).invoke()
        }
}
