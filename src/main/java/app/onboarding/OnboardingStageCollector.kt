/*
 * Acts on values from the onboarding screen's flows, and the stage given at construction decides
 * how each value is read. Stage 0 shows a stored user on the card. When that user's number is new,
 * it saves the number and builds a Linphone account for it. Stage 1 starts a stage-0 collector on
 * the view model's userInfo. The other stages turn a Boolean into navigation, a logout dialog or
 * an analytics event, so a null or non-Boolean value makes them throw.
 */
package app.onboarding

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.firebase.analytics.FirebaseAnalytics
import com.quadevan.app.R
import com.quadevan.app.data.userInfoData.local.entitys.userInfo.UserInfoEntity
import com.quadevan.app.presentation.fragments.onboarding.fragments.OnboardingFragment
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import org.linphone.core.Factory
import org.linphone.core.TransportType

/**
 * Onboarding collector whose action is picked by stage: 0 shows the user card and sets up the SIP
 * account, 1 follows the logged-in flag, 2 to 4 route the onboarding buttons.
 */
internal class OnboardingStageCollector(
    val fragment: OnboardingFragment,
    val stage: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (stage) {
            0 -> {
                // A null value, or a user without fakeNumber, does nothing, and the card is left
                // as it was.
                val entity = value as UserInfoEntity?
                if (entity != null && entity.fakeNumber != null) {
                    val materialCard = fragment.binding.extraCard
                    materialCard.visibility = View.VISIBLE
                    // Two non-empty names are joined with one space, so "Ana" and "Li" give "Ana
                    // Li"; if one name is empty the other is used alone; if both are empty the
                    // result is "Guest".
                    val displayName =
                        if (entity.firstName.length > 0 && entity.lastName.length > 0) {
                            entity.firstName + " " + entity.lastName
                        } else if (entity.firstName.length > 0) {
                            entity.firstName
                        } else {
                            if (entity.lastName.length > 0) entity.lastName else "Guest"
                        }
                    fragment.binding.titleText.setText(displayName)
                    val fakeNumberStr = entity.fakeNumber.toString()
                    // A fragment with no context skips saving and SIP setup, although the card and
                    // title are already filled in.
                    val sp = fragment.context?.getSharedPreferences("com.quadevan.store", Context.MODE_PRIVATE)
                    if (sp != null) {
                        var savedNumber = sp.getString("fakeNumber", null)
                        // Setup runs only when the stored number is missing, empty or different,
                        // so a repeat emission of the same user does no work; the new number is
                        // saved before the account is built.
                        if (savedNumber == null || savedNumber.length == 0 || savedNumber != fakeNumberStr) {
                            val editor = sp.edit()
                            editor.putString("fakeNumber", fakeNumberStr)
                            editor.apply()
                            val prefs = fragment.requireContext().getSharedPreferences("linphone_prefs", Context.MODE_PRIVATE)
                            val isFakeConfigured = prefs.getBoolean("isFakeConfigured", false)
                            // isFakeConfigured lives in a separate preferences file and is set
                            // only after the core is stopped, so it records that a setup ran to
                            // the end.
                            if (!isFakeConfigured || savedNumber != fakeNumberStr) {
                                val ctx = fragment.requireContext()
                                val dbPath = ctx.filesDir.absolutePath + "/.linphonerc"
                                // The SIP password is derived from the number, with its third digit swapped for a letter
                                val numLong = fakeNumberStr.toLong() * 2 / 10
                                val chars = numLong.toString().toCharArray()
                                val replacements = charArrayOf('o', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i')
                                // At most one replacement happens, because once chars[2] holds a
                                // letter, getNumericValue returns 10 or more for it and no later i
                                // matches.
                                for (i in 0..9) {
                                    if (Character.getNumericValue(chars[2]) == i) {
                                        chars[2] = replacements[i]
                                    }
                                }
                                val password = String(chars)
                                // This core is local and is used only to take the credentials and
                                // the account, then it is stopped.
                                val core = Factory.instance().createCore(dbPath, dbPath, ctx)
                                val authInfo = Factory.instance().createAuthInfo(
                                    fakeNumberStr, null, password, null, null, "voip.service.example:5080", null
                                )
                                val accParams = core.createAccountParams()
                                val identity = Factory.instance().createAddress("sip:" + fakeNumberStr + "@voip.service.example:5080")
                                accParams.setIdentityAddress(identity)
                                val serverAddr = Factory.instance().createAddress("sip:voip.service.example:5080")
                                if (serverAddr != null) {
                                    serverAddr.setTransport(TransportType.Tcp)
                                }
                                accParams.setServerAddress(serverAddr)
                                accParams.setRegisterEnabled(true)
                                accParams.setUnregisterAtStopEnabled(true)
                                // The credentials go in before the account is created and added,
                                // and the account is made default only after addAccount.
                                core.addAuthInfo(authInfo)
                                val account = core.createAccount(accParams)
                                core.addAccount(account)
                                core.setIpv6Enabled(false)
                                core.setDefaultAccount(account)
                                core.stop()
                                val p = prefs.edit()
                                p.putBoolean("isFakeConfigured", true)
                                p.apply()
                            }
                        }
                    }
                }
            }
            1 -> {
                if (value as Boolean) {
                    // Each true value launches one more collection of userInfo; flowWithLifecycle
                    // pauses it while the fragment is below STARTED.
                    fragment.lifecycleScope.launch {
                        fragment.viewModel.userInfo
                            .flowWithLifecycle(fragment.lifecycle)
                            .collect(OnboardingStageCollector(fragment, 0))
                    }
                    // The load is asked for after the collector is launched; a false value neither
                    // collects nor loads.
                    fragment.viewModel.onConsentAccepted()
                }
            }
            2 -> {
                if (value as Boolean) {
                    val action = NavigateToConnectDirections()
                    fragment.findNavController().navigate(action)
                }
            }
            3 -> {
                val isLoggedIn = value as Boolean
                if (isLoggedIn) {
                    // loggingOut records which branch ran: true while the Yes/No logout dialog is
                    // shown with the fragment passed along, false before going straight to
                    // connect.
                    fragment.loggingOut = true
                    val title = fragment.getString(R.string.logout_title)
                    val message = fragment.getString(R.string.logout_message)
                    val ctx = fragment.requireContext()
                    dialogs.showAlertDialog(ctx, title, message, "Yes", "No", fragment)
                } else {
                    fragment.loggingOut = false
                    fragment.navigateToConnect()
                }
            }
            else -> {
                // Stage 4 and any other unmatched stage land here; a started plan logs
                // and_start_today with no parameters before opening country selection.
                val hasPlanStarted = value as Boolean
                if (hasPlanStarted) {
                    val analytics = FirebaseAnalytics.getInstance(fragment.requireActivity())
                    analytics.logEvent("and_start_today", Bundle())
                    fragment.findNavController().navigate(R.id.action_countrySelection)
                } else {
                    fragment.navigateToConnect()
                }
            }
        }
    }
}
