/*
 * Looks up a list item's card container and title views once, when the holder is created, so later
 * binding can use them directly, and keeps the CreditsPlansAdapter it was created with.
 */
package app.ui.credits;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

// ViewHolder for a card item, holding its card container and title views
public final class CardViewHolder extends RecyclerView.ViewHolder {
    public final CreditsPlansAdapter listener;
    public final MaterialCardView cardView;
    public final TextView titleView;

    public CardViewHolder(CreditsPlansAdapter listener, @NonNull View itemView) {
        super(itemView);
        this.listener = listener;
        // findViewById returns null when the item layout has no view with that id, so these fields
        // stay null for a layout lacking card_container or card_title.
        this.cardView = itemView.findViewById(R.id.card_container);
        this.titleView = itemView.findViewById(R.id.card_title);
    }
}
