/*
 * Shorthands for visibility and for blocking touches via AppUtils.disableTouch.
 */
package extensions

import android.view.View
import app.billing.AppUtils

fun View.disableTouch() = AppUtils.disableTouch(this)

fun View.setGone() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}
