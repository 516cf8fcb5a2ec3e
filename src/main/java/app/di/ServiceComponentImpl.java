package app.di;

import app.services.ServiceEntryPoint;

import com.quadevan.app.firebasemessaging.PushNotificationService;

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

    public final AppComponentImpl singletonCImpl;

    public ServiceComponentImpl(AppComponentImpl singletonCImpl) {
        this.singletonCImpl = singletonCImpl;
    }

    @Override
    public void injectPushNotificationService(PushNotificationService service) {
        service.userRepository = singletonCImpl.createUserRepository();
    }
}
