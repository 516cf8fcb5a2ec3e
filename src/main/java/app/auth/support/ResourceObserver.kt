/*
 * Observes NetworkResources values for three authentication screens and updates each screen's
 * views, with kind telling which fragment type the stored reference is. Loading values swap a
 * progress view with the content. Errors restore the content and then either navigate or slide in
 * an error card. Success launches a coroutine on the view lifecycle scope that continues with
 * further collectors.
 */
package app.auth.support

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.google.firebase.analytics.FirebaseAnalytics
import com.quadevan.app.R
import app.credits.ScreenStateCollector
import com.quadevan.app.data.userInfoData.local.entitys.userInfo.UserInfoEntity
import com.quadevan.app.presentation.fragments.authentication.fragments.ConnectFragment
import com.quadevan.app.presentation.fragments.authentication.fragments.LoginFragment
import com.quadevan.app.presentation.fragments.authentication.fragments.SignupFragment
import app.presentation.hilt.ErrorCardAnimator
import com.quadevan.app.utils.model.NetworkResources
import kotlinx.coroutines.launch

// kind: 0 observes for ConnectFragment, 1 for LoginFragment, anything else for SignupFragment
class ResourceObserver(
    @JvmField val fragment: Fragment,
    @JvmField val kind: Int
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        // Every value must be a NetworkResources; anything else makes this cast throw before any
        // view is touched.
        val resource = value as NetworkResources<*>
        when (kind) {
            0 -> {
                val frag = fragment as ConnectFragment
                when (resource) {
                    is NetworkResources.Loading<*> -> {
                        // When isLoading is true, the connect content is hidden behind the
                        // progress bar; when it is false, this is reversed, so each branch sets
                        // the two views to opposite states.
                        if (resource.isLoading) {
                            frag.binding.progressBar.visibility = View.VISIBLE
                            frag.binding.contentView.visibility = View.GONE
                        } else {
                            frag.binding.progressBar.visibility = View.GONE
                            frag.binding.contentView.visibility = View.VISIBLE
                        }
                    }
                    is NetworkResources.Success<*> -> {
                        // On success the connect screen collects the stored isUserSubscribe flag,
                        // false by default, and passes each value to a ScreenStateCollector with
                        // kind 11.
                        frag.viewLifecycleOwner.lifecycleScope.launch {
                            frag.preferencesHelper.observeBoolean("isUserSubscribe", false).collect(ScreenStateCollector(frag, 11))
                        }
                    }
                    is NetworkResources.Error<*> -> {
                        frag.binding.progressBar.visibility = View.GONE
                        frag.binding.contentView.visibility = View.VISIBLE
                        // Navigation happens only for the no-subscription message, and only while
                        // the fragment still has a view, is added and its activity is not
                        // finishing, since findNavController and requireActivity need an attached
                        // fragment.
                        if (resource.message == "No active subscription found" &&
                            frag.view != null &&
                            frag.isAdded &&
                            !frag.requireActivity().isFinishing
                        ) {
                            val currentDestination = frag.findNavController().currentDestination
                            // Checking the current destination stops a repeated error, or one
                            // arriving after the user has moved on, from navigating again from the
                            // wrong screen.
                            if (currentDestination != null && currentDestination.id == R.id.connectFragment) {
                                val action = ActionOnlyNavDirections(R.id.action_global_btmHoldingFragment)
                                // Popping up to connectFragment inclusively removes the connect
                                // screen from the back stack, so Back from the next screen does
                                // not return here.
                                val navOptions = NavOptions.Builder()
                                    .setPopUpTo(R.id.connectFragment, true)
                                    .build()
                                frag.findNavController().navigate(action, navOptions)
                            }
                        }
                    }
                }
            }
            1 -> {
                val frag = fragment as LoginFragment
                when (resource) {
                    is NetworkResources.Loading<*> -> {
                        // While loading, the error text is hidden and the loading bar shown. When
                        // loading ends, the error text is made visible again whatever its content.
                        if (resource.isLoading) {
                            frag.binding.errorText.visibility = View.GONE
                            frag.binding.loadingBar.visibility = View.VISIBLE
                        } else {
                            frag.binding.errorText.visibility = View.VISIBLE
                            frag.binding.loadingBar.visibility = View.GONE
                        }
                    }
                    is NetworkResources.Success<*> -> {
                        val userInfo = resource.data as UserInfoEntity
                        // This scope follows the view, so the collection ends once the login screen
                        // is left and cannot navigate again on a later logout.
                        frag.viewLifecycleOwner.lifecycleScope.launch {
                            frag.preferencesHelper.observeBoolean("isUserLoggedIn", false).collect(LoginSubscriptionCollector(frag, 1))
                        }
                    }
                    is NetworkResources.Error<*> -> {
                        frag.binding.errorText.visibility = View.VISIBLE
                        frag.binding.loadingBar.visibility = View.GONE
                        // The no-subscription message sends the user to country selection after
                        // logging an analytics event. Other messages are shown in the error card,
                        // and a null message shows nothing.
                        if (resource.message == "No active subscription found") {
                            frag.requireActivity().also {
                                FirebaseAnalytics.getInstance(it).logEvent("and_goto_area_code", Bundle())
                            }
                            frag.findNavController().navigate(R.id.connectCountryHoldingFragment)
                        } else {
                            resource.message?.let { message ->
                                frag.binding.leftCard.run {
                                    // Starting one card height above its resting place and
                                    // animating translationY to 0 over 500 ms slides the card down
                                    // into view. With a height of 120 px it starts at -120. An
                                    // unmeasured card has height 0 and appears without sliding.
                                    translationY = -height.toFloat()
                                    visibility = View.VISIBLE
                                }
                                frag.binding.titleText.text = message
                                frag.binding.leftCard.animate()
                                    .translationY(0f)
                                    .setDuration(500)
                                    .withEndAction(ErrorCardAnimator(frag.binding.leftCard, 1))
                            }
                        }
                    }
                }
            }
            else -> {
                val frag = fragment as SignupFragment
                when (resource) {
                    is NetworkResources.Error<*> -> {
                        // An error re-enables the submit button and restores the form, so the user
                        // can correct it and send again. The card then slides in as in the login
                        // branch.
                        frag.binding.loadingBar.visibility = View.GONE
                        frag.binding.formContent.visibility = View.VISIBLE
                        frag.binding.submitButton.isEnabled = true
                        resource.message?.let { message ->
                            val errorCard = frag.binding.errorCard
                            errorCard.translationY = -errorCard.height.toFloat()
                            errorCard.visibility = View.VISIBLE
                            frag.binding.errorText.text = message
                            errorCard.animate()
                                .translationY(0f)
                                .setDuration(500)
                                .withEndAction(ErrorCardAnimator(errorCard, 4))
                        }
                    }
                    is NetworkResources.Loading<*> -> {
                        // The submit button is disabled while loading, so the form cannot be sent
                        // twice during one request.
                        if (resource.isLoading) {
                            frag.binding.loadingBar.visibility = View.VISIBLE
                            frag.binding.formContent.visibility = View.GONE
                            frag.binding.submitButton.isEnabled = false
                        } else {
                            frag.binding.loadingBar.visibility = View.GONE
                            frag.binding.formContent.visibility = View.VISIBLE
                            frag.binding.submitButton.isEnabled = true
                        }
                    }
                    is NetworkResources.Success<*> -> {
                        // Success hides the loading bar and re-enables submit, but leaves
                        // formContent in whatever state loading last set.
                        frag.binding.loadingBar.visibility = View.GONE
                        frag.binding.submitButton.visibility = View.VISIBLE
                        frag.binding.submitButton.isEnabled = true
                        frag.viewLifecycleOwner.lifecycleScope.launch { collectLoginState(frag) }
                    }
                }
            }
        }
    }
}
