/*
 * Declares the marketing push service's operations: setup with the Application, a session and
 * attributes tied to a user alias, and the feed and in-app messages. It also covers logout,
 * unauthorized-notification handling and the prompt and opt-in state (impressions, OS prompt seen,
 * acceptance, setting enabled).
 */
package marketing;

import android.app.Application;

/** The marketing push campaign service: its session, user attributes, feed and opt-in state. */
public interface MarketingNotificationsManager {
    void initialize(Application application);

    void startSession();

    void syncUserAttributes(String alias);

    void showFeed();

    void showInAppNotifications();

    boolean isUserUndefined();

    void logout();

    void registerUnauthorizedListener(Application application);

    void checkUnauthorizedNotification();

    boolean hasMarketingPermission();

    boolean shouldShowMarketingPrompt();

    void incrementImpressionCount();

    void markOsPromptSeen();

    void setMarketingAccepted(boolean isAccepted);

    void setMarketingSettingEnabled(boolean isEnabled);
}
