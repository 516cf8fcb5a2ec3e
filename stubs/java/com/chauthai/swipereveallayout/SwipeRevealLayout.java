// Stand-in for com.chauthai.swipereveallayout.SwipeRevealLayout (the app uses an R8-renamed fork of
// chauthai's SwipeRevealLayout): not served by any registry; only the members the app's code uses
// (public fields a..g, i..p, r..t, statics a..d, e(boolean) close, f(boolean) open, setLockDrag,
// setDragStateChangeListener, setSwipeListener). Written from the callers, not from the library.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.Locale;

/**
 * A row whose main view (the LAST child) slides aside to reveal a secondary view (the first child;
 * with two drag edges, the first two children) lying under it.
 *
 * <p>Drag edges are bit flags: 1 = the main view moves right (revealing a child on the left),
 * 2 = moves left (revealing a child on the right), 4 = moves down, 8 = moves up. They come from the
 * layout attribute {@code dragEdge} ("left", "right", "top", "bottom", "left|right" or the number;
 * default left) and are kept in {@link #m}. Attribute {@code mode} ("normal" = the secondary stays
 * under the main view, "same_level" = it sits beside the main view and moves with it) goes to
 * {@link #j}; {@code flingVelocity} (dp/s, default 300) to {@link #g}.
 *
 * <p>States ({@link #i}): 0 closed, 1 closing, 2 open, 3 opening, 4 dragging.
 *
 * <p>Stand-in behaviour: {@link #e(boolean)} / {@link #f(boolean)} move the main view at once, with
 * no animation, so Robolectric tests see the final position without idling. With {@code true}
 * ("animated") the move is reported as a user's would be: the swipe listener {@link #s} gets
 * onSlide / onOpened(side) / onClosed, and the drag-state listener {@link #r} gets 3 then 2 (open)
 * or 1 then 0 (close); an animated call clears {@link #d} first. With {@code false} nothing is
 * reported and {@link #d} is left as it is (ViewBinderHelper.bind sets it). A touch drag
 * (ACTION_DOWN, MOVE past the touch slop along a drag edge, UP) moves the main view with the finger
 * and on release settles open or closed by fling velocity or the halfway point.
 */
public class SwipeRevealLayout extends FrameLayout {
    private static final int STATE_CLOSE = 0;
    private static final int STATE_CLOSING = 1;
    private static final int STATE_OPEN = 2;
    private static final int STATE_OPENING = 3;
    private static final int STATE_DRAGGING = 4;
    private static final int DEFAULT_FLING_VELOCITY_DP = 300;

    /** Gets drag-state changes (0 closed, 1 closing, 2 open, 3 opening, 4 dragging). */
    public interface DragStateChangeListener {
        void onDragStateChanged(int state);
    }

    /**
     * Gets the main view's movement. The fork reports the opened side (1 or 2, see
     * {@link SwipeRevealLayout#d(SwipeRevealLayout)}); listeners written for the one-argument
     * onOpened of the original library get that one instead.
     */
    public interface SwipeListener {
        void onClosed(SwipeRevealLayout view);

        /** The main view is fully open on {@code side}: 1 when moved right/down, 2 when moved left/up. */
        default void onOpened(SwipeRevealLayout view, int side) {
            onOpened(view);
        }

        /** One-argument form of the original library; called by the default two-argument form. */
        default void onOpened(SwipeRevealLayout view) {
        }

        /** The main view moved; slideOffset is in -1..1 (see {@link SwipeRevealLayout#d}). */
        void onSlide(SwipeRevealLayout view, float slideOffset);
    }

    /** A secondary child and the drag edge (1, 2, 4 or 8) that reveals it. */
    public static final class ChildEntry {
        public final View view;
        /** The drag edge flag. */
        public final int index;

        ChildEntry(View view, int index) {
            this.view = view;
            this.index = index;
        }
    }

    /** The secondary children by drag edge (the fork's field {@link #c}). */
    public static final class Children {
        public final HashSet<ChildEntry> children = new HashSet<>();

        /** The child revealed by the given drag edge, or null. */
        public ChildEntry findChild(int edge) {
            for (ChildEntry entry : children) {
                if (entry.index == edge) return entry;
            }
            return null;
        }
    }

