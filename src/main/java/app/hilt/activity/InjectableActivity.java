/*
 * Holds the per-activity Hilt state for MainActivity: a lazily built ActivityComponentManager, the
 * injected flag that MainActivityInjector sets, and a SavedStateHandleHolder tied to the
 * activity's lifetime. The constructor schedules injection for when a context exists, onCreate
 * links the holder, and onDestroy clears it.
 */
package app.hilt.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.quadevan.app.presentation.MainActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * Hilt base activity for MainActivity: owns the activity component manager and the saved-state
 * handle holder, and injects MainActivity once its context is available.
 */
public abstract class InjectableActivity extends AppCompatActivity
    implements GeneratedComponentManagerHolder {

  public volatile ActivityComponentManager componentManager;
  public final Object componentLock = new Object();
  public SavedStateHandleHolder savedStateHandleHolder;
  public boolean injected = false;

  public InjectableActivity() {
    // The cast to MainActivity means any other subclass fails here with a ClassCastException.
    addOnContextAvailableListener(new MainActivityInjector((MainActivity) this));
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked with a volatile field so that concurrent first calls share one manager.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The holder is taken only when the Application is a Hilt-generated component manager;
    // otherwise it stays null and onDestroy skips the clear.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // An invalid holder is given this activity's default ViewModel creation extras.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
