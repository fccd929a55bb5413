package app.push2;

import com.banking.bankinglibrary.notifications.PushNotificationMessagingService;
import com.google.firebase.messaging.FirebaseMessagingService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Injectable base for the FirebaseMessagingService.
 * @see PushNotificationMessagingService
 */
public abstract class PushServiceBase
        extends FirebaseMessagingService
        implements GeneratedComponentManager<Object> {
    /**
     * This is volatile for the double-checked lock in generatedComponent(): the manager is built once even if
     * several threads call generatedComponent() together.
     */
    public volatile ServiceComponentManager componentManager;
    public final Object lock = new Object();
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            synchronized (this.lock) {
                if (this.componentManager == null) {
                    this.componentManager = new ServiceComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public final void onCreate() {
        // Injection runs once, before super.onCreate(). The casts require the component to
        // implement PushServiceInjector and this to be a PushNotificationMessagingService.
        if (!this.injected) {
            this.injected = true;
            ((PushServiceInjector) this.generatedComponent())
                    .injectService((PushNotificationMessagingService) this);
        }
        super.onCreate();
    }
}