    /** The fork's drag helper handle (field {@link #p}); the stand-in tracks touches itself. */
    public final class DragHelper {
        DragHelper() {
        }

        /** Starts dragging the main view for the given pointer (the user's touch takes the row). */
        public void captureChildView(View child, int pointerId) {
            beginDrag();
        }

        /** Stops any drag under way; the main view stays where it is and the state follows it. */
        public void abort() {
            if (dragging) {
                dragging = false;
                recycleVelocity();
                i = offsetX == 0 && offsetY == 0 ? STATE_CLOSE : STATE_OPEN;
            }
        }
    }

    /** The main view (last child); null before the first layout pass. */
    public View a;
    /** Where the main view sits when closed (set by each layout pass). */
    public final Rect b = new Rect();
    /** The secondary children by drag edge. */
    public final Children c = new Children();
    /**
     * While true, state changes are not reported to {@link #r} (set by ViewBinderHelper.bind; a
     * user's drag or an animated e/f clears it).
     */
    public volatile boolean d;
    /** True while the user is scrolling/flinging the row (false again on the next ACTION_DOWN). */
    public volatile boolean e;
    /** Drag lock: while true, touches do not move the row ({@link #setLockDrag}). */
    public volatile boolean f;
    /** Minimum fling velocity in dp/s that opens or closes on release. */
    public int g = DEFAULT_FLING_VELOCITY_DP;
    /** State: 0 closed, 1 closing, 2 open, 3 opening, 4 dragging. */
    public volatile int i = STATE_CLOSE;
    /** Mode: 0 normal (secondary under the main view), 1 same level (secondary beside it). */
    public int j;
    /** Main view's left at the last reported move. */
    public int k;
    /** Main view's top at the last reported move. */
    public int l;
    /** Drag edges (bit flags 1 right-move, 2 left-move, 4 down-move, 8 up-move). */
    public int m = 1;
    /** Enabled drag edges (bit flags, default all). */
    public int n = 1 | 2 | 4 | 8;
    /** Edge of the last drag or open (1, 2, 4, 8; 0 before any). */
    public int o;
    /** Drag helper handle. */
    public final DragHelper p = new DragHelper();
    /** Drag-state listener (ViewBinderHelper sets one in bind). */
    public DragStateChangeListener r;
    /** Swipe listener. */
    public SwipeListener s;
    /** Number of layout passes so far (ViewBinderHelper asks for a layout while it is below 2). */
    public int t;

