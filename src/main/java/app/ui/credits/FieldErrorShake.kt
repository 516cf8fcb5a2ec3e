/*
 * Flags an input by focusing it, asking for the keyboard and shaking it.
 */
package app.ui.credits

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Marks an input the user must fix: focuses it, opens the keyboard on it and shakes it sideways.
 * (Minified as com.bumptech.glide.c.M.)
 */
fun shakeField(activity: Activity, field: View) {
    // showSoftInput acts only on the focused view, so requestFocus comes first.
    field.requestFocus()
    (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .showSoftInput(field, InputMethodManager.SHOW_IMPLICIT)
    // The offsets shrink from 20 px down to 5 and end at 0, so the field settles back in place
    // after 500 ms.
    ObjectAnimator.ofFloat(field, View.TRANSLATION_X, 0f, 20f, -20f, 12f, -12f, 5f, -5f, 0f)
        .setDuration(500)
        .start()
}
