/*
 * Gives LoginFragment its Hilt wiring. Attaching wraps the host context in a fragment-component
 * context, creates the component manager on first use, and fills LoginFragment's preferencesHelper
 * with the ConsentStore from the singleton component. The wrapper and the injected flag are
 * per-instance state set on the first attach and never reset, so a later attach reuses them.
 * getContext, the layout inflater and the default ViewModel factory all go through this component
 * instead of the bare host.
 */
package app.auth.support;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.quadevan.app.presentation.fragments.authentication.fragments.LoginFragment;

import app.billing.ConsentStore;
import app.di.ViewWithFragmentComponentImpl;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltLoginFragment extends Fragment implements GeneratedComponentManagerHolder {
  public ContextWrapper contextWrapper;
  public boolean contextFixDisabled;
  public volatile FragmentComponentManager componentManager;
  public final Object componentLock = new Object();
  public boolean injected = false;

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    this.initContextWrapper();
    this.injectFragment();
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    Preconditions.checkState(this.contextWrapper == null || FragmentComponentManager.findActivity(this.contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    this.initContextWrapper();
    this.injectFragment();
  }

  /**
   * Idempotent: only the first call that finds no wrapper builds one and samples the context-fix
   * flag, so both onAttach overloads can call it.
   */
  public final void initContextWrapper() {
    if (this.contextWrapper == null) {
      this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      this.contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }

  }

  public final void injectFragment() {
    // Ensures preferencesHelper is assigned only once even though both onAttach overloads call this.
    if (!this.injected) {
      // The flag is raised before the component lookup, so if the lookup throws, a later attach
      // does not try again.
      this.injected = true;
      LoginFragmentEntryPoint entryPoint = (LoginFragmentEntryPoint) this.generatedComponent();
      ((LoginFragment) UnsafeCasts.unsafeCast(this)).preferencesHelper =
          (ConsentStore) ((ViewWithFragmentComponentImpl) entryPoint).singletonCImpl.consentStoreProvider.get();
    }

  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @Override
  public final FragmentComponentManager componentManager() {
    if (this.componentManager == null) {
      synchronized(this.componentLock) {
        if (this.componentManager == null) {
          this.componentManager = new FragmentComponentManager(this);
        }
      }
    }

    return this.componentManager;
  }

  @Override
  public final Context getContext() {
    // With the fix enabled, a detached fragment reports no context. With it disabled, the wrapper
    // built earlier is still returned.
    if (super.getContext() == null && !this.contextFixDisabled) {
      return null;
    } else {
      this.initContextWrapper();
      return this.contextWrapper;
    }
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    // Cloning the inflater into a component-aware wrapper lets views inflated by this fragment
    // reach the same fragment component.
    LayoutInflater superLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
    return superLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(superLayoutInflater, this));
  }
}
