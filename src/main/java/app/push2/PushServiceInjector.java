package app.push2;

import com.banking.bankinglibrary.notifications.PushNotificationMessagingService;

/** Injector interface to inject a push messaging service */
public interface PushServiceInjector {
    /**
     * Called once per service instance from PushServiceBase.onCreate, before super.onCreate().
     */
    void injectService(PushNotificationMessagingService service);
}
