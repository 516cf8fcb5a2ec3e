/*
 * Collects several Home-screen flows and applies each emission to HomeFragment's views, with mode
 * choosing the flow: 0 for balance, 1 for phone number, 2 for the consent result, and anything
 * else for the stored user record. Each branch casts value without checking, so an instance must
 * only collect the flow its mode expects. The phone branch also writes a Linphone SIP account the
 * first time a number arrives, guarded by a flag in its own preferences file. The do-not-disturb
 * icon hands off to HomeAnimationListener when its animation ends.
 */
package app.homescreen

import android.content.Context
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import com.quadevan.app.R
import com.quadevan.app.data.userInfoData.local.entitys.userInfo.UserInfoEntity
import com.quadevan.app.presentation.fragments.home.fragments.homeScreen.HomeFragment
import com.quadevan.app.utils.model.NetworkResources
import kotlinx.coroutines.flow.FlowCollector
import org.linphone.core.Factory
import org.linphone.core.TransportType

class HomeStateCollector(private val fragment: HomeFragment, private val mode: Int) :
   FlowCollector<Any?> {
    /**
     * Touches views directly, so the flow must be collected on the main thread.
     */
    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                // Throws ClassCastException if this mode is fed anything other than a
                // NetworkResources.
                val state = value as NetworkResources<*>
                when (state) {
                    is NetworkResources.Loading -> {
                        // Loader and text are swapped: true shows only the spinner, and false
                        // shows only the balance text.
                        val isLoading = state.isLoading
                        if (isLoading) {
                            fragment.binding.balanceLoader.visibility = View.VISIBLE
                            fragment.binding.balanceText.visibility = View.GONE
                        } else {
                            fragment.binding.balanceLoader.visibility = View.GONE
                            fragment.binding.balanceText.visibility = View.VISIBLE
                        }
                    }
                    is NetworkResources.Success -> {
                        // A null balance leaves every view as it was.
                        val bal = state.data as String?
                        if (bal != null) {
                            // This is an exact string match, so only "0.00" hides the cards; "0"
                            // or "0.0" take the other path and show as "$0" or "$0.0".
                            if (bal == "0.00") {
                                val topCard = fragment.binding.topCard
                                // Both cards fade to transparent over 300 ms, and
                                // VisibilityRunnable runs only after each fade ends, with a
                                // different mode per card. The balance text is not touched on this
                                // path and keeps its previous value.
                                topCard.animate()
                                    .alpha(0.0f)
                                    .setDuration(300)
                                    .withEndAction(VisibilityRunnable(topCard, 0))
                                val bottomCard = fragment.binding.bottomCard
                                bottomCard.animate()
                                    .alpha(0.0f)
                                    .setDuration(300)
                                    .withEndAction(VisibilityRunnable(bottomCard, 1))
                            } else {
                                val topCard = fragment.binding.topCard
                                // Fade-in uses withStartAction instead, so VisibilityRunnable runs
                                // before the 300 ms fade to full opacity begins.
                                topCard.animate()
                                    .alpha(1.0f)
                                    .setDuration(300)
                                    .withStartAction(VisibilityRunnable(topCard, 2))
                                val bottomCard = fragment.binding.bottomCard
                                bottomCard.animate()
                                    .alpha(1.0f)
                                    .setDuration(300)
                                    .withStartAction(VisibilityRunnable(bottomCard, 3))
                                // For example, "12.50" is shown as "$12.50"; the backslash only
                                // stops the dollar sign from starting a string template.
                                val strConcat = "\$" + bal
                                fragment.binding.balanceText.text = strConcat
                            }
                        }
                    }
                    is NetworkResources.Error -> {
                        // On failure the balance reads zero and a dialog shows the message with "
                        // Balance." and a connectivity hint appended.
                        fragment.binding.balanceText.text = "\$0.00"
                        fragment.showErrorDialog(state.message + " Balance.\n\nPlease check your internet connection.", true)
                    }
                }
            }
            1 -> {
                val state = value as NetworkResources<*>
                // Loading is ignored, and an Error is dropped silently in this branch.
                if (state !is NetworkResources.Loading) {
                    if (state is NetworkResources.Success) {
                        val phone = state.data as String?
                        if (phone != null) {
                            // context is null once the fragment is detached. In that case storage
                            // and SIP setup are skipped, but the phone text below is still set.
                            val sharedPreferences = fragment.context?.getSharedPreferences("com.quadevan.store", Context.MODE_PRIVATE)
                            if (sharedPreferences != null) {
                                val savedPhone = sharedPreferences.getString("number", null)
                                // The first stored number is kept, because a non-empty saved value
                                // is never overwritten.
                                if (savedPhone == null || savedPhone.isEmpty()) {
                                    val editor = sharedPreferences.edit()
                                    editor.putString("number", phone)
                                    editor.apply()
                                }
                                val linphonePrefs = fragment.requireContext().getSharedPreferences("linphone_prefs", Context.MODE_PRIVATE)
                                // isConfigured lets the setup block run only once per app data.
                                // After the first attempt, whether it succeeded or not, later
                                // emissions skip it.
                                if (!linphonePrefs.getBoolean("isConfigured", false)) {
                                    val ctx = fragment.requireContext()
                                    try {
                                        // The configuration file lives in the app's private files
                                        // directory, and the same path is passed as both config
                                        // arguments to createCore.
                                        val configPath = ctx.getFilesDir().getAbsolutePath() + "/.linphonerc"
                                        // The SIP password is derived from the number; its third digit becomes a letter.
                                        val numberKey = ((phone.toLong() * 2) / 10).toString()
                                        val charArray = numberKey.toCharArray()
                                        val replacements = charArrayOf('o', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i')
                                        // At most one swap happens. Once the slot holds a letter,
                                        // getNumericValue returns 10 or more, so no later ri can
                                        // match.
                                        for (ri in 0..9) {
                                            val digit = Character.getNumericValue(charArray[2])
                                            if (digit == ri) {
                                                charArray[2] = replacements[ri]
                                            }
                                        }
                                        val generatedPassword = String(charArray)
                                        // The core is created, given the credentials and default
                                        // account, and stopped at the end; it is never started
                                        // here.
                                        val core = Factory.instance().createCore(configPath, configPath, ctx)
                                        val sipUsername = phone
                                        // The port is part of the domain string, so it appears
                                        // alike in the identity, the auth domain and the server
                                        // URI.
                                        val sipServerDomain = "sip.telco.example:5080"
                                        val sipPassword = generatedPassword
                                        // The arguments are username, userid, password, ha1,
                                        // realm, domain and algorithm; only username, password and
                                        // domain are set.
                                        val authInfo = Factory.instance().createAuthInfo(sipUsername, null, sipPassword, null, null, sipServerDomain, null)
                                        val accountParams = core.createAccountParams()
                                        accountParams.setIdentityAddress(Factory.instance().createAddress("sip:" + sipUsername + "@" + sipServerDomain))
                                        val sipServerUri = "sip:$sipServerDomain"
                                        val server = Factory.instance().createAddress(sipServerUri)
                                        // createAddress returns null for an unparsable URI, so TCP
                                        // is applied only to a parsed address.
                                        if (server != null) {
                                            server.setTransport(TransportType.Tcp)
                                        }
                                        accountParams.setServerAddress(server)
                                        accountParams.setRegisterEnabled(true)
                                        accountParams.setUnregisterAtStopEnabled(true)
                                        core.addAuthInfo(authInfo)
                                        val account = core.createAccount(accountParams)
                                        core.addAccount(account)
                                        core.setDefaultAccount(account)
                                        core.stop()
                                    } catch (e: Exception) {
                                        // Setup failures are ignored; the configured flag is still written.
                                    }
                                    val linphoneEditor = fragment.requireContext().getSharedPreferences("linphone_prefs", Context.MODE_PRIVATE).edit()
                                    linphoneEditor.putBoolean("isConfigured", true)
                                    linphoneEditor.apply()
                                }
                            }
                        }
                        // Ten digits, or eleven with the leading country code 1, as the backend sends it.
                        val formattedPhone = if (phone != null && (phone.length == 10 || phone.length == 11 && phone.startsWith("1"))) {
                            app.billing.AppUtils.formatPhoneNumber(phone)
                        } else {
                            null
                        }
                        // A null phone or any other length clears phoneText; for example, a
                        // 9-digit number or "21234567890" shows nothing.
                        fragment.binding.phoneText.text = formattedPhone
                    }
                }
            }
            2 -> {
                val state = value as NetworkResources<*>
                // Loading is ignored here as well, but unlike the phone branch, an Error raises a
                // dialog.
                if (state !is NetworkResources.Loading) {
                    if (state is NetworkResources.Success) {
                        val isSuccess = state.data
                        // data is compared to true, so false, null or a non-Boolean payload leaves
                        // consent unaccepted.
                        if (isSuccess == true) {
                            fragment.sharedViewModel.onConsentAccepted()
                        }
                    } else if (state is NetworkResources.Error) {
                        fragment.showErrorDialog("Error: " + state.message + ".\n\nPlease check your internet connection.", false)
                    }
                }
            }
            else -> {
                // Every mode other than 0–2 lands here and expects a nullable UserInfoEntity; a
                // null user changes nothing.
                val user = value as UserInfoEntity?
                if (user != null) {
                    // The user is stored first because the greeting below reads fragment.userInfo.
                    fragment.userInfo = user
                    fragment.binding.actionButton.isEnabled = true
                    // First name is used first, then last name, then the default string; isBlank
                    // treats whitespace-only names as missing.
                    val greetingText = if (!fragment.userInfo.firstName.isBlank()) {
                        "Hi, " + fragment.userInfo.firstName
                    } else {
                        if (!fragment.userInfo.lastName.isBlank()) {
                            "Hi, " + fragment.userInfo.lastName
                        } else {
                            fragment.getString(R.string.label_hi_default)
                        }
                    }
                    fragment.binding.greetingText.text = greetingText
                    // This runs on every user emission, so the show or hide animation replays even
                    // when doNoDisturb is unchanged.
                    if (fragment.userInfo.doNoDisturb) {
                        fragment.binding.doNotDisturbIcon.visibility = View.VISIBLE
                        // The icon is made visible but starts transparent, at zero scale and
                        // unrotated, so nothing flashes before the animators start.
                        fragment.binding.doNotDisturbIcon.alpha = 0.0f
                        fragment.binding.doNotDisturbIcon.scaleX = 0.0f
                        fragment.binding.doNotDisturbIcon.scaleY = 0.0f
                        fragment.binding.doNotDisturbIcon.rotation = 0.0f
                        // 720° is two full turns, played in parallel with the grow and fade-in
                        // over 500 ms.
                        val rotationAnimator = ObjectAnimator.ofFloat(
                            fragment.binding.doNotDisturbIcon,
                            View.ROTATION,
                            0f, 720f
                        )
                        val scaleXAnimator = ObjectAnimator.ofFloat(
                            fragment.binding.doNotDisturbIcon,
                            View.SCALE_X,
                            0f, 1f
                        )
                        val scaleYAnimator = ObjectAnimator.ofFloat(
                            fragment.binding.doNotDisturbIcon,
                            View.SCALE_Y,
                            0f, 1f
                        )
                        val alphaAnimator = ObjectAnimator.ofFloat(
                            fragment.binding.doNotDisturbIcon,
                            View.ALPHA,
                            0f, 1f
                        )
                        val animatorSet = AnimatorSet()
                        animatorSet.playTogether(rotationAnimator, scaleXAnimator, scaleYAnimator, alphaAnimator)
                        animatorSet.duration = 500L
                        // Mode 1 makes the listener start the bounce once the appear animation
                        // ends.
                        animatorSet.addListener(HomeAnimationListener(fragment, 1))
                        animatorSet.start()
                    } else {
                        // The hide path spins one turn while shrinking and fading. Its explicit
                        // start values snap the icon to full size first, but an icon that is
                        // already GONE stays hidden throughout.
                        val rotationAnimator = ObjectAnimator.ofFloat(
                            fragment.binding.doNotDisturbIcon,
                            View.ROTATION,
                            0f, 360f
                        )
                        val scaleXAnimator = ObjectAnimator.ofFloat(
                            fragment.binding.doNotDisturbIcon,
                            View.SCALE_X,
                            1f, 0f
                        )
                        val scaleYAnimator = ObjectAnimator.ofFloat(
                            fragment.binding.doNotDisturbIcon,
                            View.SCALE_Y,
                            1f, 0f
                        )
                        val alphaAnimator = ObjectAnimator.ofFloat(
                            fragment.binding.doNotDisturbIcon,
                            View.ALPHA,
                            1f, 0f
                        )
                        val animatorSet = AnimatorSet()
                        animatorSet.playTogether(rotationAnimator, scaleXAnimator, scaleYAnimator, alphaAnimator)
                        animatorSet.duration = 500L
                        // Mode 0 sets the icon GONE after it fades, so it stops taking layout
                        // space.
                        animatorSet.addListener(HomeAnimationListener(fragment, 0))
                        animatorSet.start()
                    }
                }
            }
        }
    }
}
