/*
 * Binds fragment_settings by hand in the pattern of generated view binding: inflate creates the
 * root, the constructor looks up every view through find, and getRoot returns that root.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadevan.app.R;

/**
 * Binding for fragment_settings: the back text, the ten setting cards and the ringtone spinner.
 */
public final class SettingsLayoutBinding implements ViewBinding {
  private final View rootView;

  /**
   * Typed only as View, so any view class in the layout fits, and the cards' concrete types are
   * never checked.
   */
  public final View settingsText, cardView1Button, cardView2Button, cardView3Button,
      cardView4Button, cardView5Button, cardView6Button, cardView7Button, cardView8Button,
      cardView9Button, cardView10Button;

  public final Spinner spinner;

  /**
   * Lookups run in declaration order, and the first missing id throws, so no partly built binding
   * is returned.
   */
  private SettingsLayoutBinding(View rootView) {
    this.rootView = rootView;
    settingsText = find(rootView, R.id.settingsText);
    cardView1Button = find(rootView, R.id.cardView1Button);
    cardView2Button = find(rootView, R.id.cardView2Button);
    cardView3Button = find(rootView, R.id.cardView3Button);
    cardView4Button = find(rootView, R.id.cardView4Button);
    cardView5Button = find(rootView, R.id.cardView5Button);
    cardView6Button = find(rootView, R.id.cardView6Button);
    cardView7Button = find(rootView, R.id.cardView7Button);
    cardView8Button = find(rootView, R.id.cardView8Button);
    cardView9Button = find(rootView, R.id.cardView9Button);
    cardView10Button = find(rootView, R.id.cardView10Button);
    spinner = find(rootView, R.id.spinner);
  }

  /** Like generated view binding, a missing view fails at once with its resource name. */
  public static <T extends View> T find(View rootView, int id) {
    // The result is cast unchecked to T, so a view of another class throws ClassCastException
    // where the caller assigns it, as the spinner field does.
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException(
          "Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    return view;
  }

  public static SettingsLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attach set to false turns the root's layout_ attributes into
    // LayoutParams without adding the root. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new SettingsLayoutBinding(root);
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
