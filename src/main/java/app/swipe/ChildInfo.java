/*
 * Immutable pair of a child view and an integer index, both fixed at construction.
 */
package app.swipe;

import android.view.View;

public final class ChildInfo {
    public final View view;
    public final int index;

    public ChildInfo(View view, int index) {
        this.view = view;
        this.index = index;
    }
}
