package app.buynumber.support

import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import com.quadevan.app.presentation.fragments.buyNumber.fragments.NumberAreaCodeFragment

/**
 * Unified click handler for user interactions within [NumberAreaCodeFragment].
 *
 * Supports four click behaviors depending on [kind]:
 *
 * ## 0 → Toolbar back navigation
 * - Executes `navController.navigateUp()` to return to the previous screen.
 *
 * ## 1 → Profile loading
 * - Starts loading the user profile in the view model.
 *
 * ## 2 → Support email trigger
 * - Opens a new implicit intent to launch the default email client.
 * - Shows a toast if no email app is available.
 *
 * ## 3 (default) → Search available numbers
 * - Reads digits from the area code fields and if all are filled, loads
 *   numbers for that area code using [AreaCodeViewModel.loadAvailableNumbers].
 * - Otherwise displays a banner alert.
 */
class AreaCodeClickListener(
    private val fragment: NumberAreaCodeFragment,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(textView: View) {
        when (kind) {
            /**
             * Back navigation handler (kind = 0)
             *
             * Navigates the user back to the previous screen by calling
             * `navController.navigateUp()`.
             */
            0 -> fragment.findNavController().navigateUp()

            /**
             * Profile loading handler (kind = 1)
             */
            1 -> {
                // numberViewModel is a Lazy, so the first click here creates the view model.
                val homeViewModel = fragment.numberViewModel
                homeViewModel.loadUserProfile()
            }

            /**
             * Email launcher handler (kind = 2)
             *
             * Behavior:
             * 1. Creates an implicit intent with the `APP_EMAIL` category.
             * 2. Adds FLAG_ACTIVITY_NEW_TASK.
             * 3. Starts the activity and shows a toast if no email app is available.
             */
            2 -> {
                val emailIntent = Intent(Intent.ACTION_MAIN).apply {
                    addCategory(Intent.CATEGORY_APP_EMAIL)
                    // Assigning flags replaces all earlier flags instead of adding to them.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                try {
                    // With no app for CATEGORY_APP_EMAIL, startActivity throws
                    // ActivityNotFoundException, which is caught below.
                    fragment.requireActivity().startActivity(emailIntent)
                } catch (e: Exception) {
                    // context can be null after detach; a toast is still attempted with it.
                    Toast.makeText(fragment.context, "No email app found.", Toast.LENGTH_SHORT).show()
                }
            }

            /**
             * Default: Available number search handler (kind = 3)
             *
             * Behavior:
             * 1. Reads the three digits from the input fields.
             * 2. Validates that all three fields are non-empty.
             * 3. If valid:
             *    - Joins them into an area code string.
             *    - Passes the code to [AreaCodeViewModel.loadAvailableNumbers]
             *      to fetch available numbers for that area code.
             * 4. If invalid:
             *    - Displays an error banner prompting for a valid code.
             */
            else -> {
                val digit1 = fragment.binding.firstDigitInput.text.toString()
                val digit2 = fragment.binding.secondDigitInput.text.toString()
                val digit3 = fragment.binding.thirdDigitInput.text.toString()

                // Each field is only checked as non-empty; the content and length of each are not
                // checked, so "1"+"2"+"3" gives "123" but longer field text gives a longer code.
                if (digit1.isNotEmpty() && digit2.isNotEmpty() && digit3.isNotEmpty()) {
                    val areaCode = digit1 + digit2 + digit3
                    fragment.areaCodeViewModel.loadAvailableNumbers(areaCode)
                } else {
                    // Nothing is loaded when any field is empty.
                    fragment.showBanner("Please enter a valid 3-digit area code.")
                }
            }
        }
    }
}
