/*
 * Gesture listener whose kind selects its target type: 0 a SwipeRevealLayout, 1 a ClickableItem, 2
 * a GestureCropImageView. For kind 0 it sets the layout's e flag to false on a down event and to
 * true once a scroll or fling follows. Kind 1 forwards long presses, and kind 2 pans the crop view
 * on scroll and starts a zoom animation on double tap. Most events a kind does not handle fall
 * back to SimpleOnGestureListener.
 */
package app.swipe;

import app.photo.ClickableItem;
import app.cropview.ZoomAnimation;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.yalantis.ucrop.view.GestureCropImageView;

public final class SwipeGestureListener extends
    GestureDetector.SimpleOnGestureListener {

    /**
     * 0 = swipe
     * 1 = click
     * 2 = zoom
     */
    public final Object target;
    /**
     * Takes the codes listed above; the target's type must match the code, or the casts in the
     * handlers fail.
     */
    public final int kind;

    public SwipeGestureListener(Object target,
                                int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onDown(final MotionEvent event) {

        switch (this.kind) {

            case 0: {
                SwipeRevealLayout swipeRevealLayout = (SwipeRevealLayout) this.target;

                swipeRevealLayout.e = false;
                // Returning true reports the down event as handled for kind 0; kinds 1 and 2 get
                // the default result.
                return true;
            }
            case 1:
            default: {
                return super.onDown(event);
            }
        }
    }

    @Override
    public boolean 
    onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        switch (this.kind) {

            case 0: {
                SwipeRevealLayout swipeRevealLayout = (SwipeRevealLayout) this.target;
                // Any scroll marks e as true, and returning false leaves the motion unconsumed by
                // this detector.
                swipeRevealLayout.e = true;

                swipeRevealLayout.getParent();
                return false;
            }
            case 2: {
                ((GestureCropImageView) this.target).b(-distanceX, -distanceY);
                return true;
            }
            case 1:
            default: {
                return super.onScroll(e1, e2, distanceX, distanceY);

            }
        }
    }

    @Override public final boolean onDoubleTap(final MotionEvent event) {
        switch (this.kind) {

            case 2: {
                GestureCropImageView cropImageView = (GestureCropImageView) this.target;
                float targetScale = cropImageView.getDoubleTapTargetScale();
                float x = event.getX();
                float y = event.getY();

                // The double-tap target is capped at the maximum scale: with current 1, target 3
                // and max 2.5, the animation runs from 1 by a delta of 1.5, centred on the tap
                // point.
                if (targetScale > cropImageView.getMaxScale()) {
                    targetScale = cropImageView.getMaxScale();
                }
                final float currentScale = cropImageView.getCurrentScale();

                // The animation is stored in the view's y field before it is posted.
                cropImageView.post(cropImageView.y = new ZoomAnimation(cropImageView,
                     currentScale, targetScale - currentScale, x, y));

                return super.onDoubleTap(event);
            }
            case 0:
            case 1:
            default: {
                return super.onDoubleTap(event);
            }
        }

    }

    @Override public final boolean onFling(MotionEvent e1, MotionEvent e2,
                                     float velocityX, float velocityY) {
        switch (this.kind) {
            case 0: {
                SwipeRevealLayout swipeRevealLayout = (SwipeRevealLayout) this.target;
                swipeRevealLayout.e = true;
                return false;
            }
            case 1: {

                ClickableItem clickableItem = (ClickableItem) this.target;

                return false;
            }
            case 2:
            default: {
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        }
    }

    @Override
    public void onLongPress(MotionEvent e) {

        switch (this.kind) {
            case 1: {
                ClickableItem clickableItem = (ClickableItem) this.target;
                // A long press on a ClickableItem reaches its longClickListener with the item's
                // view, and is skipped when no listener is set.
                if (clickableItem.longClickListener != null) {
                    clickableItem.longClickListener.onLongClick(clickableItem.view);
                }

                return;
            }

            case 0:
            case 2:
            default: {
                super.onLongPress(e);
            }
        }

    }
}
