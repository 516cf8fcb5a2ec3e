/*
 * Hooks BlockedNumbersFragment into Hilt. It lazily builds one FragmentComponentManager, wraps the
 * host context so the fragment resolves through its component, and routes ViewModel creation and
 * layout inflation through Hilt helpers. Both onAttach overloads first make sure the cached
 * wrapper exists, then run a one-time component check.
 */
package app.presentation.hilt;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.quadevan.app.presentation.fragments.userProfile.fragments.BlockedNumbersFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BlockedNumbersFragmentHiltBase extends Fragment implements GeneratedComponentManagerHolder {

    /**
     * Cached wrapper around the host context; once set, later attaches and getContext calls reuse
     * it.
     */
    public ContextWrapper contextWrapper;

    /**
     * Set on the first attach so the component check runs only once, even if both onAttach
     * overloads are called.
     */
    public boolean componentInjected;

    /**
     * Volatile so the double-checked creation in componentManager publishes a fully built manager
     * to every thread that reads it.
     */
    public volatile FragmentComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    public boolean contextWrapperFixDisabled;

    public BlockedNumbersFragmentHiltBase() {
        super();
        this.componentInjected = false;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        if (!componentInjected) {
            componentInjected = true;
            // Nothing to inject; the casts only check the component and fragment types.
            BlockedNumbersFragmentEntryPoint entryPoint = (BlockedNumbersFragmentEntryPoint) generatedComponent();
            BlockedNumbersFragment fragment = UnsafeCasts.unsafeCast(this);
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        final ContextWrapper contextWrapper = this.contextWrapper;
        // If a wrapper already exists, the activity found behind it must be the one now passed in,
        // or checkState throws; this stops a fragment from being reattached to a different
        // activity.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        if (!componentInjected) {
            componentInjected = true;
            final BlockedNumbersFragmentEntryPoint entryPoint = (BlockedNumbersFragmentEntryPoint) generatedComponent();
            BlockedNumbersFragment fragment = UnsafeCasts.unsafeCast(this);
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public final FragmentComponentManager componentManager() {
        // Double-checked locking: the outer check skips the lock once the manager exists, and the
        // inner check keeps two racing threads from creating two managers.
        if (componentManager == null) {
            final Object componentManagerLock = this.componentManagerLock;
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public final Context getContext() {
        // With no host context and contextWrapperFixDisabled false, this returns null. If the flag
        // is true, it goes on and returns the cached wrapper.
        if (super.getContext() == null && !contextWrapperFixDisabled) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    public final void ensureContextWrapper() {
        if (contextWrapper == null) {
            // The wrapper and the flag are set together only on this first call; later calls never
            // re-read the host context.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextWrapperFixDisabled =
                FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the framework default factory so Hilt can create the fragment's injected
        // ViewModels and defer to the default for the rest.
        return DefaultViewModelFactories.getFragmentFactory(
            this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater onto a new wrapper built around it, so inflated views get a context
        // that resolves to this fragment's component. Unlike getContext, a new wrapper is made on
        // each call.
        return inflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
