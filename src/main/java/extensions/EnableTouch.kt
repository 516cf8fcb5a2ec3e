package extensions

import android.view.View

/** Undoes disableTouch: the view handles touches without the listener again. */
fun View.enableTouch() = setOnTouchListener(null)
