/*
 * Binds any of three layouts to one class: each public constructor fixes variant at 0, 1 or 2 and
 * stores views whose concrete types differ per layout, so fields shared across layouts are typed
 * as plain View and must be cast by variant. For example, detailText is a CardView in variants 0
 * and 1 but a TextView in variant 2. The inflate factory builds only variant 0, and getRoot uses
 * variant to choose the outermost view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quadevan.app.R;

import com.google.android.material.card.MaterialCardView;

public final class FormPanelBinding implements ViewBinding {
    // Tells which of the layouts sharing this binding class was bound
    public final int variant;

    /**
     * The inflated root in variants 0 and 1; in variant 2 it is an inner layout and formContainer
     * is the outermost view.
     */
    public final ConstraintLayout rootView;

    public final TextView captionText;

    public final View choiceGroup;

    public final View detailText;

    /**
     * A ConstraintLayout in variant 0, an EditText in variant 1 and the outermost MaterialCardView
     * in variant 2.
     */
    public final View formContainer;

    public final View hintText;

    public final TextView labelText;

    public final View optionGroup;

    /**
     * Variant 0. Its parameter order differs from the field order and from the other constructors,
     * and detailText and hintText are both CardView, so swapping those two arguments still
     * compiles.
     */
    public FormPanelBinding(ConstraintLayout rootView, ConstraintLayout formContainer,
            ConstraintLayout choiceGroup, CardView detailText, CardView hintText,
            TextView labelText, RecyclerView optionGroup, TextView captionText) {
        variant = 0;
        this.rootView = rootView;
        this.formContainer = formContainer;
        this.choiceGroup = choiceGroup;
        this.detailText = detailText;
        this.hintText = hintText;
        this.labelText = labelText;
        this.optionGroup = optionGroup;
        this.captionText = captionText;
    }

    /**
     * Variant 1: here formContainer is an EditText, and choiceGroup and optionGroup are
     * RadioGroups.
     */
    public FormPanelBinding(ConstraintLayout rootView, TextView labelText,
            CardView detailText, CardView hintText, TextView captionText,
            EditText formContainer, RadioGroup choiceGroup, RadioGroup optionGroup) {
        variant = 1;
        this.rootView = rootView;
        this.labelText = labelText;
        this.detailText = detailText;
        this.hintText = hintText;
        this.captionText = captionText;
        this.formContainer = formContainer;
        this.choiceGroup = choiceGroup;
        this.optionGroup = optionGroup;
    }

    public FormPanelBinding(MaterialCardView formContainer, TextView labelText,
            ConstraintLayout rootView, TextView captionText, ImageView choiceGroup,
            TextView detailText, TextView hintText, TextView optionGroup) {
        variant = 2;
        this.formContainer = formContainer;
        this.labelText = labelText;
        this.rootView = rootView;
        this.captionText = captionText;
        this.choiceGroup = choiceGroup;
        this.detailText = detailText;
        this.hintText = hintText;
        this.optionGroup = optionGroup;
    }

    /**
     * fragment_blocked_numbers (BlockedNumbersFragment, variant 0): the unblock card addCard is
     * detailText and the list secondaryGroup is optionGroup.
     */
    public static FormPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // parent and attach are passed straight through to LayoutInflater.inflate.
        View root = inflater.inflate(R.layout.fragment_blocked_numbers, parent, attach);
        // An id missing from the layout makes findViewById return null; the cast lets that through
        // and the field then holds null.
        return new FormPanelBinding((ConstraintLayout) root,
                (ConstraintLayout) root.findViewById(R.id.formContainer),
                (ConstraintLayout) root.findViewById(R.id.choiceGroup),
                (CardView) root.findViewById(R.id.addCard), (CardView) root.findViewById(R.id.hintText),
                (TextView) root.findViewById(R.id.labelText),
                (RecyclerView) root.findViewById(R.id.secondaryGroup),
                (TextView) root.findViewById(R.id.captionText));
    }

    // The names BlockedNumbersFragment reads.
    public View getAddCard() { return detailText; }
    public View getSecondaryGroup() { return optionGroup; }
    /**
     * These are looked up on every call rather than kept in fields, so each call searches the
     * rootView subtree and returns null when the bound layout lacks the id.
     */
    public View getEmptyButton() { return rootView.findViewById(R.id.emptyButton); }
    public View getPrimaryGroup() { return rootView.findViewById(R.id.primaryGroup); }
    public View getListLayout() { return rootView.findViewById(R.id.listLayout); }

    @Override
    public final View getRoot() {
        // Variants 0 and 1 have rootView as their outermost view; every other value falls to the
        // default.
        switch (variant) {
            case 0:
                return rootView;
            case 1:
                return rootView;
            default:
                // The cast holds for variant 2 because that constructor accepts only a
                // MaterialCardView for formContainer.
                return (MaterialCardView) formContainer;
        }
    }
}
