package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.quadevan.app.R;

/**
 * Binding of fragment_welcome: the image and text pagers, the page dots and the skip/next buttons.
 */
public final class WelcomeBinding implements ViewBinding {
  public final View rootView;

  public final ViewPager2 imagePager;

  public final ViewPager2 textPager;

  public final LinearLayout indicatorLayout;

  public final View skipButton;

  public final View nextButton;

  public final TextView btnNext;

  // The root itself: hidden until the carousel is set up, then shown.
  public final View overlay;

  private WelcomeBinding(View rootView, ViewPager2 imagePager, ViewPager2 textPager,
      LinearLayout indicatorLayout, View skipButton, View nextButton, TextView btnNext) {
    this.rootView = rootView;
    this.imagePager = imagePager;
    this.textPager = textPager;
    this.indicatorLayout = indicatorLayout;
    this.skipButton = skipButton;
    this.nextButton = nextButton;
    this.btnNext = btnNext;
    this.overlay = rootView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static WelcomeBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.imagePager;
      ViewPager2 imagePager = ViewBindings.findChildViewById(rootView, id);
      if (imagePager == null) {
        break missingId;
      }
      id = R.id.textPager;
      ViewPager2 textPager = ViewBindings.findChildViewById(rootView, id);
      if (textPager == null) {
        break missingId;
      }
      id = R.id.indicatorLayout;
      LinearLayout indicatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (indicatorLayout == null) {
        break missingId;
      }
      id = R.id.skipButton;
      View skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }
      id = R.id.nextButton;
      View nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }
      id = R.id.btnNext;
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }
      return new WelcomeBinding(rootView, imagePager, textPager, indicatorLayout, skipButton,
          nextButton, btnNext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
