/*
 * Hilt fragment base that lazily builds its component manager, wraps the attaching context and
 * runs a one-time injection step on attach. Both onAttach overloads call initContext, which
 * creates the wrapped context once. They then set the injected flag, so the entry-point lookup
 * through generatedComponent runs only on the first attach. getContext and onGetLayoutInflater
 * hand out contexts wrapped by FragmentComponentManager instead of the host's own, and the default
 * ViewModel factory is routed through Hilt's fragment factory.
 */
package app.contacts.callbacks;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.quadevan.app.presentation.fragments.contacts.UserContactsFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class ManagedFragment extends Fragment implements GeneratedComponentManagerHolder {
    /**
     * Volatile so that the unlocked read in componentManager sees a fully built manager.
     */
    public volatile FragmentComponentManager cachedComponentManager;
    public boolean contextFixDisabled;
    public ContextWrapper contextWrapper;
    public final Object componentLock = new Object();
    /**
     * Set on the first attach, so later calls to either onAttach overload skip the injection step.
     */
    public boolean injected = false;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        if (!this.injected) {
            this.injected = true;
            UserContactsEntryPoint userContactsEntryPoint = (UserContactsEntryPoint) generatedComponent();
            UserContactsFragment userContactsFragment = (UserContactsFragment) UnsafeCasts.unsafeCast(this);
            userContactsEntryPoint.getClass();
        }
    }

    @Override
    public final FragmentComponentManager componentManager() {
        // Double-checked locking: the outer check avoids the lock once the manager exists, and the
        // inner check under componentLock keeps two threads from each building a manager.
        if (this.cachedComponentManager == null) {
            synchronized (this.componentLock) {
                if (this.cachedComponentManager == null) {
                    this.cachedComponentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.cachedComponentManager;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void initContext() {
        // Runs only once, so later attaches reuse the first wrapper; this is why
        // onAttach(Activity) checks that the activity has not changed.
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper2 = this.contextWrapper;
        // Fails when the fragment is attached to a different activity than the one its stored
        // wrapper belongs to. The first attach has no wrapper yet, so it always passes.
        Preconditions.checkState(contextWrapper2 == null || FragmentComponentManager.findActivity(contextWrapper2) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        if (!this.injected) {
            this.injected = true;
            UserContactsEntryPoint userContactsEntryPoint = (UserContactsEntryPoint) generatedComponent();
            UserContactsFragment userContactsFragment = (UserContactsFragment) UnsafeCasts.unsafeCast(this);
            userContactsEntryPoint.getClass();
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public final Context getContext() {
        // Returns null while the fragment is detached, unless the context fix is disabled. In that
        // case the stored wrapper is returned, and initContext builds it if it is still missing.
        if (super.getContext() != null || this.contextFixDisabled) {
            initContext();
            return this.contextWrapper;
        }
        return null;
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // The clone is given a context wrapped around the inflater, so views inflated by this
        // fragment get the wrapped context rather than the host's.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }
}
