// Stand-in for chrisbanes' com.github.chrisbanes.photoview.PhotoView: not served by any registry;
// only what the app uses: an ImageView (inflated from a layout, read with getDrawable()). No zoom.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView that shows a photo (the stand-in does not pinch-zoom; it fits the image in). */
public class PhotoView extends ImageView {
    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "scaleType") == null) {
            setScaleType(ScaleType.FIT_CENTER);
        }
    }
}
