/*
 * Moves focus between the area-code digit fields as digits are typed or deleted. When the field at
 * index 2 gets its digit, it joins all the fields into an area code. It then shows the matching
 * state name and asks the area-code view model to load available numbers for that code.
 */
package app.buynumber.support

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.quadevan.app.presentation.fragments.buyNumber.fragments.NumberAreaCodeFragment

class AreaCodeTextWatcher(
private val index: Int,
private val editFields: List<EditText>,
private val fragment: NumberAreaCodeFragment
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Index 2 is treated as the last field, so only indexes 0 and 1 pass focus forward.
        if (s?.length == 1 && index < 2) {
            editFields[index + 1].requestFocus()
        }
        // Clearing a field sends focus back one field, but not from index 0.
        if (s?.isEmpty() == true && index > 0) {
            editFields[index - 1].requestFocus()
        }

        // Last digit entered: resolve the state and load numbers for the full area code
        if (index == 2 && s?.length == 1) {
            // Fields holding "4", "1" and "5" give "415"; the code is only as complete as the
            // fields are when the last one fires.
            val areaCode: String = editFields.joinToString("") { field ->
                field.text.toString()
            }

            val viewModel = fragment.areaCodeViewModel

            // The first cached number whose areacode contains the typed code wins, and "Unknown
            // State" is used when nothing matches or the cache is empty.
            val state: String =
                viewModel.cachedNumbers.firstOrNull { it.areacode.contains(areaCode) }?.state
                    ?: "Unknown State"

            fragment.binding.stateText.setText(state)

            fragment.areaCodeViewModel.loadAvailableNumbers(areaCode)
        }

    }

    override fun afterTextChanged(s: Editable?) {
        // Nothing needed here
    }
}
