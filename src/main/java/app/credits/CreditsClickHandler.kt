/*
 * One click listener serves two screens, and the constructor slots change meaning with kind. Kind
 * 0 buys a credit plan with either the saved card or the widget's card details plus a holder name,
 * then dismisses the bottom sheet. Any other kind sends a chat message to a number built from the
 * country code and the typed digits. When input is missing, the listener shakes the field at fault
 * instead of acting.
 */
package app.credits

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.viewmodel.AuthViewModel
import app.viewmodel.purchaseCredits
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.ui.credits.shakeField
import com.google.firebase.analytics.FirebaseAnalytics
import com.quadevan.app.R
import com.quadevan.app.data.communicationData.chatsData.network.model.MessageToSend
import com.quadevan.app.data.homeData.network.api.dto.credits.CreditsPlansDtoItem
import com.quadevan.app.presentation.fragments.credits.CreditsFragment
import com.stripe.android.view.CardMultilineWidget
import java.util.regex.Pattern
import kotlin.jvm.internal.Ref

class CreditsClickHandler(
    val field: Any,              // Ref.BooleanRef (saved card chosen) / phone number EditText
    val view: Any,               // CreditsFragment / view holding the country code
    val planItem: Any,           // CreditsPlansDtoItem / message EditText
    val host: KeyEvent.Callback, // card holder name TextView / FragmentActivity
    val widget: Any?,            // CardMultilineWidget (may be null) / AuthViewModel
    val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Only 0 picks the plan purchase and every other value takes the send path, so a kind that
        // does not match the constructor arguments makes the casts below throw ClassCastException.
        when (kind) {
            0 -> onClickPlan(v)
            else -> onClickSend(v)
        }
    }

    private fun onClickPlan(v: View?) {
        val field = field as Ref.BooleanRef
        val view = view as CreditsFragment
        val planItem = planItem as CreditsPlansDtoItem

        // When the saved-card flag is set, no card params are passed, and the name field and
        // widget are never read.
        if (field.element) {
            view.viewModel.viewModelScope.launch {
                view.viewModel.purchaseCredits(null, planItem.purchase_name, planItem.price)
            }
            view.bottomSheetDialog?.dismiss()
        } else {
            val host = host as TextView
            val name = host.text.toString()
            if (name.isNotEmpty()) {
                val widget = widget as CardMultilineWidget?
                if (widget != null && widget.cardParams != null) {
                    val cardParams = widget.cardParams!!
                    cardParams.name = name
                    view.viewModel.viewModelScope.launch {
                        view.viewModel.purchaseCredits(cardParams, planItem.purchase_name, planItem.price)
                    }
                    view.bottomSheetDialog?.dismiss()
                }
            } else {
                shakeField(view.requireActivity(), host)
            }
        }
    }

    private fun onClickSend(v: View?) {
        val activity = host as FragmentActivity
        val vm = widget as AuthViewModel
        val number = field as EditText
        val phone = number.text.toString()
        val code = (view as View).findViewById<TextView>(R.id.codeText).text.toString()
        val msg = planItem as EditText
        val message = msg.text.toString()

        val pattern = Pattern.compile("[^0-9]")
        val strippedNum = pattern.matcher(phone).replaceAll("")
        // Only plus signs are removed from the code, so code "+1" with phone "555-0100 12" gives
        // "1555010012".
        val strippedCode = code.replace("+", "")
        val finalNumber = "$strippedCode$strippedNum"

        // The digit check comes first, so with fewer than five digits the phone field shakes even
        // when the message is also empty.
        if (strippedNum.length >= 5 && message.isNotEmpty()) {
            FirebaseAnalytics
                .getInstance(activity)
                .logEvent("and_send_new_message", Bundle())
            val messageToSend = MessageToSend(finalNumber, message)
            vm.sendChatMessages(messageToSend)
        } else if (strippedNum.length < 5) {
            shakeField(activity, number)
        } else {
            shakeField(activity, msg)
        }
    }
}
