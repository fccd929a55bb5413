/*
 * Component interface with one method that injects a given PushNotificationLandingActivity
 * instance.
 */
package app.ui;

import com.banking.bankinglibrary.activities.PushNotificationLandingActivity;

public interface PushNotificationLandingComponent {
    void injectPushNotificationLandingActivity(PushNotificationLandingActivity pushNotificationLandingActivity);
}
