// Stand-in for chrisbanes' com.github.chrisbanes.photoview.OnViewTapListener (see PhotoView.java).
package com.github.chrisbanes.photoview;

import android.view.View;

/** Told of a tap on the view, with where it landed. */
public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
