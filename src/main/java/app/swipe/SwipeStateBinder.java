/*
 * Keeps per-key swipe state for recycled SwipeRevealLayout views. bind ties a layout to a key,
 * restores its position from the stored state without animation and applies the drag lock.
 * closeItem records state 0 and calls e(true) on the bound layout. Every collection is wrapped as
 * synchronized.
 */
package app.swipe;

import com.chauthai.swipereveallayout.SwipeRevealLayout;

import app.imaging.ImageDecoderHolder;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class SwipeStateBinder {

    public final Map<String, Integer> states =
            Collections.synchronizedMap(new HashMap<>());
    public final Map<String, SwipeRevealLayout> layoutsByKey =
            Collections.synchronizedMap(new HashMap<>());

    public final Set<String> lockedKeys = Collections.synchronizedSet(new HashSet<>());

    // When set, opening one item closes every other open item.
    public volatile boolean enabled = false;
    public final Object syncLock = new Object();
    /**
     * @param swipeLayout the {@link SwipeRevealLayout} this implementation should manage.
     * @param keyToMapItem a must unique string which identifies your item bound to the
     * view.
     */
    public final void bind(final SwipeRevealLayout swipeLayout, final String keyToMapItem) {

        if (swipeLayout.t < swipeLayout.getChildCount()) {
            swipeLayout.requestLayout();
        }
        // A recycled layout may still be mapped under an old key, so that entry is dropped before
        // the new mapping is added.
        this.layoutsByKey.values().remove(swipeLayout);
        this.layoutsByKey.put(keyToMapItem, swipeLayout);

        // Setting d stops SwipeDragCallback from reporting state changes until the next touch
        // capture clears it.
        swipeLayout.d = true;

        swipeLayout.p.abort();

        swipeLayout.setDragStateChangeListener(new ImageDecoderHolder(this,
            keyToMapItem, swipeLayout));

        // An unseen key starts at state 0; stored states 0, 1 and 4 call e(false), and any other
        // state calls f(false).
        if (!states.containsKey(keyToMapItem)) {
            states.put(keyToMapItem, 0);

            swipeLayout.e(false);
        } else {
            final int state = states.get(keyToMapItem);
            if (state == 0
                || state == 1
                || state == 4) {
                swipeLayout.e(false);
            } else {
                swipeLayout.f(false);
            }
        }

        swipeLayout.setLockDrag(lockedKeys.contains(keyToMapItem));
    }

    public final void closeItem(final String key) {
        // The state write and the layout lookup happen together under syncLock.
        synchronized (this.syncLock) {
            this.states.put(key, 0);
            if (this.layoutsByKey.containsKey(key)) {
                this.layoutsByKey.get(key).e(true);
            }
        }
    }

}
