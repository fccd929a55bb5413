/*
 * Service-level component that fills the push messaging service's fields from the singleton
 * component's storageProvider; ServiceComponentBuilder.build() creates a new one on each call.
 */
package app.injection;

import com.banking.bankinglibrary.notifications.PushNotificationMessagingService;

public final class ServiceInjector extends ServiceComponentBase {
    public final SingletonCImpl singletonComponent;
    public ServiceInjector(SingletonCImpl singletonComponent) {
        this.singletonComponent = singletonComponent;
    }

    @Override
    public void injectService(PushNotificationMessagingService pushNotificationMessagingService) {
        pushNotificationMessagingService.dataCache = singletonComponent.storageProvider.get();
        pushNotificationMessagingService.notificationHelper = singletonComponent.storageProvider.get();
    }
}
