/*
 * Hooks the dialer fragment into Hilt. It lazily creates the fragment's component manager, wraps
 * the attached context so lookups through it reach the fragment component, and looks up the entry
 * point once on first attach. onAttach, getContext and onGetLayoutInflater all rely on the
 * wrapper, and ensureContextWrapper builds it only once, from the first context it sees, then
 * reuses it. The default view-model factory is replaced with Hilt's fragment factory, which is
 * given the framework default to fall back on.
 */
package app.dialer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.quadevan.app.presentation.fragments.dialer.DialerFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class DialerFragmentBase extends Fragment implements GeneratedComponentManagerHolder {

    /**
     * Built once from the first attached context and kept; onAttach refuses a later attach to a
     * different activity, because this wrapper would still point at the old one.
     */
    public ContextWrapper contextWrapper;

    public boolean fragmentContextFixDisabled;

    /**
     * Volatile so that the double-checked locking in componentManager publishes a fully built
     * manager to other threads.
     */
    public volatile FragmentComponentManager holder;

    public final Object lock;

    /**
     * Set on first attach so the entry-point lookup in onAttach runs at most once, even when both
     * onAttach overloads are called.
     */
    public boolean injectionDone;

    public DialerFragmentBase() {
        lock = new Object();
        injectionDone = false;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public final FragmentComponentManager componentManager() {
        // Double-checked locking: the first check skips the lock once the manager exists, and the
        // second stops two threads that both passed the first from each building a manager.
        if (holder == null) {
            synchronized (lock) {
                if (holder == null) {
                    holder = new FragmentComponentManager(this);
                }
            }
        }
        return holder;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // A null wrapper means first attach; otherwise the activity behind the cached wrapper must
        // be the one now attaching, or checkState throws with this message.
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        if (!injectionDone) {
            injectionDone = true;
            DialerFragmentEntryPoint entryPoint = (DialerFragmentEntryPoint) this.generatedComponent();
            DialerFragment fragment = (DialerFragment) UnsafeCasts.unsafeCast(this);
            entryPoint.getClass();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        if (!injectionDone) {
            injectionDone = true;
            DialerFragmentEntryPoint entryPoint = (DialerFragmentEntryPoint) generatedComponent();
            DialerFragment fragment = (DialerFragment) UnsafeCasts.unsafeCast(this);
            entryPoint.getClass();
        }
    }

    @Override
    public final Context getContext() {
        // While detached, super.getContext is null and null is returned, unless the flag read in
        // ensureContextWrapper disables this, in which case the cached wrapper is returned.
        if (super.getContext() == null && !fragmentContextFixDisabled) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // The inflater is cloned around a fragment-scoped wrapper, so views it inflates get that
        // wrapper as their context instead of the plain host context.
        return inflater.cloneInContext(
                        FragmentComponentManager.createContextWrapper(
                                        inflater, this));
    }

    public final void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(
                            super.getContext(), this);
            // The flag is read once, alongside creating the wrapper, and from then on governs what
            // getContext returns while detached.
            fragmentContextFixDisabled =
                    FragmentGetContextFix.isFragmentGetContextFixDisabled(
                    super.getContext());
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(
                this, super.getDefaultViewModelProviderFactory());
    }
}
