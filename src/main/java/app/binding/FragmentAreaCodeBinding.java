/*
 * Binds the area-code screen's views. inflate creates fragment_area_code, and the private
 * constructor finds each required view by ID through req, which throws on the first missing one.
 * Fields are typed as the narrowest class callers need, with most left as plain View.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadevan.app.R;

/**
 * Binding of fragment_area_code: the verification prompt, the three area-code digits, the code
 * search and the confirm button.
 */
public final class FragmentAreaCodeBinding implements ViewBinding {
  public final View rootView;

  public final CardView errorCard;

  public final TextView errorText;

  public final View verifyLayout;

  public final View verificationBanner;

  public final TextView verifyDescription;

  public final View contentLayout;

  public final View areaCodeLayout;

  public final View areaCodeDigitOne;

  public final EditText firstDigitInput;

  public final View areaCodeDigitTwo;

  public final EditText secondDigitInput;

  public final View areaCodeDigitThree;

  public final EditText thirdDigitInput;

  public final View areaCodeContent;

  public final EditText areaCodeInput;

  public final View searchCard;

  public final View filterCard;

  public final View refreshCard;

  public final TextView stateText;

  public final View loadingProgress;

  public final View progressBar;

  public final View suggestionsLayout;

  public final RecyclerView areaCodeList;

  public final View numberListLayout;

  public final View confirmContent;

  public final View continueButton;

  public final View confirmProgress;

  /**
   * Private, so the only way in is inflate and every field is resolved from a freshly inflated
   * hierarchy. Lookups run in field order, so when several views are missing, the first one in
   * this list is reported.
   */
  private FragmentAreaCodeBinding(View rootView) {
    this.rootView = rootView;
    errorCard = req(rootView, R.id.errorCard);
    errorText = req(rootView, R.id.errorText);
    verifyLayout = req(rootView, R.id.verifyLayout);
    verificationBanner = req(rootView, R.id.verificationBanner);
    verifyDescription = req(rootView, R.id.verifyDescription);
    contentLayout = req(rootView, R.id.contentLayout);
    areaCodeLayout = req(rootView, R.id.areaCodeLayout);
    areaCodeDigitOne = req(rootView, R.id.areaCodeDigitOne);
    // req's type is inferred from the field. A view found under this ID that is not an EditText
    // fails with ClassCastException at the assignment, not inside req.
    firstDigitInput = req(rootView, R.id.firstDigitInput);
    areaCodeDigitTwo = req(rootView, R.id.areaCodeDigitTwo);
    secondDigitInput = req(rootView, R.id.secondDigitInput);
    areaCodeDigitThree = req(rootView, R.id.areaCodeDigitThree);
    thirdDigitInput = req(rootView, R.id.thirdDigitInput);
    areaCodeContent = req(rootView, R.id.areaCodeContent);
    areaCodeInput = req(rootView, R.id.areaCodeInput);
    searchCard = req(rootView, R.id.searchCard);
    filterCard = req(rootView, R.id.filterCard);
    refreshCard = req(rootView, R.id.refreshCard);
    stateText = req(rootView, R.id.stateText);
    loadingProgress = req(rootView, R.id.loadingProgress);
    progressBar = req(rootView, R.id.progressBar);
    suggestionsLayout = req(rootView, R.id.suggestionsLayout);
    // Likewise, the view under areaCodeList's ID must be a RecyclerView.
    areaCodeList = req(rootView, R.id.areaCodeList);
    numberListLayout = req(rootView, R.id.numberListLayout);
    confirmContent = req(rootView, R.id.confirmContent);
    continueButton = req(rootView, R.id.continueButton);
    confirmProgress = req(rootView, R.id.confirmProgress);
  }

  // A missing view fails at inflation, with its resource name in the message.
  private static <T extends View> T req(View rootView, int id) {
    // findChildViewById searches below rootView by ID and returns null when nothing matches.
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      // The message carries the resource's full name rather than its bare number.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return view;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static FragmentAreaCodeBinding inflate(LayoutInflater inflater) {
    // The null parent with attachToRoot false leaves the view unattached, with its layout_
    // attributes unapplied until a container adds it.
    return new FragmentAreaCodeBinding(inflater.inflate(R.layout.fragment_area_code, null, false));
  }
}
