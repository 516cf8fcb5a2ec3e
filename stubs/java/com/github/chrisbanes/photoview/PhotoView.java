// Stand-in for chrisbanes' com.github.chrisbanes.photoview.PhotoView: not served by any registry;
// only what the app uses: an ImageView (inflated from a layout, read with getDrawable()) that tells
// a listener of taps. No zoom.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/** An ImageView that shows a photo (the stand-in does not pinch-zoom; it fits the image in). */
public class PhotoView extends ImageView {
    private float tapX, tapY;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "scaleType") == null) {
            setScaleType(ScaleType.FIT_CENTER);
        }
    }

    /** A tap (a click on the view) reaches {@code listener} with the point touched last. */
    public void setOnViewTapListener(OnViewTapListener listener) {
        // Taps reach the listener as clicks, so this replaces any click listener set before; the
        // library reports confirmed single taps from its own gesture detector instead.
        setOnClickListener(v -> listener.onViewTap(v, tapX, tapY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        tapX = event.getX();
        tapY = event.getY();
        return super.onTouchEvent(event);
    }
}
