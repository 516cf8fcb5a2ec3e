/*
 * Binds any of four layouts to one class, with variant 0 to 3 set by the public constructors.
 * Fields whose view type varies by layout are typed as View, while inputField, titleText and
 * statusText are typed as TextView so that an EditText also fits. The factories inflate and
 * inflateCallLogs build variants 0 and 1 through a private constructor that finds each field by an
 * id of the same name instead of taking views as arguments. getRoot returns rootView for every
 * variant.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quadevan.app.R;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.visualizer.amplitude.AudioRecordView;

public final class RecordingPanelBinding implements ViewBinding {
    // Tells which of the layouts sharing this binding class was bound
    public final int variant;

    public final ConstraintLayout rootView;

    /**
     * A FloatingActionButton in variants 0 and 1, a MaterialCardView in variant 2 and an ImageView
     * in variant 3.
     */
    public final View actionButton;

    public final View firstCard;

    public final View secondCard;

    public final View thirdCard;

    public final TextView titleText;

    public final TextView inputField;

    public final View itemList;

    /**
     * A plain View in variants 0 and 1, a TextView in variant 2 and an AudioRecordView in variant
     * 3.
     */
    public final View recordView;

    public final TextView statusText;

    /**
     * A TextView in variant 1, a CardView in variant 0, a ProgressBar in variant 2 and a TextView
     * in variant 3.
     */
    public final View timerText;

    /**
     * Variant 1. It differs from the variant-0 constructor below only in where timerText sits and
     * in its type, which is what keeps the two overloads distinct.
     */
    public RecordingPanelBinding(ConstraintLayout rootView, FloatingActionButton actionButton,
            CardView firstCard, CardView secondCard, CardView thirdCard,
            TextView titleText, EditText inputField, RecyclerView itemList,
            View recordView, TextView statusText, TextView timerText) {
        variant = 1;
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.firstCard = firstCard;
        this.secondCard = secondCard;
        this.thirdCard = thirdCard;
        this.titleText = titleText;
        this.inputField = inputField;
        this.itemList = itemList;
        this.recordView = recordView;
        this.statusText = statusText;
        this.timerText = timerText;
    }

    public RecordingPanelBinding(ConstraintLayout rootView, FloatingActionButton actionButton,
            CardView firstCard, CardView secondCard, CardView thirdCard,
            CardView timerText, TextView titleText, EditText inputField,
            RecyclerView itemList, View recordView, TextView statusText) {
        variant = 0;
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.firstCard = firstCard;
        this.secondCard = secondCard;
        this.thirdCard = thirdCard;
        this.timerText = timerText;
        this.titleText = titleText;
        this.inputField = inputField;
        this.itemList = itemList;
        this.recordView = recordView;
        this.statusText = statusText;
    }

    /**
     * Variant 2: firstCard to thirdCard are CardViews, and timerText is a ProgressBar.
     */
    public RecordingPanelBinding(ConstraintLayout rootView, CardView firstCard,
            TextView titleText, CardView secondCard, MaterialCardView actionButton,
            CardView thirdCard, ProgressBar timerText, RecyclerView itemList,
            TextView statusText, TextView inputField, TextView recordView) {
        variant = 2;
        this.rootView = rootView;
        this.firstCard = firstCard;
        this.titleText = titleText;
        this.secondCard = secondCard;
        this.actionButton = actionButton;
        this.thirdCard = thirdCard;
        this.timerText = timerText;
        this.itemList = itemList;
        this.statusText = statusText;
        this.inputField = inputField;
        this.recordView = recordView;
    }

    // The two leading cards of this layout are not kept as fields
    public RecordingPanelBinding(ConstraintLayout rootView, CardView leadingCard,
            CardView trailingCard, ImageView actionButton, ImageView firstCard,
            ProgressBar secondCard, TextView titleText, TextView statusText,
            TextView thirdCard, TextView timerText, TextView inputField, TextView itemList,
            AudioRecordView recordView) {
        // In variant 3, the names firstCard, secondCard and thirdCard hold an ImageView, a
        // ProgressBar and a TextView rather than cards.
        variant = 3;
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.firstCard = firstCard;
        this.secondCard = secondCard;
        this.titleText = titleText;
        this.statusText = statusText;
        this.thirdCard = thirdCard;
        this.timerText = timerText;
        this.inputField = inputField;
        this.itemList = itemList;
        this.recordView = recordView;
    }

    /** Binds an inflated layout whose views carry the field names as ids. */
    private RecordingPanelBinding(int variant, View root) {
        this.variant = variant;
        // The inflated root must be a ConstraintLayout, or this cast throws ClassCastException.
        this.rootView = (ConstraintLayout) root;
        this.actionButton = root.findViewById(R.id.actionButton);
        this.firstCard = root.findViewById(R.id.firstCard);
        this.secondCard = root.findViewById(R.id.secondCard);
        this.thirdCard = root.findViewById(R.id.thirdCard);
        // Assigning findViewById's result to a TextView field casts it, so a titleText, inputField
        // or statusText id on a non-TextView view throws here; an absent id just leaves null.
        this.titleText = root.findViewById(R.id.titleText);
        this.inputField = root.findViewById(R.id.inputField);
        this.itemList = root.findViewById(R.id.itemList);
        this.recordView = root.findViewById(R.id.recordView);
        this.statusText = root.findViewById(R.id.statusText);
        this.timerText = root.findViewById(R.id.timerText);
    }

    /** fragment_all_chats (AllChatsFragment, variant 0). */
    public static RecordingPanelBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the root comes back detached.
        return new RecordingPanelBinding(0, inflater.inflate(R.layout.fragment_all_chats, null, false));
    }

    /** fragment_call_logs (CallLogsFragment, variant 1). */
    public static RecordingPanelBinding inflateCallLogs(LayoutInflater inflater) {
        // Same path as inflate but with another layout; only the stored variant differs, and
        // getRoot does not use it.
        return new RecordingPanelBinding(1, inflater.inflate(R.layout.fragment_call_logs, null, false));
    }

    @Override
    public final View getRoot() {
        // All four cases, and the default for any other value, return rootView.
        switch (variant) {
            case 0:
                return rootView;
            case 1:
                return rootView;
            case 2:
                return rootView;
            default:
                return rootView;
        }
    }
}
