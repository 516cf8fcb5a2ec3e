/*
 * Routes clicks from several unrelated screens through one listener. Each branch either dismisses
 * a dialog, pops the back stack or, for the voicemail screen, logs an event and opens the profile
 * with a shared-element transition.
 */
package app.newcountry

import android.os.Bundle
import android.view.View
import androidx.cardview.widget.CardView
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import com.google.android.material.transition.MaterialElevationScale
import com.google.firebase.analytics.FirebaseAnalytics
import com.quadevan.app.R
import com.quadevan.app.presentation.fragments.eSim.fragments.ESimUsageReportFragment
import com.quadevan.app.presentation.fragments.home.fragments.vmScreen.VoiceMailsFragment
import com.quadevan.app.presentation.fragments.internationalCallsPricing.InternationalCallsPricingFragment
import com.quadevan.app.presentation.fragments.userProfile.fragments.ActivateFragment
import app.ui.viewer.ImageShareFragment
import app.ui.viewer.RenameDialog

class FragmentClickListener(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : android.view.View.OnClickListener {
    /**
     * The kind value chosen at construction decides how target is cast, so a mismatched pair
     * throws ClassCastException on click. (Kinds 6 to 8 of the R8 merge were library click
     * handlers of navigation, Material and Stripe; those libraries build their own.)
     */
    override fun onClick(view: android.view.View) {
        when (kind) {
            // The optional callback runs before dismissal; a null callback simply dismisses.
            0 -> { val f = target as NewCountryDetectedBottomSheet; f.callback?.invoke(); f.dismiss() }
            1 -> { val f = target as ESimUsageReportFragment; f.findNavController().navigateUp() }
            2 -> { val f = target as RenameDialog; f.dismiss() }
            3 -> { val f = target as ImageShareFragment; f.dismiss() }
            4 -> { val f = target as VoiceMailsFragment
                val fa = f.requireActivity()
                val analytics = FirebaseAnalytics.getInstance(fa)
                analytics.logEvent("and_goto_profile", Bundle())
                // The exit transition must be set before navigate so that it applies to this
                // departure. With false, the leaving screen scales down over 300 ms.
                val exit = MaterialElevationScale(false)
                exit.setDuration(300L)
                f.setExitTransition(exit)
                // The primary card is the shared element, and its name must match the transition
                // name on the profile screen's view for the animation to link them.
                val profileKey = (f.binding ?: throw UninitializedPropertyAccessException("binding")).primaryCard as CardView
                val transition = Pair<View, String>(profileKey, "profile_transition")
                // No arguments or nav options are passed, only the shared-element extras.
                f.findNavController().navigate(
                    R.id.action_navigation_home_to_navigation_user_profile,
                    null,
                    null,
                    FragmentNavigatorExtras(transition),
                )
            }
            5 -> { val f = target as InternationalCallsPricingFragment; f.findNavController().navigateUp() }
            else -> { val f = target as ActivateFragment; f.findNavController().navigateUp() }
        }
    }
}
