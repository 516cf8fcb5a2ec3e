/*
 * Binds the views of several layouts into one class and records in variant which layout was
 * inflated, so that getRoot can cast the shared root back to that layout's container type. Each
 * factory inflates a layout, looks up its children by id and passes them to the constructor for
 * that variant. The card-form inflate throws a NullPointerException that names the first missing
 * id, while the other two factories leave a missing view null. Which view a getter returns depends
 * on the variant.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadevan.app.R;
import com.stripe.android.view.CardMultilineWidget;

public final class CardFormBinding implements ViewBinding {
  // Selects which of the layouts sharing this binding class was inflated.
  public final int variant;

  /**
   * Typed as ViewGroup so one field can hold the ConstraintLayout or LinearLayout root of any
   * variant; getRoot narrows it again.
   */
  public final ViewGroup rootView;

  /**
   * Holds the CardView in variant 0, the first card in variant 1, and the ProgressBar in variant
   * 2.
   */
  public final View primaryView;

  /**
   * Holds an ImageView in variant 0, the second card in variant 1, and the EditText in variant 2;
   * getFormView, getActionCard and getInput all return this one field.
   */
  public final View secondaryView;

  public final TextView textView;

  public final View detailView;

  // The save card of variant 2 (the caller-name sheet).
  public View alertSaveButton;

  public CardFormBinding(ViewGroup rootView, CardView primaryView, ViewGroup secondaryView,
      TextView textView, View detailView, int variant) {
    this.variant = variant;
    this.rootView = rootView;
    this.primaryView = primaryView;
    this.secondaryView = secondaryView;
    this.textView = textView;
    this.detailView = detailView;
  }

  /**
   * Variant 2 stores the CardView in alertSaveButton and the ProgressBar in primaryView, so
   * getCardView returns the progress bar here. The other constructors leave alertSaveButton null.
   */
  public CardFormBinding(ConstraintLayout rootView, CardView cardView, EditText secondaryView,
      ProgressBar primaryView, TextView textView, TextView detailView) {
    this.variant = 2;
    this.rootView = rootView;
    this.alertSaveButton = cardView;
    this.secondaryView = secondaryView;
    this.primaryView = primaryView;
    this.textView = textView;
    this.detailView = detailView;
  }

  public CardFormBinding(ConstraintLayout rootView, ImageView secondaryView, CardView primaryView,
      TextView textView, TextView detailView) {
    this.variant = 0;
    this.rootView = rootView;
    this.secondaryView = secondaryView;
    this.primaryView = primaryView;
    this.textView = textView;
    this.detailView = detailView;
  }

  public CardFormBinding(ConstraintLayout rootView, TextView textView, TextView detailView,
      TextView secondaryView, TextView primaryView) {
    this.variant = 3;
    this.rootView = rootView;
    this.textView = textView;
    this.detailView = detailView;
    this.secondaryView = secondaryView;
    this.primaryView = primaryView;
  }

  // The names the callers read.
  public ViewGroup getRootLayout() { return rootView; }
  public View getCardView() { return primaryView; }
  public View getFormView() { return secondaryView; }
  public View getActionCard() { return secondaryView; }
  public TextView getLabel() { return textView; }
  public View getFooter() { return detailView; }
  /**
   * The cast succeeds only when secondaryView is an EditText, as in variant 2. Variant 0 holds an
   * ImageView there and variant 1 a CardView, so the call throws ClassCastException in those
   * variants.
   */
  public EditText getInput() { return (EditText) secondaryView; }

  /** bottom_sheet_new_country (NewCountryDetectedBottomSheet, variant 0). */
  public static CardFormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
    // The ConstraintLayout cast needs inflate to return the layout's own root. LayoutInflater does
    // that when attach is false or parent is null; with a parent and attach true it returns parent
    // instead.
    View root = inflater.inflate(R.layout.bottom_sheet_new_country, parent, attach);
    // These findViewById lookups are not checked, so a missing id passes null into the constructor
    // instead of throwing.
    return new CardFormBinding((ConstraintLayout) root, (ImageView) root.findViewById(R.id.formView),
        (CardView) root.findViewById(R.id.cardView), (TextView) root.findViewById(R.id.label),
        (TextView) root.findViewById(R.id.footer));
  }

  /** bottom_sheet_caller_name (SettingsFragment.showGreetingSheet, variant 2). */
  public static CardFormBinding inflateCallerName(LayoutInflater inflater, ViewGroup parent, boolean attach) {
    View root = inflater.inflate(R.layout.bottom_sheet_caller_name, parent, attach);
    return new CardFormBinding((ConstraintLayout) root, (CardView) root.findViewById(R.id.alertSaveButton),
        (EditText) root.findViewById(R.id.input), (ProgressBar) root.findViewById(R.id.progressBar),
        (TextView) root.findViewById(R.id.label), (TextView) root.findViewById(R.id.footer));
  }

  @Override
  public View getRoot() {
    // Variants 0, 2 and 3 are cast to ConstraintLayout and variant 1 to LinearLayout; any other
    // value is cast to ScrollView.
    switch (variant) {
      case 0:
        return (ConstraintLayout) rootView;
      case 1:
        return (LinearLayout) rootView;
      case 2:
        return (ConstraintLayout) rootView;
      case 3:
        return (ConstraintLayout) rootView;
      default:
        return (ScrollView) rootView;
    }
  }

  /**
   * Checks thirteen ids in a fixed order inside a labeled block, and the first lookup that returns
   * null breaks out. Five of the ids are kept and the rest are checked only for presence, but a
   * missing one of those still fails the inflate.
   */
  public static CardFormBinding inflate(LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.bottom_sheet_card_form, null, false);
    LinearLayout rootLayout = (LinearLayout) rootView;
    int id;
    // Each step assigns id before its lookup, so after a break id still holds the view that was
    // missing.
    missingId: {
      id = R.id.cardform_00b1;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = R.id.cardform_0156;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = R.id.cardFormFirstCard;
      CardView firstCard = ViewBindings.findChildViewById(rootView, id);
      if (firstCard == null) {
        break missingId;
      }

      id = R.id.cardFormSecondCard;
      CardView secondCard = ViewBindings.findChildViewById(rootView, id);
      if (secondCard == null) {
        break missingId;
      }

      id = R.id.cardform_019a;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = R.id.cardFormEditText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.cardform_0347;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = R.id.cardFormMultilineWidget;
      CardMultilineWidget cardMultilineWidget = ViewBindings.findChildViewById(rootView, id);
      if (cardMultilineWidget == null) {
        break missingId;
      }

      id = R.id.cardform_055f;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = R.id.cardform_05db;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = R.id.cardform_0604;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = R.id.cardform_0608;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = R.id.cardform_060a;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed. The first card becomes primaryView, the
      // second card secondaryView, the EditText textView and the card widget detailView.
      return new CardFormBinding(rootLayout, firstCard, secondCard, editText, cardMultilineWidget,
          1);
    }
    // getResourceName returns the package:type/entry name, so the message gives the id's name
    // rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
