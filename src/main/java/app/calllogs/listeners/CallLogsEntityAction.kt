/*
 * A function object that the call logs list calls with one entity. `kind` selects what it does: 0
 * calls back through `VoipCallsActivity`, 1 opens a bottom sheet to save the number as a contact,
 * 2 asks the view model to block the number, and any other value deletes the log by id. Each
 * branch picks the number from the entity by direction. When `outbound` is 1 it uses the "to"
 * side, and for any other value it uses the "from" side.
 */
package app.calllogs.listeners

import android.view.View
import com.quadevan.app.R
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.calllogs.history.DeleteCallLogTask
import app.ui.credits.ActionClickListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.analytics.FirebaseAnalytics
import com.quadevan.app.data.communicationData.callLogsData.local.entities.CallLogsEntity
import com.quadevan.app.presentation.fragments.home.fragments.callLogsScreen.CallLogsFragment
import com.quadevan.app.presentation.incommingcall.presentation.VoipCallsActivity
import kotlinx.coroutines.launch

public class CallLogsEntityAction(
    private val fragment: CallLogsFragment,
    private val kind: Int
) : (CallLogsEntity) -> Unit {
    override fun invoke(entity: CallLogsEntity) {
        when (kind) {
            0 -> {
                FirebaseAnalytics.getInstance(this.fragment.requireActivity())
                    .logEvent("and_callback", Bundle())
                // The call back uses the formatted field, while kinds 1 and 2 use the raw `callTo`
                // or `callFrom`. For example, `outbound` 1 gives `formatCallTo`, and 0 gives
                // `formatCallFrom`.
                val number = if (entity.outbound == 1) entity.formatCallTo else entity.formatCallFrom
                val intent = Intent(this.fragment.requireContext(), VoipCallsActivity::class.java)
                intent.putExtra("fromDialer", true)
                intent.putExtra("callingNumber", number)
                // The two integers are passed as the enter and exit animation resources of the
                // custom activity animation.
                val options = ActivityOptionsCompat.makeCustomAnimation(
                    this.fragment.requireContext(),
                    2130772026,
                    2130772030
                )
                this.fragment.requireContext().startActivity(intent, options.toBundle())
            }
            1 -> {
                val number = if (entity.outbound == 1) entity.callTo else entity.callFrom
                // Any exception thrown while the sheet is built or shown is swallowed, so the
                // sheet simply does not appear.
                try {
                    val dialog = BottomSheetDialog(this.fragment.requireActivity(), R.style.AppBottomSheetDialogTheme)
                    val view = LayoutInflater.from(this.fragment.requireActivity()).inflate(R.layout.bottom_sheet_save_contact, null)
                    val confirmCard = view.findViewById<CardView>(R.id.saveContactConfirmCard)
                    val secondaryCard = view.findViewById<CardView>(R.id.saveContactSecondaryCard)
                    val numberInput = view.findViewById<EditText>(R.id.saveContactNumberInput)
                    val nameInput = view.findViewById<EditText>(R.id.saveContactNameInput)
                    val progressBar = view.findViewById<ProgressBar>(R.id.saveContactProgressBar)
                    val iconView = view.findViewById<ImageView>(R.id.saveContactIcon)
                    // The sheet is reused for saving a contact: the secondary card is hidden and
                    // the number field is prefilled with the chosen number.
                    secondaryCard.visibility = View.GONE
                    numberInput.setText(number)
                    numberInput.imeOptions = 6
                    numberInput.setRawInputType(1)
                    // The launcher is created inside a coroutine tied to the fragment's lifecycle.
                    // It receives the progress bar, icon, sheet view and dialog it works on.
                    this.fragment.lifecycleScope.launch {
                        CallLogsSendMessageFlowLauncher(this@CallLogsEntityAction.fragment, this@CallLogsEntityAction.fragment.viewModel, progressBar, iconView, view, dialog)
                    }
                    view.findViewById<CardView>(R.id.saveContactExtraCard).visibility = View.GONE
                    // Confirming is handled by `ActionClickListener` with kind 1, which gets both
                    // the number input and the name input.
                    confirmCard.setOnClickListener(ActionClickListener(numberInput, 1, nameInput, this.fragment))
                    dialog.setContentView(view)
                    // The sheet can be dismissed by touching outside it or by going back.
                    dialog.setCanceledOnTouchOutside(true)
                    dialog.setCancelable(true)
                    dialog.show()
                } catch (expected: Exception) {
                }
            }
            2 -> {
                FirebaseAnalytics.getInstance(this.fragment.requireActivity())
                    .logEvent("and_block_number", Bundle())
                val number = if (entity.outbound == 1) entity.callTo else entity.callFrom
                // The entity's current blocked flag is passed along with the number, so the view
                // model gets the number's current blocked state.
                this.fragment.viewModel.blockNumber(entity.isBlocked, number)
            }
            else -> {
                FirebaseAnalytics.getInstance(this.fragment.requireActivity())
                    .logEvent("and_delete_call", Bundle())
                // Deletion runs in the view model's scope rather than the fragment's, so it is not
                // cancelled when the fragment's lifecycle ends. The launched scope is passed to
                // the task's `invoke`.
                val viewModel = this.fragment.callLogsViewModel
                val id = entity.id
                viewModel.viewModelScope.launch { DeleteCallLogTask(viewModel, id).invoke(this) }
            }
        }
    }
}
