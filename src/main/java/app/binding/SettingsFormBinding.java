/*
 * Binds two settings layouts into a root and five named view fields, plus a variant that getRoot
 * reads even though both of its cases return the same root. inflate builds the call-forwarding
 * sheet through the variant 0 constructor. That constructor keeps the save card, number input,
 * progress bar, switch and title, and drops the second card. Two of the getters look their views
 * up on every call instead of reading a field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quadevan.app.R;

public final class SettingsFormBinding implements ViewBinding {
  // Selects which of the layouts sharing this binding class was inflated.
  public final int variant;

  public final ConstraintLayout rootView;

  public final TextView titleText;

  /**
   * Typed View so that variant 0 can store a CardView here and variant 1 a TextView.
   */
  public final View addCallCenterCard;

  public final TextView companyTextInput;

  public final View descriptionArea;

  /**
   * Typed TextView so it can hold variant 0's SwitchCompat, which is a TextView subclass, as well
   * as variant 1's plain TextView.
   */
  public final TextView diallerCallSwitch;

  /**
   * otherCard is accepted but not stored; getCardView finds the same card again by id.
   */
  public SettingsFormBinding(ConstraintLayout rootView, CardView addCallCenterCard,
      CardView otherCard, EditText companyTextInput, ProgressBar descriptionArea,
      SwitchCompat diallerCallSwitch, TextView titleText) {
    this.variant = 0;
    this.rootView = rootView;
    this.addCallCenterCard = addCallCenterCard;
    this.companyTextInput = companyTextInput;
    this.descriptionArea = descriptionArea;
    this.diallerCallSwitch = diallerCallSwitch;
    this.titleText = titleText;
  }

  public SettingsFormBinding(ConstraintLayout rootView, TextView titleText,
      TextView addCallCenterCard, TextView companyTextInput, TextView descriptionArea,
      TextView diallerCallSwitch) {
    this.variant = 1;
    this.rootView = rootView;
    this.titleText = titleText;
    this.addCallCenterCard = addCallCenterCard;
    this.companyTextInput = companyTextInput;
    this.descriptionArea = descriptionArea;
    this.diallerCallSwitch = diallerCallSwitch;
  }

  /**
   * bottom_sheet_call_forwarding (SettingsFragment.showRingtoneSheet, variant 0): the save card is
   * addCallCenterCard, the number input companyTextInput, the progress bar descriptionArea and the
   * forwarding switch diallerCallSwitch.
   */
  public static SettingsFormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
    View root = inflater.inflate(R.layout.bottom_sheet_call_forwarding, parent, attach);
    // The lookups are unchecked findViewById calls, so a missing id reaches the constructor as
    // null; the casts apply only to non-null results.
    return new SettingsFormBinding((ConstraintLayout) root,
        (CardView) root.findViewById(R.id.alertSaveButton), (CardView) root.findViewById(R.id.cardView),
        (EditText) root.findViewById(R.id.inputText), (ProgressBar) root.findViewById(R.id.progressBar),
        (SwitchCompat) root.findViewById(R.id.searchSwitch), (TextView) root.findViewById(R.id.titleText));
  }

  // The names the callers read.
  public View getAlertSaveButton() { return addCallCenterCard; }
  public TextView getInputText() { return companyTextInput; }
  public View getProgressBar() { return descriptionArea; }
  /**
   * Both switch getters cast the same field. The cast succeeds in variant 0 and throws
   * ClassCastException in variant 1 unless that TextView is in fact a SwitchCompat.
   */
  public SwitchCompat getSearchSwitch() { return (SwitchCompat) diallerCallSwitch; }
  public SwitchCompat getForwardingSwitch() { return (SwitchCompat) diallerCallSwitch; }
  /**
   * This getter and the next one search the root on each call, so they return null when the layout
   * has no view with that id.
   */
  public View getCardView() { return rootView.findViewById(R.id.cardView); }
  public View getActionButton() { return rootView.findViewById(R.id.actionButton); }

  @Override
  public View getRoot() {
    switch (variant) {
      case 0:
        return rootView;
      default:
        return rootView;
    }
  }
}
