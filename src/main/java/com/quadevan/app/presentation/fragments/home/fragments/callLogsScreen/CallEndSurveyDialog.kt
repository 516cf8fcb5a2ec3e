package com.quadevan.app.presentation.fragments.home.fragments.callLogsScreen

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.google.firebase.analytics.FirebaseAnalytics

/** The call-quality satisfaction survey; once answered it is not offered again. */
class CallEndSurveyDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val ratings = arrayOf("Excellent", "Good", "Fair", "Poor")
        var choice = 0
        return AlertDialog.Builder(requireContext())
            .setTitle("How was the quality of your calls?")
            .setSingleChoiceItems(ratings, choice) { _, which -> choice = which }
            .setPositiveButton("Submit") { _, _ ->
                prefs(requireContext()).edit().putString(KEY, ratings[choice]).apply()
                FirebaseAnalytics.getInstance(requireContext())
                    .logEvent("and_call_survey", Bundle().apply { putString("rating", ratings[choice]) })
            }
            .setNegativeButton("Not now", null)
            .create()
    }

    companion object {
        private const val KEY = "callSurveyRating"

        private fun prefs(context: Context) = context.getSharedPreferences("com.quadevan.store", Context.MODE_PRIVATE)

        /** False once the survey has been submitted. */
        fun canShowNow(context: Context) = !prefs(context).contains(KEY)

        fun show(context: Context, fragmentManager: FragmentManager, tag: String) = CallEndSurveyDialog().show(fragmentManager, tag)
    }
}
