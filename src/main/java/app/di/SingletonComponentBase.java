package app.di;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The base component class for the application's main scope: SingletonComponent.
 * This component manages dependencies that live for the entire application process.
 *
 * It extends SingletonComponent and adds entry points to connect Hilt's internal
 * component management system.
 */
public abstract class SingletonComponentBase implements
        AppSingletonEntryPoint, // Custom entry point for the app module
        FragmentGetContextFix.FragmentGetContextFixEntryPoint, // Required for Hilt/Fragment integration fix
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, // Links to the next scope (ActivityRetained)
        ServiceComponentManager.ServiceComponentBuilderEntryPoint, // Entry point for building the ServiceComponent
        SingletonComponent, // Standard Hilt component interface
        GeneratedComponent { // Marker interface for all Hilt components

}
