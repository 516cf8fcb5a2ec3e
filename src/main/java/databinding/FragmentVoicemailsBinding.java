/*
 * Inflates fragment_voicemails and checks that each required view exists before building the
 * binding, which then only holds the found views and the ConstraintLayout root. inflate looks the
 * IDs up one at a time and, on the first miss, turns that ID into its resource name for the error.
 * The constructor does no lookups, so it can also be called with views obtained elsewhere.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadevan.app.R;

/**
 * Views of fragment_voicemails: the profile card, the search field, the "no results" text, the
 * slide-in error card with its text, the list card with its list and the empty-inbox text.
 */
public final class FragmentVoicemailsBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final CardView primaryCard;

  public final EditText listView;

  public final TextView valueText;

  public final CardView tertiaryCard;

  public final TextView titleText;

  public final CardView secondaryCard;

  public final RecyclerView captionText;

  public final TextView subtitleText;

  /**
   * Stores the views as given, without null checks; only inflate verifies them.
   */
  public FragmentVoicemailsBinding(ConstraintLayout root, CardView primaryCard, EditText listView,
      TextView valueText, CardView tertiaryCard, TextView titleText, CardView secondaryCard,
      RecyclerView captionText, TextView subtitleText) {
    this.root = root;
    this.primaryCard = primaryCard;
    this.listView = listView;
    this.valueText = valueText;
    this.tertiaryCard = tertiaryCard;
    this.titleText = titleText;
    this.secondaryCard = secondaryCard;
    this.captionText = captionText;
    this.subtitleText = subtitleText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static FragmentVoicemailsBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent, so the root is returned unattached for the caller to add.
    View rootView = inflater.inflate(R.layout.fragment_voicemails, null, false);
    // The lookups run in order and stop at the first missing view, which the exception names.
    int id;
    // A labelled block: each failed lookup breaks out with id still set to the missing ID, and
    // only a full pass reaches the return inside.
    missingId: {
      id = R.id.primaryCard;
      // findChildViewById searches the root's descendants, not the root itself.
      CardView primaryCard = ViewBindings.findChildViewById(rootView, id);
      if (primaryCard == null) break missingId;
      id = R.id.listView;
      EditText listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) break missingId;
      id = R.id.valueText;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) break missingId;
      id = R.id.tertiaryCard;
      CardView tertiaryCard = ViewBindings.findChildViewById(rootView, id);
      if (tertiaryCard == null) break missingId;
      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) break missingId;
      id = R.id.secondaryCard;
      CardView secondaryCard = ViewBindings.findChildViewById(rootView, id);
      if (secondaryCard == null) break missingId;
      id = R.id.captionText;
      RecyclerView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) break missingId;
      id = R.id.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) break missingId;
      // The cast assumes the layout's root element is a ConstraintLayout; any other root class
      // throws ClassCastException.
      return new FragmentVoicemailsBinding((ConstraintLayout) rootView, primaryCard, listView,
          valueText, tertiaryCard, titleText, secondaryCard, captionText, subtitleText);
    }
    // Example: if tertiaryCard is missing, id still equals R.id.tertiaryCard, and getResourceName
    // yields its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
