package app.di;

import app.hilt.activity.ActivityEntryPoint;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The Dagger Hilt component for the Activity scope.
 * This component is conceptually anchored to the UI lifecycle of an Activity.
 * It manages all dependencies that need access to the Activity instance.
 *
 * It extends the standard Hilt ActivityComponent and implements several entry points:
 * - ActivityEntryPoint: the app's activity injector interface.
 * - DefaultViewModelFactories.ActivityEntryPoint: Provides the factory for ViewModels within this Activity's scope.
 * - HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint: A Hilt internal wrapper for creating ViewModels.
 * - FragmentComponentManager.FragmentComponentBuilderEntryPoint: Entry point to build the FragmentComponent (child scope).
 * - ViewComponentManager.ViewComponentBuilderEntryPoint: Entry point to build the ViewComponent (child scope).
 * - GeneratedComponent: A marker interface for all Hilt components.
 */
public abstract class ActivityComponentBase implements
        ActivityEntryPoint, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint,
        HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
}
