/*
 * Acts as the flow collector for the user-info network results and maps each result onto the
 * area-code screen. Loading results swap the progress bar and the content. An error result shows
 * its message in a banner. A success result locks or unlocks number selection depending on whether
 * the user is verified. In the verified case it also starts loading states and codes.
 */
package app.buynumber.support

import android.view.View
import androidx.lifecycle.viewModelScope
import app.selectnumber.stateAndCodesCoroutine
import com.quadevan.app.data.userInfoData.local.entitys.userInfo.UserInfoEntity
import com.quadevan.app.presentation.fragments.buyNumber.fragments.NumberAreaCodeFragment
import com.quadevan.app.utils.model.NetworkResources
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class NetworkResourcesEmitter(
private val fragment: NumberAreaCodeFragment
) : FlowCollector<NetworkResources<*>> {

    override suspend fun emit(result: NetworkResources<*>) {
        // Results of any other subtype fall through the when and change nothing.
        when (result) {
            is NetworkResources.Success<*> -> handleSuccess(result)
            is NetworkResources.Error<*> -> handleError(result)
            is NetworkResources.Loading<*> -> handleLoading(result)
        }
    }

    private fun handleLoading(result: NetworkResources.Loading<*>) {
        // The progress bar and the content layout are always given opposite visibilities, so only
        // one of them shows.
        if (result.isLoading) {
            fragment.binding.progressBar.visibility = View.VISIBLE
            fragment.binding.contentLayout.visibility = View.GONE
        } else {
            fragment.binding.progressBar.visibility = View.GONE
            fragment.binding.contentLayout.visibility = View.VISIBLE
        }
    }

    private fun handleSuccess(result: NetworkResources.Success<*>) {
        // A null payload leaves the screen unchanged, while a non-null payload that is not a
        // UserInfoEntity makes the cast throw.
        val userInfo = result.data as UserInfoEntity?
        userInfo?.let {
            // An unverified user sees the verification prompts, while area-code entry, the number
            // list and continue are hidden or disabled so no number can be chosen.
            if (!it.isVerified) {
                fragment.binding.verificationBanner.visibility = View.VISIBLE

                fragment.binding.verifyLayout.visibility = View.VISIBLE
                fragment.binding.verifyDescription.visibility = View.VISIBLE

                fragment.binding.areaCodeLayout.visibility = View.GONE
                fragment.binding.numberListLayout.visibility = View.GONE
                fragment.binding.stateText.visibility = View.GONE

                fragment.binding.areaCodeDigitOne.isEnabled = false
                fragment.binding.areaCodeDigitTwo.isEnabled = false
                fragment.binding.areaCodeDigitThree.isEnabled = false

                fragment.binding.continueButton.isEnabled = false
                fragment.binding.continueButton.visibility = View.GONE
            } else {
                // INVISIBLE rather than GONE keeps the banner's layout space, so the views below
                // it do not shift.
                fragment.binding.verificationBanner.visibility = View.INVISIBLE
                fragment.binding.areaCodeDigitOne.isEnabled = true
                fragment.binding.areaCodeDigitTwo.isEnabled = true
                fragment.binding.areaCodeDigitThree.isEnabled = true

                fragment.binding.verifyLayout.visibility = View.GONE
                fragment.binding.verifyDescription.visibility = View.GONE

                fragment.binding.areaCodeLayout.visibility = View.VISIBLE
                fragment.binding.numberListLayout.visibility = View.VISIBLE
                fragment.binding.stateText.visibility = View.VISIBLE

                fragment.binding.continueButton.isEnabled = true
                fragment.binding.continueButton.visibility = View.VISIBLE

                // Inside with, this@with is the area-code view model itself, and the launch runs
                // in its viewModelScope. That scope outlives the view, and each verified success
                // starts another run.
                with(fragment.areaCodeViewModel) {
                    viewModelScope.launch { stateAndCodesCoroutine(this@with) }
                }

            }
        }
    }

    private fun handleError(result: NetworkResources.Error<*>) {
        // A null message is skipped, so an error without text leaves the screen unchanged.
        result.message?.let { fragment.showBanner(it) }
    }
}
