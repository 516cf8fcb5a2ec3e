package app.swipe;

import com.chauthai.swipereveallayout.SwipeRevealLayout;

/**
 * SwipeDragCallback passes 1 or 2 as the side argument of onOpened.
 */
public interface SwipeListener {

    /**
     * Invoked when the panel becomes fully open.
     */
    void onOpened(SwipeRevealLayout view, int side);

    /**
     * Invoked when the panel becomes closed.
     */
    void onClosed(SwipeRevealLayout view);

    /**
     * Invoked while the panel is sliding.
     */
    void onSlide(SwipeRevealLayout view, float slideOffset);
}
