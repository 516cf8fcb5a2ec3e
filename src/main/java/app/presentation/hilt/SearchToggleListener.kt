/*
 * Shows or hides the search card when the toggle changes. Checking reveals the card and focuses
 * the input. Unchecking hides the card and closes the soft keyboard, and if the input holds text
 * it also starts a view-model call.
 */
package app.presentation.hilt

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton
import androidx.lifecycle.viewModelScope
import app.binding.SettingsFormBinding
import app.ui.threading.ActionRunnable
import com.quadevan.app.presentation.fragments.userProfile.fragments.SettingsFragment
import kotlinx.coroutines.launch
import settings.unsetCallForwardingCollector

class SearchToggleListener(
    private val binding: SettingsFormBinding,
    private val fragment: SettingsFragment
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        val card = binding.cardView
        val input = binding.inputText
        if (isChecked) {
            card.visibility = View.VISIBLE
            input.requestFocus()
            val action = ActionRunnable(18, fragment, binding)
            // The action runs 200 ms later through the input's message queue, after the focus
            // request has been made.
            input.postDelayed(action, 200)
            return
        }
        card.visibility = View.GONE
        val inputMethodManager = fragment.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), 0)
        if (input.text.toString().length > 0) {
            val settingsViewModel = fragment.settingsViewModel
            // This runs in viewModelScope rather than a fragment scope, so it is not tied to the
            // fragment's view. An empty input skips the call.
            settingsViewModel.viewModelScope.launch { unsetCallForwardingCollector(settingsViewModel) }
        }
    }
}
