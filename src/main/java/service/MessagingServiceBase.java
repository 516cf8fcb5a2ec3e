/*
 * The component manager is built lazily, once per service, and inject() passes the service to
 * ServiceEntryPoint through it; the concrete class must be PushNotificationService for the cast to
 * hold.
 */
package service;

import app.services.ServiceEntryPoint;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.quadevan.app.firebasemessaging.PushNotificationService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of PushNotificationService: owns the service component manager and injects the
 * service in onCreate, before the service's own work.
 */
public abstract class MessagingServiceBase extends FirebaseMessagingService
        implements GeneratedComponentManagerHolder {

    private volatile ServiceComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    @Override
    public void onCreate() {
        inject();
        super.onCreate();
    }

    @Override
    public final ServiceComponentManager componentManager() {
        // Double-checked locking: the volatile field lets later calls skip the lock, and the
        // second check stops two threads from both creating a manager.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ServiceComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    protected void inject() {
        // The flag limits injection to the first call; later calls return at once.
        if (!injected) {
            injected = true;
            ((ServiceEntryPoint) generatedComponent())
                    .injectPushNotificationService(UnsafeCasts.<PushNotificationService>unsafeCast(this));
        }
    }
}
