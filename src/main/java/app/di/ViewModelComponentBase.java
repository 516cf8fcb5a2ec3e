package app.di;

import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The core component for the Dagger Hilt ViewModel scope.
 * This component manages the dependencies that live for the duration of a single ViewModel instance.
 * KEY INTERFACES:
 * - ViewModelComponent: Standard Hilt component interface.
 * - HiltViewModelFactory.ViewModelFactoriesEntryPoint: Provides access to the ViewModel factories.
 * - GeneratedComponent: A marker interface for all Hilt components.
 */
public abstract class ViewModelComponentBase implements
        ViewModelComponent, // Defines the component type for Hilt resolution
        HiltViewModelFactory.ViewModelFactoriesEntryPoint, // Allows the factory to retrieve the ViewModel providers
        GeneratedComponent { // Marker interface for all Hilt-generated components
}
