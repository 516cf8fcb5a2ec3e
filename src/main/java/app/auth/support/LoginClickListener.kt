/*
 * Turns taps on the login screen into back navigation, an external VIEW intent, or a login request
 * on the fragment's view model. The last two log an analytics event first. The fragment's binding
 * and viewModel must be ready when a tap arrives.
 */
package app.auth.support

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import com.google.firebase.analytics.FirebaseAnalytics
import com.quadevan.app.R
import com.quadevan.app.presentation.fragments.authentication.fragments.LoginFragment

// kind: 0 goes back, 1 opens the password reset page, anything else submits the login form
class LoginClickListener(
    @JvmField val fragment: LoginFragment,
    @JvmField val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> fragment.findNavController().navigateUp()
            1 -> {
                Bundle().apply {
                    FirebaseAnalytics.getInstance(fragment.requireActivity()).logEvent("and_forget_password", this)
                }
                // If no app can handle the VIEW intent, startActivity throws, and the user gets a
                // long toast with the browser error string instead.
                try {
                    val uri: Uri = Uri.parse("https://www.callapp.example/app/forgot-password")
                    fragment.startActivity(Intent("android.intent.action.VIEW", uri))
                } catch (_: Exception) {
                    Toast.makeText(fragment.requireActivity(), fragment.getString(R.string.browser_error), Toast.LENGTH_LONG).show()
                }
            }
            else -> {
                // searchField supplies the email and sortField the password, both read untrimmed
                // at tap time; an empty field yields an empty string.
                val email = (fragment.binding.searchField as EditText).text.toString()
                val password = (fragment.binding.sortField as EditText).text.toString()

                Bundle().apply {
                    FirebaseAnalytics.getInstance(fragment.requireActivity()).logEvent("and_login", this)
                }

                fragment.viewModel.login(email, password, false)
            }
        }
    }
}
