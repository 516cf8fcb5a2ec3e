package app.ui.activation

import android.view.View
import android.widget.EditText
import com.google.android.material.datepicker.DateSelector
import com.stripe.android.view.CardFormView
import com.stripe.android.view.CardNumberEditText
import com.stripe.android.view.CountryTextInputLayout
import com.stripe.android.view.CvcEditText
import com.stripe.android.view.ExpiryDateEditText
import com.stripe.android.view.StripeEditText

/**
 * Forwards focus changes to the handler chosen by kind. target must have the type expected by that
 * kind. Kinds above 6 use the last branch.
 */
class FocusChangeListener(val target: Any, val kind: Int) :
    View.OnFocusChangeListener {

    // The position is not used; focus changes on activation items are ignored.
    constructor(adapter: ActivationMethodAdapter, position: Int) : this(adapter as Any, 0)

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        when (kind) {
            0 -> return
            1 -> DateSelector.h(target as Array<EditText>, view, hasFocus)
            2 -> CardFormView.e(target as CardFormView, view, hasFocus)
            3 -> CardNumberEditText.j(target as CardNumberEditText, view, hasFocus)
            4 -> CountryTextInputLayout.c(target as CountryTextInputLayout, view, hasFocus)
            5 -> CvcEditText.c(target as CvcEditText, view, hasFocus)
            6 -> ExpiryDateEditText.c(target as ExpiryDateEditText, view, hasFocus)
            else -> StripeEditText.b(target as StripeEditText, view, hasFocus)
        }
    }
}
