/*
 * Declares the one injection method that Hilt's per-service ServiceComponent provides for
 * PushNotificationService, so each service instance is filled from its own component.
 */
package app.services;

import com.quadevan.app.firebasemessaging.PushNotificationService;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point of PushNotificationService; MessagingServiceBase casts the service component to
 * it to inject the service.
 */
@OriginatingElement(topLevelClass = PushNotificationService.class)
@GeneratedEntryPoint
@InstallIn(ServiceComponent.class)
public interface ServiceEntryPoint {
    /**
     * Fills the given service's injected members from the service component.
     */
    void injectPushNotificationService(PushNotificationService service);
}
