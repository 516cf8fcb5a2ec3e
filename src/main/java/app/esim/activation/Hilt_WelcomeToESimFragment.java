/*
 * Base fragment that connects WelcomeToESimFragment to a Hilt fragment component. On attach it
 * wraps the host context once and, guarded by injected, fetches the component once and casts it to
 * WelcomeToESimEntryPoint. generatedComponent reads from a component manager created lazily under
 * a lock; getContext and the layout inflater supply component-aware contexts. The default
 * ViewModel factory is passed through Hilt's fragment factory.
 */
package app.esim.activation;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.quadevan.app.presentation.fragments.eSim.fragments.WelcomeToESimFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_WelcomeToESimFragment extends Fragment implements GeneratedComponentManagerHolder {
    public ContextWrapper componentContext;
    /**
     * Volatile so a manager created under the lock is fully visible to threads reading it without
     * the lock.
     */
    public volatile FragmentComponentManager cachedComponentManager;
    /**
     * If true, getContext returns the wrapper even when the fragment has no host context.
     */
    public boolean contextFixDisabled;
    public final Object componentManagerLock = new Object();
    /**
     * Set before the lookup so the second attach overload does not repeat it.
     */
    public boolean injected = false;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        if (!injected) {
            injected = true;
            WelcomeToESimEntryPoint generatedInjector =
                    ((WelcomeToESimEntryPoint) generatedComponent());
            WelcomeToESimFragment welcomeToESimFragment =
                    (WelcomeToESimFragment) UnsafeCasts.unsafeCast(this);
            // WelcomeToESimEntryPoint declares no methods, so this call assigns nothing.
            generatedInjector.getClass();
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Checks that the activity behind the existing wrapper is the one now passed in; a
        // mismatch throws.
        Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        if (!injected) {
            injected = true;
            WelcomeToESimEntryPoint generatedInjector =
                    ((WelcomeToESimEntryPoint) generatedComponent());
            WelcomeToESimFragment welcomeToESimFragment =
                    (WelcomeToESimFragment) UnsafeCasts.unsafeCast(this);
            generatedInjector.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views get a wrapped context that reaches the fragment component.
        return localInflater.cloneInContext(FragmentComponentManager.createContextWrapper(localInflater, this));
    }

    public final void ensureContextWrapper() {
        // Repeat calls keep the wrapper and flag from the first host context.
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
        // Double-checked locking keeps one manager per fragment without locking on every call.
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
        // Detached with the flag false returns null; detached with it true returns the stored
        // wrapper.
        if (super.getContext() == null && !contextFixDisabled) {
            return null;
        }
        ensureContextWrapper();
        return componentContext;
    }
}
