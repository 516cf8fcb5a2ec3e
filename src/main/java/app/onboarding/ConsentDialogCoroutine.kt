/*
 * Shows the consent dialog only if consent is not already stored and the dialog has not yet been
 * shown for this fragment's tag. Both flags are read with first(), so each check takes one current
 * value and does not keep watching. The dialog cannot be cancelled, so the user has to leave it
 * through one of its three buttons, and each button hands the dialog back to a fragment handler.
 */
package app.onboarding

import android.app.AlertDialog
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import com.quadevan.app.R
import com.quadevan.app.presentation.fragments.onboarding.fragments.OnboardingFragment
import kotlinx.coroutines.flow.first

class ConsentDialogCoroutine(private val fragment: OnboardingFragment){
    suspend operator fun invoke() {
        val fragmentTag = fragment.fragmentTag
        val hasConsented = fragment.preferencesHelper.observeBoolean("hasConsented", false).first()
        val dialogShownKey = "consentDialogShown_$fragmentTag"
        val dialogShown = fragment.preferencesHelper.observeBoolean(dialogShownKey, false).first()
        // If either flag is true, the function returns and nothing is built.
        if (hasConsented || dialogShown) return
        val dialogView = LayoutInflater.from(fragment.requireContext()).inflate(R.layout.dialog_consent, null)
        val dialog = AlertDialog.Builder(fragment.requireContext()).setView(dialogView).setCancelable(false).create()
        dialogView.findViewById<Button>(R.id.accept_button).setOnClickListener { fragment.handleConsentResponse(true, dialog) }
        dialogView.findViewById<Button>(R.id.reject_button).setOnClickListener { fragment.handleConsentResponse(false, dialog) }
        dialogView.findViewById<TextView>(R.id.go_back_button).setOnClickListener { fragment.handleBackToStartPressed(dialog) }
        dialog.show()
        // This is saved right after show(), so the dialog counts as shown even if the user never
        // answers it.
        fragment.preferencesHelper.saveConsentDialogShown(fragmentTag)
    }
}
