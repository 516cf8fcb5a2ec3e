/*
 * Drives dragging of a SwipeRevealLayout's view a through ViewDragHelper. It captures a on touches
 * and edge drags, clamps each proposed position so a travels no farther than the matching child
 * returned by c.findChild, and records the last direction flag in o. Position changes move the
 * children along when j is 1 and are reported to the layout's SwipeListener s. Drag-state changes
 * are mapped into the layout's int i and passed to r, and on release, velocity and position decide
 * between f(true) and e(true). Direction flags 1, 2, 4 and 8 are tested as bits of m, n and o
 * throughout.
 */
package app.swipe;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.chauthai.swipereveallayout.SwipeRevealLayout;

import app.imaging.ImageDecoderHolder;

import java.util.HashSet;

public final class SwipeDragCallback extends ViewDragHelper.Callback {

    public final SwipeRevealLayout layout;

    public SwipeDragCallback(SwipeRevealLayout layout) {
        this.layout = layout;
    }

    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        // Starting from the child's current left means that a move in a direction whose bit is not
        // set in both m and n is rejected, and the view stays where it is.
        int newLeft = child.getLeft();

        if ((layout.m & 1) > 0 &&
            left > layout.b.left &&
            (layout.n & 1) > 0) {

            // A rightward move is held between b.left and b.left plus the width of child 1: with
            // b.left 0 and width 200, a proposed left of 250 becomes 200; if there is no child 1,
            // the view does not move.
            ChildInfo rightInfo = layout.c.
                    findChild(1);

            if (rightInfo != null) {
                int realRightDragDistance = layout.b.
                        left +
                        rightInfo.view.
                                getWidth();
                newLeft = Math.min(left, realRightDragDistance);
                newLeft = Math.max(newLeft, layout.b.
                        left);

                layout.o = 1;
            }
        }

        if ((layout.m & 2) > 0 &&
            left < layout.b.left &&
            (layout.n & 2) > 0) {

            // A leftward move is held between b.left minus the width of child 2 and b.left, so
            // with b.left 0 and width 150, a proposed -180 becomes -150.
            ChildInfo leftInfo = layout.c.findChild(
                    2);

            if (leftInfo != null) {
                int realLeftDragDistance =
                        layout.b.left;
                newLeft = Math.max(left, realLeftDragDistance -
                        leftInfo.view.getWidth());
                newLeft = Math.min(newLeft, layout.b.
                        left);
                layout.o = 2;
            }
        }
        return newLeft;
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        // The same scheme applies vertically: bit 4 allows moves below b.top up to child 4's
        // height, bit 8 allows moves above it up to child 8's height, and o records which one
        // applied.
        int newTop = child.getTop();

        if ((layout.m & 4) > 0 &&
            top > layout.b.top &&
            (layout.n & 4) > 0) {

            ChildInfo bottomInfo = layout.c.
                    findChild(4);

            if (bottomInfo != null) {
                int realBottomDragDistance = layout.b.
                        top +
                        bottomInfo.view.getHeight();
                newTop = Math.min(top, realBottomDragDistance);
                newTop = Math.max(newTop, layout.b.top);

                layout.o = 4;
            }
        }

