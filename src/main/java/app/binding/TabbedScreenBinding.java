/*
 * Binds any of three layouts to one class. Variant 0 has a ScrollView root, variant 1 has a
 * ConstraintLayout root, and variant 2 reports its ConstraintLayout contentContainer as the root.
 * Each of the three factories inflates one layout and hands it to a private constructor that finds
 * each field by an id of the same name. getRoot chooses the returned view from variant, and the
 * extra getters search below whatever getRoot returns, so their reach depends on the variant too.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quadevan.app.R;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;

public final class TabbedScreenBinding implements ViewBinding {
    // Tells which of the layouts sharing this binding class was bound
    public final int variant;

    /**
     * The public constructors pass a ScrollView for variants 0 and 2 and a ConstraintLayout for
     * variant 1; the private constructor stores the inflated root whatever its type.
     */
    public final ViewGroup rootView;

    public final View extraCard;

    public final CardView footerCard;

    public final CardView headerCard;

    /**
     * A ProgressBar in variants 0 and 2 but an ImageView in variant 1.
     */
    public final View loadingIndicator;

    public final TextView titleText;

    public final View detailLayout;

    /**
     * A TextView in variants 0 and 1 and a ShapeableImageView in variant 2.
     */
    public final View avatarImage;

    public final View thumbnailImage;

    public final View progressIndicator;

    public final View detailRow;

    public final View footerRow;

    /**
     * A CardView in variant 0, a MaterialCardView in variant 1 and a ConstraintLayout in variant
     * 2, which getRoot returns for that variant.
     */
    public final ViewGroup contentContainer;

    public final View sideCard;

    public final View summaryRow;

    /**
     * Variant 0, rooted at a ScrollView.
     */
    public TabbedScreenBinding(ScrollView rootView, CardView headerCard,
            CardView contentContainer, CardView footerCard, TextView titleText,
            ProgressBar loadingIndicator, ProgressBar progressIndicator,
            TextView avatarImage, TextView thumbnailImage, TextView sideCard,
            TextView extraCard, TextView detailLayout, TextView detailRow,
            TextView summaryRow, TextView footerRow) {
        variant = 0;
        this.rootView = rootView;
        this.headerCard = headerCard;
        this.contentContainer = contentContainer;
        this.footerCard = footerCard;
        this.titleText = titleText;
        this.loadingIndicator = loadingIndicator;
        this.progressIndicator = progressIndicator;
        this.avatarImage = avatarImage;
        this.thumbnailImage = thumbnailImage;
        this.sideCard = sideCard;
        this.extraCard = extraCard;
        this.detailLayout = detailLayout;
        this.detailRow = detailRow;
        this.summaryRow = summaryRow;
        this.footerRow = footerRow;
    }

    /**
     * Variant 1: progressIndicator is a RecyclerView here, and summaryRow and footerRow are
     * ImageViews.
     */
    public TabbedScreenBinding(ConstraintLayout rootView, MaterialCardView headerCard,
            MaterialCardView contentContainer, MaterialCardView footerCard,
            MaterialCardView sideCard, LinearLayout extraCard,
            ConstraintLayout detailLayout, ConstraintLayout detailRow,
            ImageView summaryRow, ImageView footerRow, ImageView loadingIndicator,
            RecyclerView progressIndicator, TextView titleText, TextView avatarImage,
            TextView thumbnailImage) {
        variant = 1;
        this.rootView = rootView;
        this.headerCard = headerCard;
        this.contentContainer = contentContainer;
        this.footerCard = footerCard;
        this.sideCard = sideCard;
        this.extraCard = extraCard;
        this.detailLayout = detailLayout;
        this.detailRow = detailRow;
        this.summaryRow = summaryRow;
        this.footerRow = footerRow;
        this.loadingIndicator = loadingIndicator;
        this.progressIndicator = progressIndicator;
        this.titleText = titleText;
        this.avatarImage = avatarImage;
        this.thumbnailImage = thumbnailImage;
    }

    /**
     * Variant 2: rootView and contentContainer are separate views here, but the private
     * constructor makes both of them the inflated root.
     */
    public TabbedScreenBinding(ConstraintLayout contentContainer, MaterialCardView footerCard,
            ShapeableImageView avatarImage, ShapeableImageView thumbnailImage,
            MaterialCardView sideCard, CardView headerCard,
            MaterialCardView extraCard, LinearLayout detailLayout,
            TabLayout detailRow, ProgressBar loadingIndicator,
            ProgressBar progressIndicator, RecyclerView summaryRow,
            ScrollView rootView, View footerRow, TextView titleText) {
        variant = 2;
        this.contentContainer = contentContainer;
        this.footerCard = footerCard;
        this.avatarImage = avatarImage;
        this.thumbnailImage = thumbnailImage;
        this.sideCard = sideCard;
        this.headerCard = headerCard;
        this.extraCard = extraCard;
        this.detailLayout = detailLayout;
        this.detailRow = detailRow;
        this.loadingIndicator = loadingIndicator;
        this.progressIndicator = progressIndicator;
        this.summaryRow = summaryRow;
        this.rootView = rootView;
        this.footerRow = footerRow;
        this.titleText = titleText;
    }

    /**
     * Binds an inflated layout whose views carry the field names as ids; rootView is the inflated
     * root (variant 2 returns contentContainer from getRoot).
     */
    private TabbedScreenBinding(int variant, View root) {
        this.variant = variant;
        // For variant 2, this is the same view as contentContainer, which is set below.
        this.rootView = (ViewGroup) root;
        this.extraCard = root.findViewById(R.id.extraCard);
        // The CardView fields footerCard and headerCard, like titleText, are cast on assignment,
        // so a view of another type under those ids throws ClassCastException.
        this.footerCard = root.findViewById(R.id.footerCard);
        this.headerCard = root.findViewById(R.id.headerCard);
        this.loadingIndicator = root.findViewById(R.id.loadingIndicator);
        this.titleText = root.findViewById(R.id.titleText);
        this.detailLayout = root.findViewById(R.id.detailLayout);
        this.avatarImage = root.findViewById(R.id.avatarImage);
        this.thumbnailImage = root.findViewById(R.id.thumbnailImage);
        this.progressIndicator = root.findViewById(R.id.progressIndicator);
        this.detailRow = root.findViewById(R.id.detailRow);
        this.footerRow = root.findViewById(R.id.footerRow);
        // In variant 2 the inflated root is the content container itself, so it is not looked up
        // by id; other variants find it as a child.
        this.contentContainer = variant == 2 ? (ViewGroup) root : root.findViewById(R.id.contentContainer);
        this.sideCard = root.findViewById(R.id.sideCard);
        this.summaryRow = root.findViewById(R.id.summaryRow);
    }

    /** fragment_buy_number (BuyNumberFragment, variant 0). */
    public static TabbedScreenBinding inflate(LayoutInflater inflater) {
        // getRoot casts this root to ScrollView, which throws if fragment_buy_number has another
        // root type.
        return new TabbedScreenBinding(0, inflater.inflate(R.layout.fragment_buy_number, null, false));
    }

    /** fragment_esim_activation (ESimActivationFragment, variant 1). */
    public static TabbedScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // The only factory that passes parent and attach through to LayoutInflater.inflate;
        // getRoot casts this root to ConstraintLayout.
        return new TabbedScreenBinding(1, inflater.inflate(R.layout.fragment_esim_activation, parent, attach));
    }

    /** fragment_onboarding (OnboardingFragment, variant 2). */
    public static TabbedScreenBinding inflateOnboarding(LayoutInflater inflater) {
        // Through this path contentContainer is the inflated root, and getRoot returns it cast to
        // ConstraintLayout.
        return new TabbedScreenBinding(2, inflater.inflate(R.layout.fragment_onboarding, null, false));
    }

    // Views of single layouts that the shared fields do not hold.
    public View getProgressBar() { return getRoot().findViewById(R.id.progressBar); }
    /**
     * These getters run findViewById from getRoot on every call and return null when the bound
     * layout lacks the id; for a variant-2 binding from the public constructor, the search covers
     * only contentContainer and its descendants.
     */
    public View getSideDetailLayout() { return getRoot().findViewById(R.id.sideDetailLayout); }
    /**
     * Cast to ImageView on return, so a view of another type under this id throws
     * ClassCastException.
     */
    public ImageView getIvESimQrCode() { return getRoot().findViewById(R.id.ivESimQrCode); }
    public View getProgressCard() { return getRoot().findViewById(R.id.progressCard); }
    public View getRootContainer() { return getRoot().findViewById(R.id.rootContainer); }

    @Override
    public final View getRoot() {
        // The casts only narrow the declared return type; they throw ClassCastException if the
        // stored view has another type, which the public constructors rule out.
        switch (variant) {
            case 0:
                return (ScrollView) rootView;
            case 1:
                return (ConstraintLayout) rootView;
            default:
                return (ConstraintLayout) contentContainer;
        }
    }
}
