package app.ui.activation

import android.view.View

/**
 * Forwards focus changes to the handler chosen by kind; kind 0, the activation method rows,
 * ignores them.
 */
class FocusChangeListener(val target: Any, val kind: Int) :
    View.OnFocusChangeListener {

    // The position is not used; focus changes on activation items are ignored.
    constructor(adapter: ActivationMethodAdapter, position: Int) : this(adapter as Any, 0)

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        when (kind) {
            0 -> return
            // Kinds 1 to 7 of the R8 merge were the focus handlers of Material's date selector and
            // Stripe's card fields; those libraries build their own.
        }
    }
}
