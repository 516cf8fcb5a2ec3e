// Stand-in for com.chauthai.swipereveallayout.ViewBinderHelper (R8-renamed in the app as L.g):
// not served by any registry; only what the app uses: public fields a (states), b (layouts),
// c (locked keys), d (open only one), e (lock), a(layout, key) = bind, b(key) = close, plus the
// library's readable names bind/openLayout/closeLayout/setOpenOnlyOne/lockSwipe/unlockSwipe.
package com.chauthai.swipereveallayout;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the open/closed state of recycled {@link SwipeRevealLayout} rows by item key, so a row
 * shows the state of the item it is bound to; optionally lets only one row be open at a time.
 */
public class ViewBinderHelper {
    /** State by key (0 closed, 1 closing, 2 open, 3 opening, 4 dragging). */
    public final Map<String, Integer> a = Collections.synchronizedMap(new HashMap<>());
    /** Bound layout by key. */
    public final Map<String, SwipeRevealLayout> b = Collections.synchronizedMap(new HashMap<>());
    /** Keys whose rows may not be dragged. */
    public final Set<String> c = Collections.synchronizedSet(new HashSet<>());
    /** Open only one: when a row opens, every other row is closed. */
    public volatile boolean d;
    /** Lock guarding state changes. */
    public final Object e = new Object();

    /**
     * This stub has no saveStates or restoreStates, so which rows are open is not kept across an
     * Activity re-creation, as the library's Bundle methods allow.
     */
    public ViewBinderHelper() {
    }

    /**
     * Binds a (possibly recycled) row to an item key: the row gets the key's state without
     * animation (closed for a new key), its drag lock, and a drag-state listener that records the
     * key's state (and, with {@link #d}, closes the other rows when this one opens).
     */
    public void a(SwipeRevealLayout layout, String key) {
        if (layout.t < 2) layout.requestLayout();
        b.values().remove(layout);
        b.put(key, layout);
        layout.d = true; // changes made here are not reported back
        layout.p.abort();
        layout.setDragStateChangeListener(state -> onStateChanged(key, layout, state));
        Integer state = a.get(key);
        if (state == null) {
            a.put(key, 0);
            layout.e(false);
        } else if (state == 0 || state == 1 || state == 4) {
            layout.e(false);
        } else {
            layout.f(false);
        }
        layout.setLockDrag(c.contains(key));
    }

    /** Closes the row of a key (animated); the state is recorded even when no row is bound. */
    public void b(String key) {
        synchronized (e) {
            a.put(key, 0);
            SwipeRevealLayout layout = b.get(key);
            if (layout != null) layout.e(true);
        }
    }

    /** Library name of {@link #a(SwipeRevealLayout, String)}. */
    public void bind(SwipeRevealLayout layout, String key) {
        a(layout, key);
    }

    /** Library name of {@link #b(String)}. */
    public void closeLayout(String key) {
        b(key);
    }

    /** Opens the row of a key (animated); the state is recorded even when no row is bound. */
    public void openLayout(String key) {
        synchronized (e) {
            a.put(key, 2);
            SwipeRevealLayout layout = b.get(key);
            if (layout != null) {
                layout.f(true);
            } else if (d) {
                closeOthers(key, null);
            }
        }
    }

    /** Library name for {@link #d}. */
    public void setOpenOnlyOne(boolean openOnlyOne) {
        d = openOnlyOne;
    }

    /** Stops the rows of these keys from being dragged. */
    public void lockSwipe(String... keys) {
        setLock(true, keys);
    }

    /** Lets the rows of these keys be dragged again. */
    public void unlockSwipe(String... keys) {
        setLock(false, keys);
    }

    private void setLock(boolean lock, String... keys) {
        if (keys == null) return;
        for (String key : keys) {
            if (lock) c.add(key); else c.remove(key);
            SwipeRevealLayout layout = b.get(key);
            if (layout != null) layout.setLockDrag(lock);
        }
    }

    private void onStateChanged(String key, SwipeRevealLayout layout, int state) {
        a.put(key, state);
        if (d) closeOthers(key, layout);
    }

    /** With more than one row open (2) or opening (3), resets every other key to 0 and closes its row. */
    private void closeOthers(String key, SwipeRevealLayout keep) {
        synchronized (e) {
            synchronized (a) {
                int open = 0;
                for (Integer s : a.values()) {
                    if (s != null && (s == 2 || s == 3)) open++;
                }
                if (open <= 1) return;
                for (Map.Entry<String, Integer> entry : a.entrySet()) {
                    if (!entry.getKey().equals(key)) entry.setValue(0);
                }
            }
            for (SwipeRevealLayout other : b.values().toArray(new SwipeRevealLayout[0])) {
                if (other != keep) other.e(true);
            }
        }
    }
}
