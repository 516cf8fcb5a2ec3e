/*
 * Records consent as granted, turns the Adjust SDK on and dismisses the dialog passed in, in that
 * order.
 */
package app.onboarding

import android.app.AlertDialog
import com.adjust.sdk.Adjust
import com.quadevan.app.presentation.fragments.onboarding.fragments.OnboardingFragment

class ConsentAcceptCoroutine(private val fragment: OnboardingFragment, private val dialog: AlertDialog) {
    suspend operator fun invoke() {
        fragment.preferencesHelper.saveHasConsented(true)
        Adjust.enable()
        dialog.dismiss()
    }
}
