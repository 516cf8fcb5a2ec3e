/*
 * Caches a phone number row's text view and its MaterialCardView, whose stroke the adapter
 * restyles to mark the selected number.
 */
package app.ui.adapters

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.quadevan.app.R

class PhoneNumberViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val phoneNumberText: TextView = view.findViewById(R.id.phone_number_text)
    val card: com.google.android.material.card.MaterialCardView = view.findViewById(R.id.cardView)
}
