/*
 * Listener that runs Hilt injection for MainActivity once the activity's context becomes
 * available. It uses the injected flag on InjectableActivity so that repeated callbacks do
 * nothing.
 */
package app.hilt.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.quadevan.app.presentation.MainActivity;

import app.billing.ConsentStore;
import app.di.ActivityComponentImpl;

import dagger.hilt.internal.UnsafeCasts;

public final class MainActivityInjector implements OnContextAvailableListener {
  public final MainActivity activity;

  public MainActivityInjector(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onContextAvailable(Context context) {
    InjectableActivity host = activity;
    // The flag is set before the component lookup, so a failing lookup is not repeated on a later
    // callback.
    if (!host.injected) {
      host.injected = true;
      // The generated component is cast to the activity entry point and then to
      // ActivityComponentImpl to reach the singleton component.
      ActivityEntryPoint entryPoint = (ActivityEntryPoint) host.generatedComponent();
      MainActivity injectedActivity = (MainActivity) UnsafeCasts.unsafeCast(host);
      // The consent store is resolved from the singleton component, but the activity keeps no reference to it.
      ConsentStore consentStore =
          (ConsentStore) ((ActivityComponentImpl) entryPoint).singletonCImpl.consentStoreProvider.get();
    }
  }
}
