/*
 * Styles and handles the two tappable links in the connect screen's legal text. A tap logs an
 * analytics event and then passes a fixed address to ConnectFragment.openUrl, while drawing gives
 * the link its colour.
 */
package app.auth.support

import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.google.firebase.analytics.FirebaseAnalytics
import com.quadevan.app.R
import com.quadevan.app.presentation.fragments.authentication.fragments.ConnectFragment

// kind: 0 opens the privacy policy, anything else the terms of use
class TermsSpan(
    @JvmField val fragment: ConnectFragment,
    @JvmField val kind: Int
) : ClickableSpan() {

    override fun onClick(widget: View) {
        when (kind) {
            0 -> {
                Bundle().apply {
                    FirebaseAnalytics.getInstance(fragment.requireActivity()).logEvent("and_privacy_policy", this)
                }
                ConnectFragment.openUrl(fragment, "https://www.callapp.example/privacy-policy")
            }
            else -> {
                Bundle().apply {
                    FirebaseAnalytics.getInstance(fragment.requireActivity()).logEvent("and_terms_of_use", this)
                }
                ConnectFragment.openUrl(fragment, "https://www.callapp.example/terms")
            }
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        when (kind) {
            0 -> {
                // super applies the default link styling first. The underline is then removed, and
                // the colour is replaced with R.color.link resolved from the fragment's context,
                // so the fragment must be attached whenever the text is drawn.
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = ContextCompat.getColor(fragment.requireContext(), R.color.link)
            }
            else -> {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = ContextCompat.getColor(fragment.requireContext(), R.color.link)
            }
        }
    }
}
