/*
 * Base class that gives ConnectFragment its Hilt wiring. On attach it wraps the host context for
 * the fragment component, lazily builds the component manager, and sets the fragment's
 * preferencesHelper from the ConsentStore provider of the singleton component. getContext and the
 * cloned layout inflater both hand out that wrapper, so code and views see one context. Both
 * onAttach overloads build the wrapper before injecting, and the null check and the injected flag
 * keep each step to one run per instance.
 */
package app.auth.support;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.quadevan.app.presentation.fragments.authentication.fragments.ConnectFragment;

import app.billing.ConsentStore;
import app.di.ViewWithFragmentComponentImpl;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltConnectFragment extends Fragment implements GeneratedComponentManagerHolder {
    /**
     * Built once from the first host context; later attaches reuse it, which is why
     * onAttach(Activity) checks that it still belongs to the same activity.
     */
    public ContextWrapper contextWrapper;
    /**
     * Sampled from the host context when the wrapper is built, and decides whether getContext
     * returns null once the fragment has lost its host.
     */
    public boolean contextFixDisabled;
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.initContextWrapper();
        this.injectFragment();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the fragment is reattached to an activity other than the one its wrapper came from,
        // this check throws an IllegalStateException instead of keeping a wrapper for the old
        // activity.
        Preconditions.checkState(this.contextWrapper == null || FragmentComponentManager.findActivity(this.contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initContextWrapper();
        this.injectFragment();
    }

    public final void initContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }

    }

    public final void injectFragment() {
        // The injected flag stops a second onAttach from fetching a new ConsentStore into preferencesHelper.
        if (!this.injected) {
            this.injected = true;
            ConnectFragmentEntryPoint entryPoint = (ConnectFragmentEntryPoint) this.generatedComponent();
            ((ConnectFragment) UnsafeCasts.unsafeCast(this)).preferencesHelper =
                    (ConsentStore) ((ViewWithFragmentComponentImpl) entryPoint).singletonCImpl.consentStoreProvider.get();
        }

    }

    @Override
    public final Object generatedComponent() {
        return this.componentManager().generatedComponent();
    }

    @Override
    public final FragmentComponentManager componentManager() {
        // Double-checked locking: the volatile field lets later calls skip the lock, and the
        // second null check stops two threads from each creating a manager.
        if (this.componentManager == null) {
            synchronized(this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }

        return this.componentManager;
    }

    @Override
    public final Context getContext() {
        if (super.getContext() == null && !this.contextFixDisabled) {
            return null;
        } else {
            this.initContextWrapper();
            return this.contextWrapper;
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater superLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return superLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(superLayoutInflater, this));
    }

}
