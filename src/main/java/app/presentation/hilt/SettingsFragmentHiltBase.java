/*
 * Makes SettingsFragment a Hilt fragment. It builds one FragmentComponentManager on demand, wraps
 * the host context so the fragment resolves through its component, and routes ViewModel creation
 * and layout inflation via Hilt helpers. Each onAttach overload ensures the wrapper first, then
 * runs the component check once.
 */
package app.presentation.hilt;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.quadevan.app.presentation.fragments.userProfile.fragments.SettingsFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class SettingsFragmentHiltBase extends Fragment implements GeneratedComponentManagerHolder {

    /**
     * Cached host context wrapper; once set, it serves every later attach and getContext call.
     */
    public ContextWrapper contextWrapper;

    /**
     * Ensures the component check runs on the first attach only, even when both onAttach overloads
     * are invoked.
     */
    public boolean componentInjected;

    /**
     * Volatile so the manager published by the double-checked creation in componentManager is seen
     * complete by other threads.
     */
    public volatile FragmentComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    public boolean contextWrapperFixDisabled;

    public SettingsFragmentHiltBase() {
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
            SettingsFragmentEntryPoint entryPoint = (SettingsFragmentEntryPoint) generatedComponent();
            SettingsFragment fragment = UnsafeCasts.unsafeCast(this);
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        final ContextWrapper contextWrapper = this.contextWrapper;
        // If a wrapper already exists, the activity it leads to must match the one passed in, so
        // reattaching to a different activity makes checkState throw.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        if (!componentInjected) {
            componentInjected = true;
            final SettingsFragmentEntryPoint entryPoint = (SettingsFragmentEntryPoint) generatedComponent();
            SettingsFragment fragment = UnsafeCasts.unsafeCast(this);
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public final FragmentComponentManager componentManager() {
        // Double-checked locking: the outer test avoids the lock once the manager is set, and the
        // inner test stops racing threads from building two.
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
        // Detached with contextWrapperFixDisabled false, this returns null. With the flag true, it
        // keeps returning the cached wrapper.
        if (super.getContext() == null && !contextWrapperFixDisabled) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    public final void ensureContextWrapper() {
        if (contextWrapper == null) {
            // The wrapper and the flag are set together on the first call only, and never
            // refreshed afterwards.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextWrapperFixDisabled =
                FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The framework default factory is the fallback; Hilt's factory covers the fragment's
        // injected ViewModels.
        return DefaultViewModelFactories.getFragmentFactory(
            this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Builds a new wrapper from the inflater on each call and clones the inflater onto it, so
        // inflated views resolve to this fragment's component.
        return inflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
