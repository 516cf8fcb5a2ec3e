/*
 * Base fragment that attaches ChatMessagesFragment to Hilt. On the first onAttach it builds a
 * component-aware wrapper around the host context, creates the FragmentComponentManager on demand
 * and retrieves the generated component as ChatMessagesFragmentInjector, using the injected flag
 * so this runs once. The overridden getContext, onGetLayoutInflater and
 * getDefaultViewModelProviderFactory all route through that component, so inflated views and view
 * models are created with access to Hilt bindings.
 */
package app.chat;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.quadevan.app.presentation.fragments.home.fragments.chatScreen.ChatMessagesFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltChatMessagesFragment extends Fragment implements GeneratedComponentManagerHolder {
    /**
     * Null until initContextWrapper first runs; after that the same wrapper is returned by
     * getContext.
     */
    public ContextWrapper componentContext;
    /**
     * Captured together with the wrapper; true means getContext returns the wrapper even once the
     * fragment has lost its host.
     */
    public boolean disableContextFix;
    /**
     * Created at most once through double-checked locking on lock; volatile makes the finished
     * manager visible to other threads.
     */
    public volatile FragmentComponentManager manager;
    public final Object lock = new Object();
    public boolean injected = false;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.initContextWrapper();
        // Injection happens only on the first call of either onAttach overload; later attaches
        // skip it.
        if (!this.injected) {
            this.injected = true;
            ChatMessagesFragmentInjector injector = (ChatMessagesFragmentInjector) this.generatedComponent();
            ChatMessagesFragment fragment = (ChatMessagesFragment) UnsafeCasts.unsafeCast(this);

            injector.getClass();

        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = this.componentContext;
        // Passes when no wrapper exists yet or the wrapper belongs to this same activity; a
        // retained fragment moved to a new activity makes checkState throw.
        boolean sameActivity = wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity;
        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initContextWrapper();
        if (!this.injected) {
            this.injected = true;
            ChatMessagesFragmentInjector injector = (ChatMessagesFragmentInjector) this.generatedComponent();
            ChatMessagesFragment fragment = (ChatMessagesFragment) UnsafeCasts.unsafeCast(this);

            injector.getClass();

        }
    }

    @Override
    public final Object generatedComponent() {
        return this.componentManager().generatedComponent();
    }

    @Override
    public final FragmentComponentManager componentManager() {
        // First check avoids taking the lock on every call; the second, under the lock, prevents
        // creating two managers when threads race.
        if (this.manager == null) {
            synchronized (this.lock) {
                if (this.manager == null) {
                    this.manager = new FragmentComponentManager(this);
                }
            }
        }

        return this.manager;
    }

    public final void initContextWrapper() {
        if (this.componentContext == null) {
            // Uses super.getContext so the wrapper is built around the actual host context rather
            // than through this class's getContext.
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }

    }

    @Override
    public final Context getContext() {
        // A detached fragment normally reports null here; only when the fix is disabled does it
        // keep returning the old wrapper.
        if (super.getContext() == null && !this.disableContextFix) {
            return null;
        } else {
            this.initContextWrapper();
            return this.componentContext;
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory wraps the default one, so annotated view models are injected and others
        // are built as before.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // The inflater is cloned with a component-aware context so views inflated in this fragment
        // can be injected.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
