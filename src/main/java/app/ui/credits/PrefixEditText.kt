/*
 * Draws a prefix string at the left padding edge and widens the left padding by the prefix's width
 * plus a space, so typed text begins after it.
 */
package app.ui.credits

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** A number input that shows a fixed prefix (the chosen country's flag) before the typed text. */
class PrefixEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {
    private var prefix = ""
    /**
     * It is read once at construction, so repeated setPrefix calls do not stack their widths.
     */
    private val basePadding = paddingLeft

    fun setPrefix(value: String) {
        prefix = value
        setPadding(basePadding + paint.measureText("$value ").toInt(), paddingTop, paddingRight, paddingBottom)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Adding scrollX keeps the prefix fixed on screen while the text scrolls sideways.
        canvas.drawText(prefix, (basePadding + scrollX).toFloat(), baseline.toFloat(), paint)
    }
}

/** The flag emoji of an ISO 3166 country code, e.g. "fr" gives the French flag; null gives "". */
fun countryCodeToEmoji(iso: String?): String =
    iso.orEmpty().uppercase().filter { it in 'A'..'Z' }
        .map { String(Character.toChars(0x1F1E6 + (it - 'A'))) }.joinToString("")
