/*
 * Handles taps on the chat list screen and picks one of three destinations by the action code
 * fixed at construction. Code 0 logs a profile event, hides the action button and opens the
 * profile screen with a shared-element transition. Code 1 logs a separate event and opens the chat
 * messages screen for the chat id "SlyAI-1". Any other code opens the dialer.
 */
package app.chat

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.FragmentNavigatorExtras
import com.google.android.material.transition.MaterialElevationScale
import com.google.firebase.analytics.FirebaseAnalytics
import app.di.ActionGlobalDialerFragment
import com.quadevan.app.R
import com.quadevan.app.presentation.fragments.home.fragments.chatScreen.AllChatsFragment

class AllChatsClickListener(
    private val fragment: AllChatsFragment,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val analytics = FirebaseAnalytics.getInstance(fragment.requireActivity())
                val params = Bundle()

                analytics.logEvent("and_goto_profile", params)
                fragment.binding.actionButton.visibility = View.GONE

                // The exit transition is set before navigate so that it applies to this fragment
                // as it leaves. secondCard is paired with the "profile_transition" name, which the
                // profile screen has to share for the card animation to run.
                fragment.exitTransition = MaterialElevationScale(false).apply {
                    duration = 300L
                }

                val extras = FragmentNavigatorExtras(
                    fragment.binding.secondCard to "profile_transition"
                )

                fragment.findNavController().navigate(
                    R.id.action_chatsFragment_to_profileFragment,
                    null,
                    null,
                    extras
                )
                return
            }
            1 -> {
                val analytics = FirebaseAnalytics.getInstance(fragment.requireActivity())
                val params = Bundle()
                analytics.logEvent("and_goto_slyai", params)

                fragment.findNavController()
                    .navigate(ActionAllChatsToChatMessages(
                        chatId ="SlyAI-1",
                    ))
                return
            }
            else -> {
                fragment.findNavController().navigate(ActionGlobalDialerFragment())
                return
            }
        }
    }
}
