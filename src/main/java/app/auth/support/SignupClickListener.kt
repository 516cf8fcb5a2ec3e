/*
 * Handles signup-screen clicks. Kind 0 navigates back; any other kind validates the form and
 * starts the view model's signUp only when every check passes. Each failed check posts an error to
 * the view model's result and stops, so later checks run only after earlier ones pass.
 */
package app.auth.support

import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import app.viewmodel.signUp
import com.quadevan.app.presentation.fragments.authentication.fragments.SignupFragment
import com.quadevan.app.utils.model.NetworkResources
import kotlinx.coroutines.launch
import java.util.regex.Pattern

class SignupClickListener(
    private val fragment: SignupFragment,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                fragment.findNavController().navigateUp()
                return
            }
            else -> {
                val firstName = fragment.binding.firstName.text.toString()
                val lastName = fragment.binding.lastName.text.toString()
                val email = fragment.binding.email.text.toString()
                val password = fragment.binding.password.text.toString()
                val confirmPassword = fragment.binding.confirmPassword.text.toString()
                val viewModel = fragment.viewModel
                val result = viewModel.result

                // confirmPassword is left out here; an empty one still fails the match check
                // below, because password is non-empty by then.
                if (firstName.isEmpty() || lastName.isEmpty() || email.isEmpty() || password.isEmpty()) {
                    // Loading(false) is set after the error, so it is the final value left in
                    // result.
                    result.value = NetworkResources.Error("Some field are empty!")
                    result.value = NetworkResources.Loading(false)
                    return
                }

                val emailPattern = Pattern.compile("^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,6}$")
                if (!emailPattern.matcher(email).matches()) {
                    result.value = NetworkResources.Error("Invalid email address")
                    result.value = NetworkResources.Loading(false)
                    return
                }

                // Rejects seven characters or fewer, so eight is the shortest accepted password.
                if (password.length <= 7) {
                    result.value = NetworkResources.Error("Password is less then 8 characters")
                    result.value = NetworkResources.Loading(false)
                    return
                }

                if (password != confirmPassword) {
                    result.value = NetworkResources.Error("Password don't match !")
                    result.value = NetworkResources.Loading(false)
                    return
                }

                // Runs in viewModelScope, so the call outlives this click and is cancelled when
                // the view model is cleared, not when the view goes away.
                viewModel.viewModelScope.launch {
                    viewModel.signUp(firstName, lastName, email, password)
                }
            }
        }
    }
}
