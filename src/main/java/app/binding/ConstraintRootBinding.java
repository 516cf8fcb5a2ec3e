/*
 * Binds two layouts, activity_main and the item_contact row, and records which one it holds in
 * variant. Both go through bind, which requires one child view by id and throws a
 * NullPointerException naming the id if that child is absent. After the check, bind casts the root
 * to ConstraintLayout. getRoot returns that root for every variant.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadevan.app.R;

public final class ConstraintRootBinding implements ViewBinding {
  // Selects which of the layouts sharing this binding class was inflated.
  public final int variant;

  public final ConstraintLayout rootLayout;

  public final View contentView;

  public ConstraintRootBinding(ConstraintLayout rootLayout, View contentView, int variant) {
    this.variant = variant;
    this.rootLayout = rootLayout;
        this.contentView = contentView;

  }

  /** activity_main (variant 0): contentView is the BottomNavigationView content_view. */
  public static ConstraintRootBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_main, null, false), R.id.content_view, 0);
  }

  /** The contact row item_contact (variant 1): contentView is the name TextView. */
  public static ConstraintRootBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
    return bind(inflater.inflate(R.layout.item_contact, parent, attach), R.id.contactName, 1);
  }

  private static ConstraintRootBinding bind(View root, int contentId, int variant) {
    // findChildViewById searches only below the root, so an id set on the root view itself counts
    // as missing here.
    View content = ViewBindings.findChildViewById(root, contentId);
    if (content == null) {
      throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(contentId));
    }
    return new ConstraintRootBinding((ConstraintLayout) root, content, variant);
  }

  @Override
  public View getRoot() {
    switch (variant) {
      case 0:
        return rootLayout;
      default:
        return rootLayout;
    }
  }
}
