/*
 * Binds several screen layouts into one class made of nine generic view slots and a variant number
 * that getRoot uses to choose the root's cast. Six public constructors each fix a variant and fill
 * the slots with that layout's view types. The private constructor instead fills the slots by id
 * with findViewById, and it backs all three inflate factories. The getters expose the slots under
 * the names callers read, so one slot can be a card in one variant and a text view in another.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.quadevan.app.R;
import com.quadevan.app.presentation.fragments.eSim.components.SemiCircleDataUsageProgressView;

public final class MultiStateBinding implements ViewBinding {
  // Selects which of the layouts sharing this binding class was inflated.
  public final int variant;

  /**
   * Held as ViewGroup because variant 3 has a LinearLayout root and the others a ConstraintLayout.
   */
  public final ViewGroup rootView;

  /**
   * What each slot holds differs by variant. For example, variant 5 puts a ProgressBar in
   * thirdView and a RecyclerView in fourthView, while variant 1 puts the semicircle usage view in
   * secondView.
   */
  public final View firstView;

  public final View secondView;

  public final View thirdView;

  public final View fourthView;

  public final View fifthView;

  public final View sixthView;

  public final View seventhView;

  /**
   * firstText and secondText are the only slots typed TextView. The private constructor assigns
   * them through generic findViewById, so an id naming a view that is not a TextView throws
   * ClassCastException there.
   */
  public final TextView firstText;

  public final TextView secondText;

  public MultiStateBinding(ConstraintLayout rootView, TextView firstText, TextView secondText,
      TextView fifthView, TextView sixthView, TextView seventhView, TextView firstView,
      TextView secondView, TextView thirdView, TextView fourthView) {
    this.variant = 2;
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.fifthView = fifthView;
    this.sixthView = sixthView;
    this.seventhView = seventhView;
    this.firstView = firstView;
    this.secondView = secondView;
    this.thirdView = thirdView;
    this.fourthView = fourthView;
  }

  /**
   * Variant 4 holds an EditText in fourthView and a RecyclerView in sixthView; seventhView can be
   * any View.
   */
  public MultiStateBinding(ConstraintLayout rootView, CardView firstView, CardView secondView,
      CardView thirdView, TextView firstText, EditText fourthView, RecyclerView sixthView,
      View seventhView, TextView secondText, TextView fifthView) {
    this.variant = 4;
    this.rootView = rootView;
    this.firstView = firstView;
    this.secondView = secondView;
    this.thirdView = thirdView;
    this.firstText = firstText;
    this.fourthView = fourthView;
    this.sixthView = sixthView;
    this.seventhView = seventhView;
    this.secondText = secondText;
    this.fifthView = fifthView;
  }

  /**
   * Variant 3 is the only one with a LinearLayout root, which getRoot's case 3 relies on.
   */
  public MultiStateBinding(LinearLayout rootView, MaterialCardView firstView, CardView secondView,
      CardView thirdView, EditText fourthView, LinearLayout fifthView, RecyclerView sixthView,
      View seventhView, TextView firstText, TextView secondText) {
    this.variant = 3;
    this.rootView = rootView;
    this.firstView = firstView;
    this.secondView = secondView;
    this.thirdView = thirdView;
    this.fourthView = fourthView;
    this.fifthView = fifthView;
    this.sixthView = sixthView;
    this.seventhView = seventhView;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  public MultiStateBinding(ConstraintLayout rootView, AppCompatButton thirdView,
      ConstraintLayout firstView, ConstraintLayout secondView, ImageView fourthView,
      TextView firstText, TextView secondText, TextView fifthView, TextView sixthView,
      TextView seventhView) {
    this.variant = 0;
    this.rootView = rootView;
    this.thirdView = thirdView;
    this.firstView = firstView;
    this.secondView = secondView;
    this.fourthView = fourthView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.fifthView = fifthView;
    this.sixthView = sixthView;
    this.seventhView = seventhView;
  }

  public MultiStateBinding(ConstraintLayout rootView, CardView firstView, CardView secondView,
      TextView firstText, ProgressBar thirdView, RecyclerView fourthView, TextView secondText,
      TextView fifthView, TextView sixthView, TextView seventhView) {
    this.variant = 5;
    this.rootView = rootView;
    this.firstView = firstView;
    this.secondView = secondView;
    this.firstText = firstText;
    this.thirdView = thirdView;
    this.fourthView = fourthView;
    this.secondText = secondText;
    this.fifthView = fifthView;
    this.sixthView = sixthView;
    this.seventhView = seventhView;
  }

  public MultiStateBinding(ConstraintLayout rootView, MaterialCardView firstView,
      SemiCircleDataUsageProgressView secondView, ProgressBar thirdView, RecyclerView fourthView,
      TextView firstText, TextView secondText, TextView fifthView, TextView sixthView,
      TextView seventhView) {
    this.variant = 1;
    this.rootView = rootView;
    this.firstView = firstView;
    this.secondView = secondView;
    this.thirdView = thirdView;
    this.fourthView = fourthView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.fifthView = fifthView;
    this.sixthView = sixthView;
    this.seventhView = seventhView;
  }

  /**
   * Binds an inflated layout whose views carry the ids named as the callers read them (View.NO_ID
   * for a view the layout lacks, which stays null).
   */
  private MultiStateBinding(int variant, View root, int primaryCard, int secondaryCard,
      int tertiaryCard, int listView, int valueText, int captionText, int footerText,
      int subtitleText, int titleText) {
    // The variant passed here must match the root's type, because getRoot casts by it. The
    // factories pass 0, 1 and 2, all of which are ConstraintLayout cases.
    this.variant = variant;
    this.rootView = (ViewGroup) root;
    // View.findViewById also matches the root itself, and it returns null for View.NO_ID; that is
    // how the welcome factory leaves three slots empty.
    this.firstView = root.findViewById(primaryCard);
    this.secondView = root.findViewById(secondaryCard);
    this.thirdView = root.findViewById(tertiaryCard);
    // The order of these assignments is the id-to-slot mapping the getters depend on: the listView
    // id lands in fourthView, which getListView returns.
    this.fourthView = root.findViewById(listView);
    this.fifthView = root.findViewById(valueText);
    this.sixthView = root.findViewById(captionText);
    this.seventhView = root.findViewById(footerText);
    this.firstText = root.findViewById(subtitleText);
    this.secondText = root.findViewById(titleText);
  }

  /** fragment_about (AboutFragment). */
  public static MultiStateBinding inflate(LayoutInflater inflater) {
    // fragment_about is bound as variant 2 and uses snake_case ids for five slots, so it looks up
    // different ids than fragment_help even where the slot is the same.
    return new MultiStateBinding(2, inflater.inflate(R.layout.fragment_about, null, false),
        R.id.primaryCard, R.id.secondaryCard, R.id.tertiary_card, R.id.listView, R.id.value_text,
        R.id.caption_text, R.id.footer_text, R.id.subtitle_text, R.id.titleText);
  }

  /** fragment_help (HelpFragment). */
  public static MultiStateBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
    // This is the only factory that takes a parent. With a parent and attach true, inflate returns
    // the parent, so the slots would then be searched in the parent's whole hierarchy.
    return new MultiStateBinding(0, inflater.inflate(R.layout.fragment_help, parent, attach),
        R.id.primaryCard, R.id.secondaryCard, R.id.tertiaryCard, R.id.listView, R.id.valueText,
        R.id.captionText, R.id.footerText, R.id.subtitleText, R.id.titleText);
  }

  /** fragment_welcome_to_esim (WelcomeToESimFragment). */
  public static MultiStateBinding inflateWelcomeToESim(LayoutInflater inflater) {
    // Passing View.NO_ID for secondaryCard, tertiaryCard and titleText leaves secondView,
    // thirdView and secondText null, so their getters return null for this variant.
    return new MultiStateBinding(1, inflater.inflate(R.layout.fragment_welcome_to_esim, null, false),
        R.id.primaryCard, View.NO_ID, View.NO_ID, R.id.listView, R.id.valueText, R.id.captionText,
        R.id.footerText, R.id.subtitleText, View.NO_ID);
  }

  // The names the callers read.
  public ViewGroup getRootLayout() { return rootView; }
  public View getPrimaryCard() { return firstView; }
  public View getSecondaryCard() { return secondView; }
  public View getTertiaryCard() { return thirdView; }
  public View getListView() { return fourthView; }
  public View getValueText() { return fifthView; }
  public View getCaptionText() { return sixthView; }
  public View getFooterText() { return seventhView; }
  public TextView getSubtitleText() { return firstText; }
  public TextView getTitleText() { return secondText; }

  @Override
  public View getRoot() {
    // Variant 3 is cast to LinearLayout; every other value, including 4, 5 and any unknown one, is
    // cast to ConstraintLayout.
    switch (variant) {
      case 0:
        return (ConstraintLayout) rootView;
      case 1:
        return (ConstraintLayout) rootView;
      case 2:
        return (ConstraintLayout) rootView;
      case 3:
        return (LinearLayout) rootView;
      case 4:
        return (ConstraintLayout) rootView;
      default:
        return (ConstraintLayout) rootView;
    }
  }
}
