package app.di;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

/**
 * This component's scope outlives Activity configuration changes (like screen rotation),
 * but ends when the Activity is finished.
 *
 * It implements several interfaces that allow Hilt to manage and access critical components:
 * - ActivityComponentManager.ActivityComponentBuilderEntryPoint: Provides access to the builder for the next scope (ActivityComponent).
 * - HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint: Provides access to the ActivityRetainedLifecycle.
 * - GeneratedComponent: A marker interface for all Hilt components.
 * - ActivityRetainedComponent: The standard Hilt component type.
 */
public abstract class ActivityRetainedComponentBase implements
        ActivityRetainedComponent,
        ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
        GeneratedComponent {
}
