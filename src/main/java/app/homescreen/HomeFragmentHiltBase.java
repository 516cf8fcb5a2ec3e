/*
 * Gives HomeFragment its Hilt wiring: a lazily built FragmentComponentManager, a component-aware
 * context wrapper, one-time field injection and Hilt's view-model factory. Attachment drives the
 * flow, because either onAttach overload first builds the context wrapper and then injects. After
 * that, getContext and the layout inflater hand out wrapped contexts. The component manager is
 * created once under a lock and is shared by generatedComponent and the wrappers. The injected
 * flag and the contextWrapper field stop that work from repeating when attach runs again.
 */
package app.homescreen;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.billing.ConsentStore;
import app.di.ViewWithFragmentComponentImpl;

import com.quadevan.app.presentation.fragments.home.fragments.homeScreen.HomeFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HomeFragmentHiltBase extends Fragment implements GeneratedComponentManagerHolder {

    /**
     * Read from the framework once, when the wrapper is first built; while it is false, getContext
     * returns null whenever the fragment has no base context.
     */
    public boolean fixDisabled;

    /**
     * volatile so that the unlocked first check in componentManager sees a fully built manager
     * published by another thread.
     */
    public volatile FragmentComponentManager cachedComponentManager;

    public final Object lock = new Object();

    public ContextWrapper contextWrapper;

    public boolean injected = false;

    @Override
    public final FragmentComponentManager componentManager() {
        // Double-checked locking: the outer test skips the lock once the manager exists, and the
        // inner test stops two threads that both saw null from each building one.
        if (cachedComponentManager == null) {
            synchronized (lock) {
                if (cachedComponentManager == null) {
                    cachedComponentManager = new FragmentComponentManager(this);
                }
            }
        }
        return cachedComponentManager;
    }

    public final void initializeComponentContext() {
        // Built only once; later calls, including a second attach, keep the first wrapper and the
        // first flag value.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            fixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    // Injects HomeFragment's fields from the Hilt component once.
    public final void inject() {
        if (!injected) {
            // Set before the work so that a second call, for example through the other onAttach
            // overload, returns at once.
            injected = true;
            HomeFragmentGeneratedInjector injector =
                    ((HomeFragmentGeneratedInjector) generatedComponent());
            HomeFragment homeFragment = UnsafeCasts.<HomeFragment>unsafeCast(this);
            ViewWithFragmentComponentImpl viewWithFragmentComponentImpl = (ViewWithFragmentComponentImpl) injector;
            // The only injected field: preferencesHelper gets the ConsentStore from the singleton
            // component's consentStoreProvider, reached through singletonCImpl.
            homeFragment.preferencesHelper = (ConsentStore) viewWithFragmentComponentImpl.singletonCImpl.consentStoreProvider.get();
        }
    }

    @Override
    public final Object generatedComponent() {
        return this.componentManager().generatedComponent();
    }

    @Override
    public final Context getContext() {
        // Before attach the base context is null and fixDisabled is still false, so callers get
        // null instead of a wrapper around a missing context.
        if (super.getContext() == null && !fixDisabled) {
            return null;
        }
        initializeComponentContext();
        return contextWrapper;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;

        // Rejects an attach to a different activity while an old wrapper still points at the
        // previous one; the first attach passes because the wrapper is still null.
        Preconditions.checkState(
                wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through this inflater get a context wrapper tied to this fragment's
        // component manager, so Hilt-injected views can reach the fragment component.
        return inflater.cloneInContext(
                FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the fragment's default factory so that Hilt can supply its view models, with the
        // default factory used for the rest.
        return DefaultViewModelFactories.getFragmentFactory(
                this,
                super.getDefaultViewModelProviderFactory()
        );
    }
}
