/*
 * Opens the credits screen by sending the fragment's NavController to that destination id, with no
 * arguments.
 */
package app.recharge

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.pricing.DialerViewModel
import app.viewmodel.AuthViewModel
import com.quadevan.app.R

/**
 * Recharge from the home card: opens the credits screen, which lists the plans of [viewModel]
 * (GET /getcredits) and pays for one with the saved or a new card; the purchase result reaches
 * home through the same view model. [pricing] and [source] are not needed to buy credits.
 */
fun openRechargeDialog(fragment: Fragment, viewModel: AuthViewModel, pricing: DialerViewModel, source: String) {
    // findNavController throws when the fragment has no NavController, so call this only on a
    // navigation-hosted fragment.
    fragment.findNavController().navigate(R.id.creditsFragment)
}
