package app.di;

import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.internal.Provider;

/**
 * Provider class used by Dagger Hilt to instantiate the ActivityRetainedLifecycle.
 * This class is part of the Hilt internal dependency injection graph.
 */
public final class ActivityRetainedLifecycleProvider implements Provider {

    /**
     * Provides the instance of the ActivityRetainedLifecycle, which manages
     * the lifecycle of the ActivityRetainedComponent (which survives configuration changes).
     * @return Object instance of the ActivityRetainedLifecycle.
     */
    @Override
    public final Object get() {
        // Delegates to the Hilt/Dagger generated factory to create the lifecycle instance.
        return ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
    }
}
