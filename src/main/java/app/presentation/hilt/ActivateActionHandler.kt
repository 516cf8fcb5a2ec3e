/*
 * Handles callbacks from the Activate screen, and caseIndex picks the branch. With 0 the argument
 * is treated as a back-press callback and the screen navigates up. With any other value it is
 * treated as an app item, the app's name is logged to analytics, and its link is opened in an
 * external viewer.
 */
package app.presentation.hilt

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import app.ui.listmodels.AppItem
import com.google.firebase.analytics.FirebaseAnalytics
import com.quadevan.app.R
import com.quadevan.app.presentation.fragments.userProfile.fragments.ActivateFragment

class ActivateActionHandler(private val fragment: ActivateFragment, private val caseIndex: Int) :
    Function1<Any, Unit> {
    override fun invoke(item: Any) {
        when (caseIndex) {
            0 -> {
                // The cast only checks the type, so an argument that is not a callback throws
                // ClassCastException here.
                item as OnBackPressedCallback
                fragment.findNavController().navigateUp()
            }

            else -> {
                val appModel = item as AppItem
                // An item with a null link does nothing at all, not even the analytics event.
                appModel.link?.let { link ->
                    val params = mapOf("app_name" to appModel.name)
                    val analytics = FirebaseAnalytics.getInstance(fragment.requireActivity())
                    val bundle = Bundle()
                    for ((key, value) in params) {
                        bundle.putString(key, value)
                    }
                    analytics.logEvent("and_activate_link", bundle)
                    // If no activity can open the parsed URI, or starting it fails in any other
                    // way, the exception is caught and a long toast with the activate_error text
                    // is shown instead.
                    try { fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link))) } catch (e: Exception) { Toast.makeText(fragment.requireActivity(), fragment.getString(R.string.activate_error), Toast.LENGTH_LONG).show() }
                }
            }
        }
    }
}
