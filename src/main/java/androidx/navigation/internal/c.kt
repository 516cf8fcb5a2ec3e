/*
 * Runs in one of two modes, chosen by a, and reads the five slots b to f as different types in
 * each. In mode 0, the slots and the incoming NavBackStackEntry go to NavControllerImpl.i, and its
 * result is returned. Any other selector treats the input as a NetworkResponse from a data
 * deletion in SettingsFragment. It toggles a progress bar and a text view, runs the view model
 * deletions named by d, and dismisses the bottom sheet on success. It shows a toast on failure.
 */
package androidx.navigation.internal

import android.os.Bundle
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.navigation.NavBackStackEntry

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.quadevan.app.presentation.fragments.userProfile.fragments.SettingsFragment
import com.quadevan.app.utils.model.NetworkResponse

import java.io.Serializable

import kotlin.jvm.internal.D
import kotlin.jvm.internal.F_2

/**
 * d is declared Serializable and cast to F_2 in mode 0 and to String otherwise, so the caller must
 * fill each slot to match the mode.
 */
class c(
    @JvmField val b: Any?,
    @JvmField val c: Any?,
    @JvmField val d: Serializable?,
    @JvmField val e: Any?,
    @JvmField val f: Any?,
    @JvmField val a: Int
) : Function1<Any?, Any?> {
    override fun invoke(input: Any?): Any? {
        return when (a) {
            0 -> {
                val entry: NavBackStackEntry = input as NavBackStackEntry
                // Generic type arguments are erased at runtime, so the List cast is unchecked. A
                // list with the wrong element type fails only when its elements are read.
                @Suppress("UNCHECKED_CAST")
                NavControllerImpl.i(
                    b as D,
                    c as List<NavBackStackEntry>,
                    d as F_2,
                    e as NavControllerImpl,
                    f as Bundle?,
                    entry,
                )
            }

            else -> {
                val it: NetworkResponse = input as NetworkResponse
                // 0 is View.VISIBLE and 8 is View.GONE, so loading shows the progress bar and
                // hides the text.
                if (it.isLoading) {
                    (b as ProgressBar).setVisibility(0)
                    (c as TextView).setVisibility(8)
                } else {
                    // Comparing with true treats a null success as not successful, and control
                    // moves on to the failure check.
                    if (it.success == true) {
                        (b as ProgressBar).setVisibility(8)
                        (c as TextView).setVisibility(0)
                        // allData runs all three deletions in the order messages, calls,
                        // voicemails. An unknown key deletes nothing but still dismisses the
                        // dialog.
                        when (d as String) {
                            "messages" -> (e as SettingsFragment).viewModel.deleteMessages()
                            "calls" -> (e as SettingsFragment).viewModel.deleteCalls()
                            "voicemail" -> (e as SettingsFragment).viewModel.deleteVoicemails()
                            "allData" -> {
                                (e as SettingsFragment).viewModel.deleteMessages()
                                (e as SettingsFragment).viewModel.deleteCalls()
                                (e as SettingsFragment).viewModel.deleteVoicemails()
                            }
                            else -> {
                            }
                        }
                        (f as BottomSheetDialog).dismiss()
                    } else {
                        // If success is not true and failure is null, no view changes. For
                        // example, isLoading false, success null and failure null leaves the
                        // progress bar as it was.
                        if (it.failure != null) {
                            (b as ProgressBar).setVisibility(8)
                            (c as TextView).setVisibility(0)
                            // 0 is Toast.LENGTH_SHORT. requireActivity throws if the fragment is
                            // not attached to an activity.
                            Toast.makeText((e as SettingsFragment).requireActivity(), "Error deleting data.", 0).show()
                        }
                    }
                }
                // The UI branch produces no value, so Unit is returned.
                Unit
            }
        }
    }
}
