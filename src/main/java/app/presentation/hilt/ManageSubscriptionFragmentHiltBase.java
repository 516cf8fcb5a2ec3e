/*
 * Links ManageSubscriptionFragment to Hilt. It lazily makes a FragmentComponentManager, wraps the
 * host context so the fragment's lookups go through its component, and passes ViewModel creation
 * and layout inflation through Hilt helpers. Both onAttach overloads set up the wrapper and then
 * perform a single component check.
 */
package app.presentation.hilt;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.quadevan.app.presentation.fragments.userProfile.fragments.ManageSubscriptionFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class ManageSubscriptionFragmentHiltBase extends Fragment implements GeneratedComponentManagerHolder {

    /**
     * Host context wrapper created once, then returned by getContext and kept across later
     * attaches.
     */
    public ContextWrapper contextWrapper;

    /**
     * Guards the component check so it runs on the first attach only, whichever onAttach overload
     * comes first.
     */
    public boolean componentInjected;

    /**
     * Volatile so the manager assigned inside the lock in componentManager is visible, fully
     * built, to any thread.
     */
    public volatile FragmentComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    public boolean contextWrapperFixDisabled;

    public ManageSubscriptionFragmentHiltBase() {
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
            ManageSubscriptionFragmentEntryPoint entryPoint = (ManageSubscriptionFragmentEntryPoint) generatedComponent();
            ManageSubscriptionFragment fragment = UnsafeCasts.unsafeCast(this);
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        final ContextWrapper contextWrapper = this.contextWrapper;
        // An existing wrapper must lead back to the same activity that is now passed in; otherwise
        // checkState throws, which blocks reattaching to a new activity.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        if (!componentInjected) {
            componentInjected = true;
            final ManageSubscriptionFragmentEntryPoint entryPoint = (ManageSubscriptionFragmentEntryPoint) generatedComponent();
            ManageSubscriptionFragment fragment = UnsafeCasts.unsafeCast(this);
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public final FragmentComponentManager componentManager() {
        // The first null check spares the lock after creation; the second, under the lock, keeps
        // two threads from each building a manager.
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
        // With no host context and contextWrapperFixDisabled false, getContext gives null. When
        // the flag is true, the earlier wrapper is returned instead.
        if (super.getContext() == null && !contextWrapperFixDisabled) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    public final void ensureContextWrapper() {
        if (contextWrapper == null) {
            // Both fields are filled only when the wrapper is still null, so the host context is
            // read just once.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextWrapperFixDisabled =
                FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's fragment factory builds the injected ViewModels and falls back to the framework
        // default factory passed here.
        return DefaultViewModelFactories.getFragmentFactory(
            this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Each call makes a new wrapper from the inflater and clones the inflater onto it, so
        // inflated views reach this fragment's component.
        return inflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
