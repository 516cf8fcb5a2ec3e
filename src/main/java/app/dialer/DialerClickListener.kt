/*
 * Handles every click on the dialer screen through one listener class whose integer action, fixed
 * at construction, picks the behaviour. Key actions add digits through the fragment's appendDigit
 * or delete the last character of its digit buffer. Deleting and pasting call formatNumber
 * directly, and paste replaces the whole buffer from the clipboard. Call actions validate the
 * buffer, build the dialled number and start VoipCallsActivity with it as an extra. Other actions
 * go back, open pricing or contacts, or show a country picker sheet. All state lives in the
 * fragment: digits, selectedCountry and phoneNumberFormatter are read and written there.
 */
package app.dialer

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.binding.RecyclerListBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.analytics.FirebaseAnalytics
import app.di.InternationalCallsPricingDirections
import com.quadevan.app.presentation.fragments.dialer.DialerFragment
import com.quadevan.app.presentation.fragments.dialer.countryNameToIso
import com.quadevan.app.presentation.incommingcall.presentation.VoipCallsActivity
import kotlinx.coroutines.launch

/**
 * Each instance serves one button, and the action code is read on every click, so one fragment can
 * hand out many listeners that differ only in that code.
 */
class DialerClickListener(
    private val fragment: DialerFragment, private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {

            0 -> {
                fragment.apply {
                    findNavController().apply {
                        // Pops the back stack when there is a screen beneath this one; with no
                        // previous entry the hosting activity is finished instead, so back from
                        // the first screen closes the activity.
                        previousBackStackEntry?.let { popBackStack() }
                            ?: requireActivity().finish()
                    }
                }
            }

            // Action codes are not digit values: codes 1 to 8 append 3 through 0, code 15 appends
            // 1, and any unlisted code, including negatives and codes above 16, falls to else and
            // appends 2.
            1 -> fragment.appendDigit("3")
            2 -> fragment.appendDigit("4")
            3 -> fragment.appendDigit("5")
            4 -> fragment.appendDigit("6")
            5 -> fragment.appendDigit("7")
            6 -> fragment.appendDigit("8")
            7 -> fragment.appendDigit("9")
            8 -> fragment.appendDigit("0")

            9 -> {
                fragment.findNavController()
                    .navigate(InternationalCallsPricingDirections("all"))
            }

            10 -> {
                // The toll-free check runs on the raw buffer text, before non-digits are stripped,
                // so it must begin with 1 followed by 800, 888, 877, 866, 855 or 844; for example
                // 18005551234 passes, while 2125551234 shows the toast.
                fragment.digits.let { digits ->

                    val prefix = digits.toString().let { d ->
                        d.startsWith("1800") || d.startsWith("1888") || d.startsWith("1877") ||
                                d.startsWith("1866") || d.startsWith("1855") || d.startsWith("1844")
                    }

                    if (!prefix) {
                        Toast.makeText(
                            fragment.requireContext(),
                            "Please enter a valid toll-free number",
                            Toast.LENGTH_SHORT
                        ).show()
                        // The return leaves onClick entirely, so no call is started for a rejected
                        // number.
                        return
                    }

                    // Only the digits are sent as the calling number, with no country code added,
                    // unlike the international call of action 12.
                    val number = digits.toString().filter { it.isDigit() }
                    if (number.isNotEmpty()) {
                        Intent(fragment.requireContext(), VoipCallsActivity::class.java).apply {
                            putExtra("fromDialer", true)
                            putExtra("callingNumber", number)
                            // The activity is started from the fragment's context, and
                            // requireContext throws if the fragment is not attached.
                            fragment.requireContext().startActivity(this)
                        }
                    }
                }
            }

            11 -> {

                BottomSheetDialog(fragment.requireContext()).apply {

                    // The list layout is inflated with the fragment's inflater and becomes the
                    // sheet's whole content.
                    val b = RecyclerListBinding.inflate(fragment.layoutInflater)
                    setContentView(b.root)

                    // Collection is bound to the fragment's view lifecycle, so it stops when the
                    // view is destroyed even if the sheet remains. The loaded countries fill the
                    // sheet's searchable list; a tap selects one and closes the sheet.
                    val sheet = this
                    fragment.viewLifecycleOwner.lifecycleScope.launch {
                        DialerSheetCollector(fragment, b, sheet).invoke(this)
                    }
                    // launch only schedules the collector, so show runs at once without waiting
                    // for any countries to load.
                    show()
                }
            }

            12 -> {
                // Validation uses the ISO code for the selected country's name, falling back to
                // United States when no country is chosen.
                val countryIso = countryNameToIso(fragment.selectedCountry?.name ?: "United States")
                if (fragment.phoneNumberFormatter.isValidNumber(
                        fragment.digits.toString(), countryIso
                    )
                ) {
                    // The country code, defaulting to 1, is prefixed to the digits-only buffer;
                    // with no country selected and digits 2125551234 the result is 12125551234.
                    // The formatted buffer is what gets validated, but only its digits are sent.
                    val callingNumber =
                        (fragment.selectedCountry?.country_code ?: "1") + fragment.digits.toString()
                            .filter { it.isDigit() }
                    if (callingNumber.isNotEmpty()) {
                        Intent(fragment.requireContext(), VoipCallsActivity::class.java).apply {
                            putExtra("fromDialer", true)
                            putExtra("callingNumber", callingNumber)
                            // This extra is null when no country was selected.
                            putExtra("country", fragment.selectedCountry?.name)
                            fragment.requireContext().startActivity(this)
                        }
                    }
                } else {
                    Toast.makeText(
                        fragment.requireContext(),
                        "Please enter a valid phone number",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            13 -> {
                // The event is logged before the clipboard is read, so it counts every paste
                // attempt, including empty or invalid ones.
                FirebaseAnalytics.getInstance(fragment.requireActivity())
                    .logEvent("and_past_number", Bundle())
                val clipboardManager = fragment.requireContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                if (clipboardManager.hasPrimaryClip()) {
                    // Keep only digits and '+' from the pasted text
                    val clipData =
                        clipboardManager.primaryClip?.getItemAt(0)?.text?.toString()?.replace(
                            "[^\\d+]".toRegex(), ""
                        )


                    // The match needs at least one digit and allows a plus only at the start: "+1
                    // (212) 555-1234" becomes "+12125551234" and passes, while text with no digits
                    // becomes empty and fails, as does "12+34".
                    if (clipData != null && clipData.matches("\\+?\\d+".toRegex())) {

                        // A +1 prefix is dropped, so +12125551234 is stored as 2125551234; any
                        // other number keeps its leading plus, if it has one.
                        if (clipData.startsWith("+1")) {
                            fragment.digits.clear()
                            fragment.digits.append(clipData.removePrefix("+1"))
                        } else {
                            fragment.digits.clear()
                            fragment.digits.append(clipData)
                        }

                        // The buffer was fully replaced rather than appended to, and is then
                        // reformatted for display.
                        fragment.formatNumber()
                    } else {
                        Toast.makeText(
                            fragment.requireContext(),
                            "Clipboard does not contain a valid phone number",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    Toast.makeText(
                        fragment.requireContext(), "Clipboard is empty", Toast.LENGTH_SHORT
                    ).show()
                }
            }

            14 -> {
                FirebaseAnalytics.getInstance(fragment.requireActivity())
                    .logEvent("and_goto_contacts", Bundle())
                fragment.findNavController()
                    .navigate(ActionDialerToUserContacts())
            }

            15 -> fragment.appendDigit("1")

            16 -> {
                fragment.digits.apply {
                    if (isNotEmpty()) {
                        // Removes only the last character; on an empty buffer nothing is deleted
                        // and no reformat runs.
                        deleteAt(length - 1)
                        fragment.formatNumber()
                    }
                }
            }

            else -> fragment.appendDigit("2")
        }
    }
}
