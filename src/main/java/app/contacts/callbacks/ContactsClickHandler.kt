/*
 * One listener class serves three contacts-screen actions, chosen by the code passed at
 * construction. Code 0 navigates back, code 1 moves to the next destination, and any other code
 * opens the system settings page for this app.
 */
package app.contacts.callbacks

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.quadevan.app.presentation.fragments.contacts.UserContactsFragment
import kotlinx.coroutines.launch

class ContactsClickHandler(
    private val fragment: UserContactsFragment,
    private val action: Int // 0 for back, 1 for the next screen, else open app settings
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // Going back runs in the fragment's lifecycle scope, and any exception from
                // navigation is logged rather than crashing. The block is cancelled if the
                // lifecycle is destroyed before it runs.
                fragment.lifecycleScope.launch {
                    try {
                        // Reset the source when opened from home for SMS
                        if (fragment.source == "homeForSms") {
                            fragment.source = ""
                        }

                        // Use the standard back navigation
                        fragment.findNavController().navigateUp()
                    } catch (e: Exception) {
                        Log.e("ContactsFragment", "Error navigating back: ${e.message}", e)
                    }
                }
            }

            1 -> {
                fragment.findNavController()
                    .navigate(ContactsFragmentDirections.actionUserContactsFragmentToNavigation2())
            }

            else -> {
                // A "package" URI carrying this app's own package name makes the settings screen
                // open this app's detail page. requireContext throws if the fragment is detached.
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    data = Uri.fromParts("package", fragment.requireContext().packageName, null)
                }
                fragment.startActivity(intent)
            }
        }
    }
}
