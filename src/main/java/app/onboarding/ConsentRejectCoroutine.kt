/*
 * Records consent as refused, turns the Adjust SDK off and dismisses the dialog passed in,
 * mirroring the accept path.
 */
package app.onboarding

import android.app.AlertDialog
import com.adjust.sdk.Adjust
import com.quadevan.app.presentation.fragments.onboarding.fragments.OnboardingFragment

class ConsentRejectCoroutine(private val fragment: OnboardingFragment, private val dialog: AlertDialog) {
    suspend operator fun invoke() {
        fragment.preferencesHelper.saveHasConsented(false)
        Adjust.disable()
        dialog.dismiss()
    }
}
