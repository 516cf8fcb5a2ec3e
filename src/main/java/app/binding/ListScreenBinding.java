/*
 * Binds any of three layouts to one class and tags each with variant 0, 1 or 2. Fields whose view
 * type differs between layouts, such as headerView, searchField and sortField, are typed as View,
 * and listView is typed as ViewGroup. The only factory, inflate, builds variant 2 by looking up
 * views by id, and getRoot returns rootView whichever variant was bound.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quadevan.app.R;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;

public final class ListScreenBinding implements ViewBinding {
    // Tells which of the layouts sharing this binding class was bound
    public final int variant;

    public final ConstraintLayout rootView;

    public final TextView emptyText;

    /**
     * A RecyclerView in variant 0, a ConstraintLayout in variant 2 and a ShapeableImageView in
     * variant 1.
     */
    public final View headerView;

    /**
     * Holds a TabLayout in variant 0, a TextView in variant 2 and an EditText in variant 1, so
     * callers must cast according to variant.
     */
    public final View searchField;

    public final View sortField;

    public final CardView leftCard;

    public final CardView rightCard;

    public final TextView titleText;

    public final ProgressBar loadingBar;

    public final TextView errorText;

    public final TextView countText;

    /**
     * A RecyclerView in variants 0 and 2 but a ConstraintLayout in variant 1, hence the ViewGroup
     * type.
     */
    public final ViewGroup listView;

    /**
     * Variant 0.
     */
    public ListScreenBinding(ConstraintLayout rootView, RecyclerView listView,
            RecyclerView headerView, CardView rightCard, CardView leftCard,
            TextView titleText, TabLayout searchField, TextView emptyText,
            ProgressBar loadingBar, View sortField, TextView errorText,
            TextView countText) {
        variant = 0;
        this.rootView = rootView;
        this.listView = listView;
        this.headerView = headerView;
        this.rightCard = rightCard;
        this.leftCard = leftCard;
        this.titleText = titleText;
        this.searchField = searchField;
        this.emptyText = emptyText;
        this.loadingBar = loadingBar;
        this.sortField = sortField;
        this.errorText = errorText;
        this.countText = countText;
    }

    /**
     * Sets variant 2 even though it is the second constructor; leftCard takes a MaterialCardView,
     * which the CardView field also accepts.
     */
    public ListScreenBinding(ConstraintLayout rootView, ConstraintLayout headerView,
            MaterialCardView leftCard, CardView rightCard, TextView titleText,
            ProgressBar loadingBar, RecyclerView listView, TextView emptyText,
            TextView errorText, TextView countText, TextView searchField,
            TextView sortField) {
        variant = 2;
        this.rootView = rootView;
        this.headerView = headerView;
        this.leftCard = leftCard;
        this.rightCard = rightCard;
        this.titleText = titleText;
        this.loadingBar = loadingBar;
        this.listView = listView;
        this.emptyText = emptyText;
        this.errorText = errorText;
        this.countText = countText;
        this.searchField = searchField;
        this.sortField = sortField;
    }

    /**
     * Sets variant 1, so constructor position and variant number do not line up; check the body,
     * not the order, to know which variant a constructor builds.
     */
    public ListScreenBinding(ConstraintLayout rootView, ConstraintLayout listView,
            ShapeableImageView headerView, CardView rightCard, CardView leftCard,
            TextView titleText, EditText searchField, EditText sortField,
            ProgressBar loadingBar, TextView emptyText, TextView errorText,
            TextView countText) {
        variant = 1;
        this.rootView = rootView;
        this.listView = listView;
        this.headerView = headerView;
        this.rightCard = rightCard;
        this.leftCard = leftCard;
        this.titleText = titleText;
        this.searchField = searchField;
        this.sortField = sortField;
        this.loadingBar = loadingBar;
        this.emptyText = emptyText;
        this.errorText = errorText;
        this.countText = countText;
    }

    /** fragment_manage_subscription (ManageSubscriptionFragment, variant 2). */
    public static ListScreenBinding inflate(LayoutInflater inflater) {
        // With a null parent and attach false, the root comes back detached, and its layout_
        // attributes get no parent LayoutParams.
        View root = inflater.inflate(R.layout.fragment_manage_subscription, null, false);
        // Arguments follow the variant-2 parameter order. An id absent from the layout leaves that
        // field null, and a view of the wrong type throws ClassCastException here.
        return new ListScreenBinding((ConstraintLayout) root,
                (ConstraintLayout) root.findViewById(R.id.headerView),
                (MaterialCardView) root.findViewById(R.id.leftCard),
                (CardView) root.findViewById(R.id.rightCard), (TextView) root.findViewById(R.id.titleText),
                (ProgressBar) root.findViewById(R.id.loadingBar),
                (RecyclerView) root.findViewById(R.id.listView), (TextView) root.findViewById(R.id.emptyText),
                (TextView) root.findViewById(R.id.errorText), (TextView) root.findViewById(R.id.countText),
                (TextView) root.findViewById(R.id.searchField), (TextView) root.findViewById(R.id.sortField));
    }

    @Override
    public final View getRoot() {
        // Every branch returns rootView, so the variant does not change the result.
        switch (variant) {
            case 0:
                return rootView;
            case 1:
                return rootView;
            default:
                return rootView;
        }
    }
}
