/*
 * Connects BuyNumberFragment to Hilt's fragment component. On first attach it wraps the host
 * context once and checks that the component exposes BuyNumberFragmentEntryPoint. After that,
 * getContext, the layout inflater and the default view-model factory hand out versions built on
 * that wrapper or on the component. A lazily created, shared component manager supplies the
 * component.
 */
package app.buynumber.support;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.quadevan.app.presentation.fragments.buyNumber.fragments.BuyNumberFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltBuyNumberFragment extends Fragment implements GeneratedComponentManagerHolder {
    /**
     * Built once by ensureContext and reused by getContext; nothing here clears it on detach.
     */
    public ContextWrapper contextWrapper;
    /**
     * Read together with the wrapper; when true, getContext keeps returning the wrapper after the
     * base context becomes null.
     */
    public boolean contextWrapperDisabled;
    /**
     * volatile so the unlocked first read in componentManager sees a fully built manager.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object lock = new Object();
    /**
     * Shared by both onAttach overloads, so the entry-point check runs once even when the Context
     * overload calls the Activity one.
     */
    public boolean injected = false;

    @CallSuper
    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        ensureContext();
        if (!injected) {
            injected = true;
            // Only checks that the entry point is present; nothing is injected.
            BuyNumberFragmentEntryPoint generatedComponent =
              ((BuyNumberFragmentEntryPoint) this.generatedComponent());
            BuyNumberFragment unsafeCasted =
               UnsafeCasts.<BuyNumberFragment>unsafeCast(this);
            generatedComponent.getClass();
        }
    }

    @SuppressWarnings("deprecation")
    @CallSuper
    @Override
    public final void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // Fails if the fragment was already wrapped for a different activity, since the cached
        // wrapper would still point at the old one.
        Preconditions.checkState(contextWrapper == null ||
                        FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        if (!injected) {
            injected = true;
            BuyNumberFragmentEntryPoint generatedComponent =
                    ((BuyNumberFragmentEntryPoint) this.generatedComponent());
            BuyNumberFragment unsafeCasted =
                    UnsafeCasts.<BuyNumberFragment>unsafeCast(this);
            generatedComponent.getClass();
        }
    }

    @NonNull
    @Override
    public final FragmentComponentManager componentManager() {
        if (componentManager == null) {
            // The lock is taken only while the manager is null, and the second check stops two
            // threads from each creating one.
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    public final void ensureContext() {
        if (contextWrapper == null) {
            // Depends on super.onAttach having run, so super.getContext() is the host context
            // being wrapped.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextWrapperDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(
                    super.getContext());
        }
    }

    @NonNull
    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Nullable
    @Override
    public final Context getContext() {
        // Once the base context is gone, e.g. after detach, this returns null unless the flag has
        // disabled the fix.
        if (super.getContext() == null && !contextWrapperDisabled) {
            return null;
        }
        ensureContext();
        return contextWrapper;
    }

    @NonNull
    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(
                this,
                super.getDefaultViewModelProviderFactory());
    }

    @NonNull
    @Override
    public final LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views get a context wrapped with this fragment, so they can reach its Hilt
        // component.
        return layoutInflater.cloneInContext(
                FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }
}
