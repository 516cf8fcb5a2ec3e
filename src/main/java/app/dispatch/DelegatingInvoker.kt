package app.dispatch

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.quadevan.app.presentation.fragments.eSim.fragments.ESimDetailsFragment

/**
 * Runs one of several fixed actions chosen by kind, applied to target. Each branch casts target to
 * the type that branch expects, so a target of the wrong type fails with ClassCastException when
 * invoked. (R8 had merged library lambdas into this class as further kinds; they are left to the
 * libraries.)
 */
class DelegatingInvoker(val target: Any, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            1 -> {
                val fragment = target as ESimDetailsFragment
                // The analytics event is logged before the view model is updated, and
                // requireActivity throws if the fragment is not attached to an activity.
                FirebaseAnalytics.getInstance(fragment.requireActivity()).logEvent("and_esim_new_country", Bundle())
                fragment.viewModel.setNewCountry(true)
                Unit
            }
            // Returns the target unchanged, which lets a plain value be handed over wherever a
            // function is expected.
            else -> target
        }
    }
}