    private int offsetX;
    private int offsetY;
    private boolean dragging;
    private float downX;
    private float downY;
    private int dragStartOffsetX;
    private int dragStartOffsetY;
    private boolean reporting;
    private boolean laidOut;
    private VelocityTracker velocityTracker;
    private final int touchSlop;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        readAttributes(attrs);
    }

    // ------------------------------------------------------------------ the fork's statics

    /** Pixels to dp with the layout's display density (used for fling velocities). */
    public static int a(SwipeRevealLayout layout, int px) {
        float density = layout.getResources().getDisplayMetrics().density;
        return (int) (px / (density <= 0f ? 1f : density));
    }

    /**
     * Halfway point for horizontal releases: closed left + half the left child's width when the
     * last drag was edge 1; closed right - half the right child's width otherwise.
     */
    public static int b(SwipeRevealLayout layout) {
        if (layout.o == 1) {
            return layout.b.left + layout.childWidth(1) / 2;
        }
        return layout.b.right - layout.childWidth(2) / 2;
    }

    /**
     * Halfway point for vertical releases: closed top + half the top child's height when the last
     * drag was edge 4; closed bottom - half the bottom child's height otherwise.
     */
    public static int c(SwipeRevealLayout layout) {
        if (layout.o == 4) {
            return layout.b.top + layout.childHeight(4) / 2;
        }
        return layout.b.bottom - layout.childHeight(8) / 2;
    }

    /**
     * Slide offset in -1..1: 0 closed; 1 fully open on side 1 (main view moved right by the left
     * child's width, or down by the top child's height); -1 fully open on side 2 (moved left / up).
     */
    public static float d(SwipeRevealLayout layout) {
        if ((layout.m & (1 | 2)) != 0 && layout.offsetX != 0) {
            int w = layout.childWidth(layout.offsetX > 0 ? 1 : 2);
            return w <= 0 ? 0f : clamp((float) layout.offsetX / w);
        }
        if ((layout.m & (4 | 8)) != 0 && layout.offsetY != 0) {
            int h = layout.childHeight(layout.offsetY > 0 ? 4 : 8);
            return h <= 0 ? 0f : clamp((float) layout.offsetY / h);
        }
        return 0f;
    }

    // ------------------------------------------------------------------ the fork's open/close

    /** Closes (main view back in place). See the class comment for what is reported. */
    public void e(boolean animate) {
        cancelTouchDrag();
        if (animate) {
            d = false; // a deliberate animated close is reported
            // Chauthai's SwipeRevealLayout, given an animated close or open, only reports the
            // closing or opening state here and slides the main view over later frames through its
            // drag helper, with the final state and onOpened or onClosed coming when the slide
            // settles; in this stub, the state pair and the swipe callback have all been delivered
            // before the call returns.
            setState(STATE_CLOSING, true);
            moveMainTo(0, 0, true);
            setState(STATE_CLOSE, true);
        } else {
            moveMainTo(0, 0, false);
            setState(STATE_CLOSE, false);
        }
    }

    /**
     * Opens towards the last dragged edge when it is one of {@link #m}, else the first edge of
     * {@link #m} that has a child. See the class comment for what is reported.
     */
    public void f(boolean animate) {
        cancelTouchDrag();
        int edge = openEdge();
        if (edge == 0) return;
        o = edge;
        if (animate) {
            d = false; // a deliberate animated open is reported
            setState(STATE_OPENING, true);
            moveMainTo(openOffsetX(edge), openOffsetY(edge), true);
            setState(STATE_OPEN, true);
        } else {
            moveMainTo(openOffsetX(edge), openOffsetY(edge), false);
            setState(STATE_OPEN, false);
        }
    }

    /** Locks (true) or unlocks the row against dragging. */
    public void setLockDrag(boolean lock) {
        f = lock;
        if (lock) cancelTouchDrag();
    }

    public void setDragStateChangeListener(DragStateChangeListener listener) {
        r = listener;
    }

    public void setSwipeListener(SwipeListener listener) {
        s = listener;
    }

    // ------------------------------------------------------------------ layout

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        collectChildren();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        collectChildren();
        if (a == null) return;
        int parentLeft = getPaddingLeft();
        int parentRight = right - left - getPaddingRight();
        int parentTop = getPaddingTop();
        int parentBottom = bottom - top - getPaddingBottom();
        b.set(a.getLeft(), a.getTop(), a.getRight(), a.getBottom());
        laidOut = true;
        for (ChildEntry entry : c.children) {
            View v = entry.view;
            int w = v.getMeasuredWidth();
            int h = v.getMeasuredHeight();
            int cl = v.getLeft();
            int ct = v.getTop();
            boolean sameLevel = j == 1;
            switch (entry.index) {
                case 1: cl = sameLevel ? b.left - w : parentLeft; break;
                case 2: cl = sameLevel ? b.right : parentRight - w; break;
                case 4: ct = sameLevel ? b.top - h : parentTop; break;
                case 8: ct = sameLevel ? b.bottom : parentBottom - h; break;
                default: break;
            }
            v.layout(cl, ct, cl + w, ct + h);
        }
        // keep the state across layout passes
        if (!dragging) {
            if (i == STATE_OPEN || i == STATE_OPENING) {
                int edge = openEdge();
                offsetX = edge == 0 ? 0 : openOffsetX(edge);
                offsetY = edge == 0 ? 0 : openOffsetY(edge);
            } else if (i == STATE_CLOSE || i == STATE_CLOSING) {
                offsetX = 0;
                offsetY = 0;
            }
        }
        applyOffset(offsetX, offsetY);
        k = a.getLeft();
        l = a.getTop();
        if (t < Integer.MAX_VALUE) t++;
    }

    // ------------------------------------------------------------------ touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (f || a == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev);
                if (!dragging && pastSlop(ev)) {
                    beginDrag();
                    return true;
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) release();
                recycleVelocity();
                return false;
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (f || a == null) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev);
                if (!dragging && pastSlop(ev)) beginDrag();
                if (dragging) dragTo(ev);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                trackVelocity(ev);
                if (dragging) release();
                recycleVelocity();
                return true;
            default:
                return true;
        }
    }

    private void startTouch(MotionEvent ev) {
        e = false;
        dragging = false;
        downX = ev.getX();
        downY = ev.getY();
        recycleVelocity();
        velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(ev);
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker != null) velocityTracker.addMovement(ev);
    }

    private void recycleVelocity() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private boolean pastSlop(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        boolean horizontal = (m & (1 | 2)) != 0;
        if (horizontal) return Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy);
        return Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx);
    }

    private void beginDrag() {
        if (f) return;
        d = false; // a user's touch reports again
        e = true;
        dragging = true;
        dragStartOffsetX = offsetX;
        dragStartOffsetY = offsetY;
        ViewParent parent = getParent();
        if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
        setState(STATE_DRAGGING, true);
    }

    private void dragTo(MotionEvent ev) {
        int wantX = dragStartOffsetX + Math.round(ev.getX() - downX);
        int wantY = dragStartOffsetY + Math.round(ev.getY() - downY);
        int x = offsetX;
        int y = offsetY;
        if ((m & (1 | 2)) != 0) {
            x = 0;
            if (wantX > 0 && (m & 1) != 0 && (n & 1) != 0 && c.findChild(1) != null) {
                x = Math.min(wantX, childWidth(1));
                o = 1;
            } else if (wantX < 0 && (m & 2) != 0 && (n & 2) != 0 && c.findChild(2) != null) {
                x = Math.max(wantX, -childWidth(2));
                o = 2;
            }
            y = 0;
        } else if ((m & (4 | 8)) != 0) {
            y = 0;
            if (wantY > 0 && (m & 4) != 0 && (n & 4) != 0 && c.findChild(4) != null) {
                y = Math.min(wantY, childHeight(4));
                o = 4;
            } else if (wantY < 0 && (m & 8) != 0 && (n & 8) != 0 && c.findChild(8) != null) {
                y = Math.max(wantY, -childHeight(8));
                o = 8;
            }
            x = 0;
        }
        moveMainTo(x, y, true);
    }

    private void release() {
        dragging = false;
        float vx = 0f;
        float vy = 0f;
        if (velocityTracker != null) {
            velocityTracker.computeCurrentVelocity(1000);
            vx = velocityTracker.getXVelocity();
            vy = velocityTracker.getYVelocity();
        }
        int dpx = a(this, (int) vx);
        int dpy = a(this, (int) vy);
        boolean flingRight = dpx >= g;
        boolean flingLeft = dpx <= -g;
        boolean flingUp = dpy <= -g;
        boolean flingDown = dpy >= g;
        boolean open;
        switch (o & n) {
            case 1:
                open = flingRight || (!flingLeft && a.getLeft() >= b(this));
                break;
            case 2:
                open = flingLeft || (!flingRight && a.getRight() < b(this));
                break;
            case 4:
                open = flingDown || (!flingUp && a.getTop() >= c(this));
                break;
            case 8:
                open = flingUp || (!flingDown && a.getBottom() < c(this));
                break;
            default:
                open = false;
                break;
        }
        if (open && (offsetX != 0 || offsetY != 0)) {
            moveMainTo(openOffsetX(o), openOffsetY(o), true);
            setState(STATE_OPEN, true);
        } else {
            moveMainTo(0, 0, true);
            setState(STATE_CLOSE, true);
        }
    }

    private void cancelTouchDrag() {
        if (dragging) {
            dragging = false;
            recycleVelocity();
        }
    }

    // ------------------------------------------------------------------ internals

    private void readAttributes(AttributeSet attrs) {
        if (attrs == null) return;
        for (int idx = 0; idx < attrs.getAttributeCount(); idx++) {
            String name = attrs.getAttributeName(idx);
            String value = attrs.getAttributeValue(idx);
            if (name == null || value == null) continue;
            switch (name) {
                case "dragEdge": {
                    int edges = parseFlags(value, new String[]{"left", "right", "top", "bottom"}, new int[]{1, 2, 4, 8});
                    if (edges > 0) m = edges;
                    break;
                }
                case "mode": {
                    int mode = parseFlags(value, new String[]{"normal", "same_level"}, new int[]{0, 1});
                    if (mode >= 0) j = mode;
                    break;
                }
                case "flingVelocity": {
                    int v = parseFlags(value, new String[0], new int[0]);
                    if (v >= 0) g = v;
                    break;
                }
                default:
                    break;
            }
        }
    }

    /** A number (decimal or 0x hex) or names joined by '|'; -1 when nothing matched. */
    private static int parseFlags(String value, String[] names, int[] values) {
        String v = value.trim();
        try {
            return Integer.decode(v);
        } catch (NumberFormatException ignored) {
            // names
        }
        int result = -1;
        for (String part : v.toLowerCase(Locale.ROOT).split("\\|")) {
            for (int idx = 0; idx < names.length; idx++) {
                if (names[idx].equals(part.trim())) result = (result < 0 ? 0 : result) | values[idx];
            }
        }
        return result;
    }

    private void collectChildren() {
        int count = getChildCount();
        c.children.clear();
        if (count == 0) {
            a = null;
            return;
        }
        a = getChildAt(count - 1);
        int next = 0;
        for (int edge : new int[]{1, 2, 4, 8}) {
            if ((m & edge) == 0) continue;
            if (next >= count - 1) break;
            c.children.add(new ChildEntry(getChildAt(next++), edge));
        }
    }

    private int openEdge() {
        if (a == null) collectChildren();
        if (o != 0 && (m & o) != 0 && c.findChild(o) != null) return o;
        for (int edge : new int[]{1, 2, 4, 8}) {
            if ((m & edge) != 0 && c.findChild(edge) != null) return edge;
        }
        return 0;
    }

    private int childWidth(int edge) {
        ChildEntry entry = c.findChild(edge);
        if (entry == null) return 0;
        int w = entry.view.getWidth();
        return w > 0 ? w : entry.view.getMeasuredWidth();
    }

    private int childHeight(int edge) {
        ChildEntry entry = c.findChild(edge);
        if (entry == null) return 0;
        int h = entry.view.getHeight();
        return h > 0 ? h : entry.view.getMeasuredHeight();
    }

    private int openOffsetX(int edge) {
        if (edge == 1) return childWidth(1);
        if (edge == 2) return -childWidth(2);
        return 0;
    }

    private int openOffsetY(int edge) {
        if (edge == 4) return childHeight(4);
        if (edge == 8) return -childHeight(8);
        return 0;
    }

    /** Moves the main view (and, in same-level mode, the secondaries) to the given offset. */
    private void moveMainTo(int x, int y, boolean report) {
        applyOffset(x, y);
        if (a == null) return;
        if (report) {
            reportMove();
        } else {
            k = a.getLeft();
            l = a.getTop();
        }
    }

    private void applyOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
        if (a == null || !laidOut) return; // the next layout pass places it
        int mdx = (b.left + x) - a.getLeft();
        int mdy = (b.top + y) - a.getTop();
        if (mdx == 0 && mdy == 0) return;
        a.offsetLeftAndRight(mdx);
        a.offsetTopAndBottom(mdy);
        if (j == 1) {
            for (ChildEntry entry : c.children) {
                entry.view.offsetLeftAndRight(mdx);
                entry.view.offsetTopAndBottom(mdy);
            }
        }
        invalidate();
    }

    /** Tells the swipe listener about a move, as the fork does after each drag step. */
    private void reportMove() {
        boolean moved = a.getLeft() != k || a.getTop() != l;
        k = a.getLeft();
        l = a.getTop();
        SwipeListener listener = s;
        if (listener == null || !moved || reporting) return;
        reporting = true;
        try {
            if (a.getLeft() == b.left && a.getTop() == b.top) {
                listener.onClosed(this);
            } else {
                float offset = d(this);
                if (offset == 1f) {
                    listener.onOpened(this, 1);
                } else if (offset == -1f) {
                    listener.onOpened(this, 2);
                } else {
                    listener.onSlide(this, offset);
                }
            }
        } finally {
            reporting = false;
        }
    }

    private void setState(int state, boolean report) {
        int previous = i;
        i = state;
        DragStateChangeListener listener = r;
        if (report && listener != null && !d && previous != state) {
            listener.onDragStateChanged(state);
        }
    }

    private static float clamp(float v) {
        return Math.max(-1f, Math.min(1f, v));
    }
}
