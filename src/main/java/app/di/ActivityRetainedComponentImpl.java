package app.di;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

import app.imaging.ImageDecoderHolder;

/**
 * Concrete implementation of the Dagger Hilt ActivityRetainedComponentBase.
 * This component scope survives Activity configuration changes.
 */
public final class ActivityRetainedComponentImpl extends ActivityRetainedComponentBase {

    // Reference to the parent component (Singleton scope)
    public final AppComponentImpl singleton;
    // Reference to itself
    public final ActivityRetainedComponentImpl self;
    // Provider for the instance of the component's lifecycle manager (ActivityRetainedLifecycle)
    public final Provider activityRetainedLifecycleProvider;

    /**
     * Initializes the ActivityRetainedComponent.
     */
    public ActivityRetainedComponentImpl(AppComponentImpl singletonCImpl) {
        // The self reference is set first so that builders created later pass this exact instance
        // down as their parent.
        this.self = this;
        this.singleton = singletonCImpl;
        // Initializes the DoubleCheck provider for the lifecycle manager
        this.activityRetainedLifecycleProvider = DoubleCheck.provider(new ActivityRetainedLifecycleProvider());
    }

    /**
     * Provides the builder for the ActivityComponent, the next finer-grained scope.
     */
    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
        // Every call returns a new builder; each activity component built from it shares this
        // retained component as parent.
        return new ImageDecoderHolder(singleton, self);
    }

    /**
     * Provides the ActivityRetainedLifecycle instance used for cleanup on component destruction.
     */
    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        // Retrieves the instance from the DoubleCheck provider
        return (ActivityRetainedLifecycle) activityRetainedLifecycleProvider.get();
    }
}
