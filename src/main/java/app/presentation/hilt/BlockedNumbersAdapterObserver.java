/*
 * Keeps the blocked-numbers fragment's empty state in step with its adapter by calling
 * BlockedNumbersFragment.updateEmptyState after full changes and range removals. Insertions and
 * item changes reach the default observer methods, which do nothing.
 */
package app.presentation.hilt;

import androidx.recyclerview.widget.RecyclerView;

import com.quadevan.app.presentation.fragments.userProfile.fragments.BlockedNumbersFragment;

public final class BlockedNumbersAdapterObserver extends RecyclerView.AdapterDataObserver {
    public final BlockedNumbersFragment fragment;
    public BlockedNumbersAdapterObserver(BlockedNumbersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged() {
        BlockedNumbersFragment.updateEmptyState(fragment);
    }

    @Override
    public final void onItemRangeRemoved(int positionStart, int itemCount) {
        BlockedNumbersFragment.updateEmptyState(fragment);
    }
}
