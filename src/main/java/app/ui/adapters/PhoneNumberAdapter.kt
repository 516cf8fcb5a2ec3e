/*
 * Shows a fixed array of phone numbers as cards. Each number is formatted for the default locale's
 * country, and the card at selectedPosition gets a thicker blue outline. Every bind attaches an
 * ActionClickListener carrying the adapter, the number and its holder.
 */
package app.ui.adapters

import android.content.Context
import android.telephony.PhoneNumberUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.buynumber.support.NumberSelectionCallback
import app.ui.credits.ActionClickListener
import com.quadevan.app.R
import com.quadevan.app.data.selectNumberData.network.dto.availableNumbersDto.PhoneNumber
import java.util.Locale

class PhoneNumberAdapter(val context: Context, val phoneNumbers: Array<PhoneNumber>, val listener: NumberSelectionCallback) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * -1 matches no position, so at first every card gets the thin outline. A new value shows only
     * on rows that are rebound afterward.
     */
    var selectedPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PhoneNumberViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_number_check_layout, parent, false))
    }

    override fun getItemCount(): Int = phoneNumbers.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates PhoneNumberViewHolder.
        holder as PhoneNumberViewHolder
        val phoneNumber = phoneNumbers[position]
        val formatted = PhoneNumberUtils.formatNumber(phoneNumber.phone_number, Locale.getDefault().country)
        holder.phoneNumberText.text = formatted

        if (position == selectedPosition) {
            holder.card.strokeColor = ContextCompat.getColor(holder.itemView.context, R.color.blue)
            // Dp become pixels through display density: at density 3.0 this 2dp is 6 pixels,
            // against 3 for the unselected 1dp.
            holder.card.strokeWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                2f,
                context.resources.displayMetrics
            ).toInt()
        } else {
            holder.card.strokeColor = ContextCompat.getColor(holder.itemView.context, R.color.lighter_blue)
            holder.card.strokeWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                1f,
                context.resources.displayMetrics
            ).toInt()
        }
        // Set on every bind, which replaces the listener a recycled view kept from its previous
        // row.
        holder.itemView.setOnClickListener(ActionClickListener(this, 11, phoneNumber, holder))
    }
}
