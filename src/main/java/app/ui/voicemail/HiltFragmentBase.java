/*
 * Routes the fragment's context, layout inflation and view-model factory through a
 * FragmentComponentManager so the fragment can take part in Hilt dependency lookup. The manager is
 * created lazily under a lock and then shared. The context wrapper is built once, on first attach
 * or getContext, and reused afterwards. Attaching casts the fragment component to
 * VoiceMailsFragment_GeneratedInjector, and the injected flag limits this to a single run.
 */
package app.ui.voicemail;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.quadevan.app.presentation.fragments.home.fragments.vmScreen.VoiceMailsFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltFragmentBase extends Fragment implements GeneratedComponentManagerHolder {

    public ContextWrapper componentContext;

    public final Object componentManagerLock = new Object();

    /**
     * volatile lets the double-checked creation in componentManager hand a fully built manager to
     * other threads.
     */
    public volatile FragmentComponentManager componentManager;

    public boolean contextWrapperDisabled;

    public boolean injected = false;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initializeContext();
        // Both onAttach overloads carry this block; the flag keeps it to one run per instance even
        // if both are called.
        if (!injected) {
            injected = true;
            // The entry point declares no members, so there is nothing to inject.
            VoiceMailsFragment_GeneratedInjector injector = (VoiceMailsFragment_GeneratedInjector) generatedComponent();
            VoiceMailsFragment fragment = UnsafeCasts.unsafeCast(this);
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = componentContext;
        // A fragment reattached to a different activity would keep a wrapper for the old one, so
        // that case fails this check.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeContext();
        if (!injected) {
            injected = true;
            // The entry point declares no members, so there is nothing to inject.
            VoiceMailsFragment_GeneratedInjector injector = (VoiceMailsFragment_GeneratedInjector) generatedComponent();
            VoiceMailsFragment fragment = UnsafeCasts.unsafeCast(this);
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public final FragmentComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    public final void initializeContext() {
        if (componentContext == null) {
            // Only the first call wraps the base context; later calls keep that wrapper. The fix
            // flag is read from the same base context.
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextWrapperDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // A detached fragment returns null, as Fragment normally does, unless
        // contextWrapperDisabled is set, in which case the wrapper path runs instead.
        if (super.getContext() == null && !contextWrapperDisabled) {
            return null;
        }
        initializeContext();
        return componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory superFactory = super.getDefaultViewModelProviderFactory();
        // The framework factory is passed to DefaultViewModelFactories, which returns the factory
        // used for this fragment's view models.
        return DefaultViewModelFactories.getFragmentFactory(this,  superFactory);
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState){
        LayoutInflater superLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated by this fragment get a context wrapping the inflater, so they see the
        // component context too.
        return superLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(superLayoutInflater,
                this));
    }
}
