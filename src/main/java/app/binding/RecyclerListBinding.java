/*
 * Binds list layouts into a root, one content view and one text view, with a variant that getRoot
 * uses to choose the root's cast. bind wraps an already inflated section row as variant 1 and does
 * not check its lookups. inflate builds the search list as variant 4 and throws a
 * NullPointerException naming the first missing id. The getters read the same two fields under
 * other names.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadevan.app.R;

import com.google.android.material.card.MaterialCardView;

public final class RecyclerListBinding implements ViewBinding {
  // Selects which of the layouts sharing this binding class was inflated.
  public final int variant;

  public final ViewGroup rootView;

  public final View contentView;

  public final TextView textView;

  public RecyclerListBinding(ViewGroup rootView, View contentView, TextView textView,
      int variant) {
    this.variant = variant;
    this.rootView = rootView;
    this.contentView = contentView;
    this.textView = textView;
  }

  /**
   * Variant 3 has a MaterialCardView root, which getRoot's case 3 depends on.
   */
  public RecyclerListBinding(MaterialCardView rootView, TextView textView, TextView contentView) {
    this.variant = 3;
    this.rootView = rootView;
    this.textView = textView;
    this.contentView = contentView;
  }

  @Override
  public View getRoot() {
    switch (variant) {
      case 0:
        return (ConstraintLayout) rootView;
      case 1:
        return (LinearLayout) rootView;
      case 2:
        return (MaterialCardView) rootView;
      case 3:
        return (MaterialCardView) rootView;
      default:
        return (LinearLayout) rootView;
    }
  }

  /** recycler_list, the contacts section row (variant 1): caption text and its inner list. */
  public static RecyclerListBinding bind(View view) {
    // The header id fills contentView and the caption id fills textView. findViewById returns null
    // for a missing id, and nothing here checks for it.
    return new RecyclerListBinding((LinearLayout) view, view.findViewById(R.id.header),
        (TextView) view.findViewById(R.id.caption), 1);
  }

  // The names the callers read.
  public TextView getCaption() { return textView; }
  /**
   * The cast succeeds only when contentView is a RecyclerView, as inflate guarantees for variant
   * 4; bind stores whatever view carries the header id.
   */
  public RecyclerView getHeader() { return (RecyclerView) contentView; }
  public View getRecyclerList() { return contentView; }

  public static RecyclerListBinding inflate(LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.layout_list_with_search, null, false);
    int id;
    missingId: {
      id = R.id.listRecyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.listSearchEditText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      // The EditText goes into textView, which its TextView type allows, so getCaption returns the
      // search field in this variant.
      return new RecyclerListBinding((LinearLayout) rootView, recyclerView, editText, 4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
