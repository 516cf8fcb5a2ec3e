package app.di;

import app.services.ServiceEntryPoint;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Dagger Hilt implementation of the ServiceComponent,
 * the injection scope for Android Services.
 */
public final class ServiceComponentImpl implements
        ServiceEntryPoint, // Specific interface for Services used by the project
        ServiceComponent,
        GeneratedComponent {
}
