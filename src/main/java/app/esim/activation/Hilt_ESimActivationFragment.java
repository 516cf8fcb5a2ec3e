/*
 * Base fragment that connects ESimActivationFragment to a Hilt fragment component. On attach it
 * wraps the host context once, then fetches the component once, guarded by injected, and casts it
 * to ESimActivationEntryPoint. The component manager is created lazily and shared by
 * generatedComponent, while getContext and the layout inflater both hand out component-aware
 * contexts. ViewModels are created through Hilt's fragment factory.
 */
package app.esim.activation;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.quadevan.app.presentation.fragments.eSim.fragments.ESimActivationFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ESimActivationFragment extends Fragment implements GeneratedComponentManagerHolder {
    public ContextWrapper componentContext;
    /**
     * Volatile so the unlocked check in componentManager sees a manager fully published by another
     * thread.
     */
    public volatile FragmentComponentManager cachedComponentManager;
    /**
     * Read once in ensureContextWrapper; when true, getContext returns the wrapper even after the
     * host context is gone.
     */
    public boolean contextFixDisabled;
    public final Object componentManagerLock = new Object();
    /**
     * Set before the lookup so a later onAttach, through either overload, skips it.
     */
    public boolean injected = false;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        if (!injected) {
            injected = true;
            // Throws ClassCastException if the component does not implement
            // ESimActivationEntryPoint.
            ESimActivationEntryPoint generatedInjector =
                    ((ESimActivationEntryPoint) generatedComponent());
            ESimActivationFragment eSimActivationFragment =
                    (ESimActivationFragment) UnsafeCasts.unsafeCast(this);
            // The entry point declares no methods, so this call only dereferences it and assigns
            // nothing.
            generatedInjector.getClass();
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Once a wrapper exists, the activity behind it must be the one passed in; otherwise
        // checkState throws with this message.
        Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        if (!injected) {
            injected = true;
            ESimActivationEntryPoint generatedInjector =
                    ((ESimActivationEntryPoint) generatedComponent());
            ESimActivationFragment eSimActivationFragment =
                    (ESimActivationFragment) UnsafeCasts.unsafeCast(this);
            generatedInjector.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated for this fragment get a context that can reach the fragment component.
        return localInflater.cloneInContext(FragmentComponentManager.createContextWrapper(localInflater, this));
    }

    public final void ensureContextWrapper() {
        // Only the first call builds the wrapper and reads the flag, so both stay tied to the
        // first host context.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public final FragmentComponentManager componentManager() {
        // Double-checked locking: the outer check skips the lock once set, the inner one stops two
        // threads each creating a manager.
        if (cachedComponentManager == null) {
            synchronized (componentManagerLock) {
                if (cachedComponentManager == null) {
                    cachedComponentManager = new FragmentComponentManager(this);
                }
            }
        }
        return cachedComponentManager;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Context getContext() {
        // After detach super.getContext() is null; with the flag false this returns null, with it
        // true it returns the earlier wrapper.
        if (super.getContext() == null && !contextFixDisabled) {
            return null;
        }
        ensureContextWrapper();
        return componentContext;
    }
}
