package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding shared by several layouts; the variant field records which layout produced it, and every
 * variant returns the same root layout.
 */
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
