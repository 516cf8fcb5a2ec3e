/*
 * Plain holder for a country row's views, filled entirely by its constructor. getRoot hands back
 * the row's root layout.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Binding of the country row (item_country); CountryListAdapter looks its views up itself. */
public final class CountryItemBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final TextView codeText;

  public final ImageView flagImage;

  public final TextView nameText;

  /**
   * No lookup or null check happens here: the caller supplies each view.
   */
  public CountryItemBinding(ConstraintLayout root, TextView codeText, ImageView flagImage, TextView nameText) {
    this.root = root;
    this.codeText = codeText;
    this.flagImage = flagImage;
    this.nameText = nameText;
  }

  @Override
  public View getRoot() {
    return root;
  }
}
