/*
 * Connects CancelSubscriptionFragment to Hilt. It creates its FragmentComponentManager on demand,
 * wraps the host context so lookups from the fragment reach its component, and sends ViewModel
 * creation and layout inflation through Hilt helpers. Each onAttach overload ensures the wrapper
 * exists before the one-time component check.
 */
package app.presentation.hilt;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.quadevan.app.presentation.fragments.userProfile.fragments.CancelSubscriptionFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class CancelSubscriptionFragmentHiltBase extends Fragment implements GeneratedComponentManagerHolder {

    /**
     * Wrapper around the host context, built once and then reused by every later attach and
     * getContext call.
     */
    public ContextWrapper contextWrapper;

    /**
     * Flipped on the first attach so the component check is not repeated when the second onAttach
     * overload also fires.
     */
    public boolean componentInjected;

    /**
     * Volatile so a manager created under the lock in componentManager is seen fully built by
     * other threads.
     */
    public volatile FragmentComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    public boolean contextWrapperFixDisabled;

    public CancelSubscriptionFragmentHiltBase() {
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
            CancelSubscriptionFragmentEntryPoint entryPoint = (CancelSubscriptionFragmentEntryPoint) generatedComponent();
            CancelSubscriptionFragment fragment = UnsafeCasts.unsafeCast(this);
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        final ContextWrapper contextWrapper = this.contextWrapper;
        // When a wrapper already exists, checkState requires that the activity behind it is the
        // one now passed in, so reattaching to a different activity throws.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        if (!componentInjected) {
            componentInjected = true;
            final CancelSubscriptionFragmentEntryPoint entryPoint = (CancelSubscriptionFragmentEntryPoint) generatedComponent();
            CancelSubscriptionFragment fragment = UnsafeCasts.unsafeCast(this);
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public final FragmentComponentManager componentManager() {
        // The unlocked check avoids locking once the manager exists; the check inside the lock
        // makes sure racing threads create only one manager.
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
        // A detached fragment returns null while contextWrapperFixDisabled is false. With the flag
        // true, it returns the wrapper cached earlier.
        if (super.getContext() == null && !contextWrapperFixDisabled) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    public final void ensureContextWrapper() {
        if (contextWrapper == null) {
            // The wrapper and the flag are captured only the first time, so a later host context
            // is never picked up here.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextWrapperFixDisabled =
                FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The framework default factory is passed in as the fallback, and Hilt's factory handles
        // the fragment's injected ViewModels.
        return DefaultViewModelFactories.getFragmentFactory(
            this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // A new wrapper around the inflater is made for each call, and the cloned inflater uses it
        // so inflated views resolve to this fragment's component.
        return inflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