        if ((layout.m & 8) > 0 &&
            top < layout.b.top &&
            (layout.n & 8) > 0) {

            ChildInfo topInfo = layout.c.findChild(
                    8);

            if (topInfo != null)  {
                int realTopDragDistance = layout.b.top;
                newTop = Math.max(top, realTopDragDistance -
                        topInfo.view.getHeight());
                newTop = Math.min(newTop, layout.b.top);
                layout.o = 8;
            }
        }
        return newTop;
    }

    @Override
    public void onEdgeDragStarted(int edgeFlags, int pointerId) {
        super.onEdgeDragStarted(edgeFlags, pointerId);
        // Edge drags are ignored while f is set, and they start only when m is exactly the single
        // flag matching the touched edge; an m with several bits set never captures here.
        if (layout.f)
            return;
        boolean edgeStartLeft = (layout.m == 2) &&
            edgeFlags == ViewDragHelper.EDGE_LEFT;
        boolean edgeStartRight = (layout.m == 1) &&
            edgeFlags == ViewDragHelper.EDGE_RIGHT;
        boolean edgeStartBottom = (layout.m == 4) &&
            edgeFlags == ViewDragHelper.EDGE_BOTTOM;
        boolean edgeStartTop = (layout.m == 8) &&
            edgeFlags == ViewDragHelper.EDGE_TOP;
        if (edgeStartLeft || edgeStartRight
            || edgeStartBottom || edgeStartTop) {
            // The layout's own view a is captured, whatever view lies under the edge.
            layout.p.captureChildView(layout.a, pointerId);
        }
    }

    @Override
    public void onViewDragStateChanged(int state) {
        super.onViewDragStateChanged(state);
        // The previous value is kept so that r is told only about real changes.
        int prevState = layout.i;
        switch (state) {
            case ViewDragHelper.STATE_DRAGGING: {
                // STATE_SETTLING has no case, so i keeps its last value until the view comes to
                // rest.
                layout.i = 4;
                break;
            }
            case ViewDragHelper.STATE_IDLE: {
                if ((layout.m & 1)
                    > 0 || (layout.m & 2) > 0) {
                    // At rest, i is 0 when a is back at b's left (horizontal bits) or b's top
                    // (vertical bits) and 2 anywhere else; horizontal bits take precedence when
                    // both kinds are set.
                    int currentLeft = layout.a.getLeft();

                    if (currentLeft == layout.b.left) {
                        layout.i = 0;
                    } else {
                        layout.i = 2;
                    }
                } else if ((layout.m & 4) > 0 || (layout.m & 8) > 0){
                    int currentTop = layout.a.getTop();

                    if (currentTop == layout.b.top) {
                        layout.i = 0;
                    } else {
                        layout.i = 2;
                    }
                }
                break;
            }
        }

        // Notifications go to r, cast to ImageDecoderHolder, only while d is false;
        // SwipeStateBinder.bind sets d and tryCaptureView clears it, so changes between a bind and
        // the next capture are not reported.
        if (layout.r != null) {
            if (!layout.d) {
                if (prevState != layout.i) {
                    ((ImageDecoderHolder) layout.r).
                            updateSelection(layout.i);
                }
            }
        }
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        super.onViewPositionChanged(changedView, left, top, dx, dy);

        // Move all child views along with the drag
        if (layout.j == 1) {
            if ((layout.m & 1) > 0 || (layout.m & 2) > 0) {
                for (ChildInfo info: (HashSet<ChildInfo>) layout.c.children) {
                    info.view.offsetLeftAndRight(dx);
                }
            } else if ((layout.m & 4) > 0 || (layout.m & 8) > 0) {
                for (ChildInfo info: (HashSet<ChildInfo>) layout.c.children) {
                    info.view.offsetTopAndBottom(dy);
                }
                // During a vertical move the parent is asked not to intercept touches, and it is
                // allowed to again once dy is 0.
                layout.getParent().requestDisallowInterceptTouchEvent(dy != 0);
            }
        }

        //*** Get views position ***//
        boolean hasMoved = !(layout.a.getLeft() == layout.k
            && layout.a.getTop() == layout.l);

        boolean isLeftEdge = layout.o == 1;

        int w = isLeftEdge
            ? layout.a.getLeft()
            : layout.a.getRight();

        // Callbacks fire only if a has moved since the last call: onClosed when a is at b's left
        // and top, onOpened with side 1 or 2 when d(layout) is 1 or -1, and onSlide with that
        // value otherwise.
        if (layout.s != null) {
            if (hasMoved) {
                if (layout.a.getLeft() == layout.b.left
                    && layout.a.getTop() == layout.b.top) {
                    layout.s.onClosed(layout);
                } else {
                    if (SwipeRevealLayout.d(layout) == 1f) {
                        layout.s.onOpened(layout, 1);
                    } else if (SwipeRevealLayout.d(layout) == -1f) {
                        layout.s.onOpened(layout, 2);
                    } else {
                        layout.s.onSlide(layout, SwipeRevealLayout.d(layout));
                    }
                }
            }
        }

        // The new position is stored in k and l for the next comparison, then a redraw is
        // scheduled for the next animation frame.
        layout.k = layout.a.getLeft();
        layout.l = layout.a.getTop();
        ViewCompat.postInvalidateOnAnimation(layout);

    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        //***  Finish Scroller by Fling gesture ***//

        boolean onLeftEdge = SwipeRevealLayout.a(layout, (int) xvel) >= layout.g;
        // Velocities pass through SwipeRevealLayout.a and count as a fling only at or beyond g in
        // magnitude; the sign picks which of the two flags is set.
        boolean onRightEdge = SwipeRevealLayout.a(layout, (int) xvel) <= -layout.g;

        boolean onTopEdge = SwipeRevealLayout.a(layout, (int) yvel) <= -layout.g;
        boolean onBottomEdge = SwipeRevealLayout.a(layout, (int) yvel) >= layout.g;

        final int minLeftEdge = SwipeRevealLayout.b(layout);
        final int minTopEdge = SwipeRevealLayout.c(this.layout);

        // Only a last direction in o that is also allowed in n picks a case: o 1 with n 3 gives 1,
        // while o 1 with n 2 gives 0, and then nothing is settled.
        switch (layout.o & layout.n) {
            case 1: {
                // For flag 1, a positive fling calls f(true) and a negative one calls e(true);
                // with no fling, a left edge short of b(layout) calls e(true), otherwise f(true).
                if (onLeftEdge) {
                    layout.f(true);
                } else if (onRightEdge) {
                    layout.e(true);
                } else if (layout.a.getLeft() < minLeftEdge) {
                    layout.e(true);
                } else {
                    layout.f(true);
                }
                break;
            }
            case 2: {
                // Flag 2 mirrors flag 1: the fling outcomes swap, and a's right edge is compared
                // with the same bound.
                if (onLeftEdge) {
                    layout.e(true);
                } else if (onRightEdge) {
                    layout.f(true);
                } else if (layout.a.getRight() < minLeftEdge) {
                    layout.f(true);
                } else {
                    layout.e(true);
                }
                break;
            }
            case 8: {
                // Flags 8 and 4 repeat the pattern vertically, comparing a's bottom and a's top,
                // respectively, with c(layout).
                if (onTopEdge) {
                    layout.f(true);
                } else if (onBottomEdge) {
                    layout.e(true);
                } else if (layout.a.getBottom() < minTopEdge) {
                    layout.f(true);
                } else {
                    layout.e(true);
                }
                break;
            }
            case 4: {
                if (onTopEdge) {
                    layout.e(true);
                } else if (onBottomEdge) {
                    layout.f(true);
                } else if (layout.a.getTop() < minTopEdge) {
                    layout.e(true);
                } else {
                    layout.f(true);
                }
                break;
            }
        }
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        // Every capture attempt clears d, which turns drag-state notifications back on.
        layout.d = false;

        if (layout.f) {
            return false;
        }
        // a is captured directly with the given pointer, and false is returned so that
        // ViewDragHelper does not also capture the touched child; while f is set, nothing is
        // captured.
        layout.p.captureChildView(layout.a, pointerId);
        return false;
    }
}
