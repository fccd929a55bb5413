/*
 * Connects the app's marketing-notification interface to an IPulsateManager, and most methods act
 * only when getUserType reports a retail user. initialize must run first, since it creates
 * pulsateManager and the other methods use it without a null check. startSession opens a session
 * for the session user id and copies the two push-marketing disclosure states into
 * MarketingPermissions preferences. It then calls syncUserAttributes, which turns those stored
 * flags into push, location and name settings on the manager. shouldShowMarketingPrompt and
 * incrementImpressionCount share the due-date and impression-count preference keys, and
 * PermissionResultListener feeds disclosure submission results back into both.
 */
package com.banking.bankinglibrary.pushcampaign.impl;

import app.common.PreferenceStore;

import android.Manifest;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Message;

import androidx.core.content.ContextCompat;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppSection;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.FICustomerDataContainer;
import com.banking.bankinglibrary.model.datacontainer.config.Disclosure;
import com.banking.bankinglibrary.utils.Utils;
import com.obvora.external.pulsate.factory.PulsateFactory;
import com.obvora.external.pulsate.listener.IPulsateRequestListener;
import com.obvora.external.pulsate.manager.IPulsateManager;

import app.listeners.MixedResultCallback;

import marketing.MarketingNotificationsManager;
import marketing.PulsateLifecycleCallbacks;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

import app.deeplink.DisclosureManager;
import app.deeplink.MarketingPermissions;
import tracking.AnalyticsTracker;
import session.SessionManager;


public final class PulsateMarketingNotificationsManager implements MarketingNotificationsManager {

    /**
     * UNDEFINED means the session has no user id; the other two values follow the session's
     * businessUser flag.
     */
    public enum PulsateUserType {
        RETAIL_USER, BUSINESS_USER, UNDEFINED
    }

    /**
     * Null until initialize runs; nothing else in this class assigns it, so every other method
     * depends on initialize having been called.
     */
    public IPulsateManager pulsateManager;

    /** Returns the current user type based on session */
    public static PulsateUserType getUserType() {
        // A null or empty id is checked before businessUser, so a session without a user id is
        // UNDEFINED even when businessUser is set.
        String userId = SessionManager.getInstance().userId;
        if (userId == null || userId.isEmpty()) {
            return PulsateUserType.UNDEFINED;
        } else if (SessionManager.getInstance().businessUser) {
            return PulsateUserType.BUSINESS_USER;
        } else {
            return PulsateUserType.RETAIL_USER;
        }
    }

    @Override
    public final void initialize(Application application) {

        // The null check turns repeat calls into no-ops, so the lifecycle callbacks are registered
        // at most once per instance.
        if (pulsateManager == null) {
            application.registerActivityLifecycleCallbacks(new PulsateLifecycleCallbacks());
            pulsateManager = PulsateFactory.INSTANCE.getInstance();
            // Whether the new-thread button is shown follows the marketing_chat_enabled boolean
            // resource.
            pulsateManager.setNewThreadButtonEnabled(Utils.getBooleanResource(R.bool.marketing_chat_enabled));
        }
    }

    @Override
    public final void startSession() {
        // Business and undefined users get no session started at all.
        if (PulsateUserType.RETAIL_USER == getUserType()) {

            /** Start the pulsate session for the retail user alias */
            final String alias = SessionManager.getInstance().userId;

            // All post-login work happens in onSuccess. onError does nothing, so after a failed
            // start the stored permission flags and attributes keep their earlier values.
            pulsateManager.startPulsateSessionForAlias(alias, new IPulsateRequestListener() {
                @Override
                public final void onSuccess() {
                    pulsateManager.setUserAuthorized(true);
                    Utils.logError();
                    Utils.logError();

                    // Check if user has marketing prompt permission
                    Disclosure promptDisclosure = DisclosureManager.findDisclosure("PUSH_MKT_ACCEPTED");
                    if (promptDisclosure != null) {
                        // A status of "Y" in any letter case stores true, and any other status
                        // stores false. A missing disclosure leaves the stored flag untouched.
                        boolean grantState = "Y".equalsIgnoreCase(promptDisclosure.getStatus());
                        MarketingPermissions.getPreferences().putBoolean("MARKETING_PROMPT_PERMISSION_GRANTED", grantState);
                    }
                    Utils.logError();

                    // The setting disclosure uses the same Y/other mapping but writes to its own
                    // preference key.
                    Disclosure setDisclosure = DisclosureManager.findDisclosure("PUSH_MKT_SETTING");
                    if (setDisclosure != null) {
                        boolean grantState = "Y".equalsIgnoreCase(setDisclosure.getStatus());
                        MarketingPermissions.getPreferences().putBoolean("MARKETING_SETTING_PERMISSION_GRANTED", grantState);
                    }

                    // Runs after both flags are written, so the sync reads the disclosure states
                    // just fetched.
                    syncUserAttributes(alias);
                }

                @Override
                public final void onError(Throwable throwable) {
                }
            });
        }
    }

    @Override
    public final void syncUserAttributes(String alias) {
        if (PulsateUserType.RETAIL_USER == getUserType()) {
            // Access needs the grant check to return false and at least one stored flag to be
            // true. For example, setting=false with prompt=true gives access. Absent flags read as
            // false.
            boolean hasMarketingAccess = !MarketingPermissions.consumeMarketingPermissionGrant()
                    && (MarketingPermissions.getPreferences().getBoolean("MARKETING_SETTING_PERMISSION_GRANTED", false)
                    || MarketingPermissions.getPreferences().getBoolean("MARKETING_PROMPT_PERMISSION_GRANTED", false));
            pulsateManager.setPushNotificationEnabled(hasMarketingAccess);

            // Only fine location is checked here, on every SDK level, unlike
            // shouldShowMarketingPrompt.
            int grantResult = ContextCompat.checkSelfPermission(Utils.appContext, Manifest.permission.ACCESS_FINE_LOCATION);

            boolean hasLocationPermission = grantResult == PackageManager.PERMISSION_GRANTED ? true : false;
            // Location updates need both the runtime permission and marketing access.
            pulsateManager.setLocationUpdatesEnabled(hasLocationPermission && hasMarketingAccess);

            if (hasMarketingAccess) {
                // Name attributes and the forced sync happen only with marketing access.
                FICustomerDataContainer profile = (FICustomerDataContainer) SessionManager.getInstance().getData(FICustomerDataContainer.class.getName());

                String nameData = "";
                if (profile != null) {
                    nameData = profile.getName();
                }
                if (nameData != null && !nameData.isEmpty()) {
                    String[] tokens;
                    // With a comma, the last comma-separated part becomes the first name, so
                    // "Smith, John" gives " John" with its leading space kept. Without a comma,
                    // the first whitespace-separated word is used, so "John Smith" gives "John".
                    // The limit of 3 caps the split at three parts.
                    if (nameData.contains(",")) {  //Last, First
                        tokens = nameData.split(",", 3);
                        pulsateManager.updateFirstName(tokens[tokens.length - 1]);
                    } else  {
                        tokens = nameData.split("\\s", 3);
                        pulsateManager.updateFirstName(tokens[0]);
                    }

                } else {
                    // With no profile or an empty name, the alias is sent as the first name.
                    pulsateManager.updateFirstName(alias);
                }
                // The last name is always sent empty, whatever name was parsed.
                pulsateManager.updateLastName("");
                pulsateManager.forceAttributeSync();
            }
        }
    }

    @Override
    public final void showFeed() {
        // The feed opens only for retail users, after the section and state are tracked.
        if (PulsateUserType.RETAIL_USER == getUserType()) {
            //@formatter:off
            AnalyticsTracker.trackSection(IfsAppSection.PUSH_MARKETING);
            AnalyticsTracker.trackState(IfsAppState.TRACK_PUSH_MARKETING_FEED);
            //@formatter:on
            pulsateManager.showFeed();
        }
    }

    @Override
    public final void showInAppNotifications() {
        if (PulsateUserType.RETAIL_USER == getUserType()) {
            // Enables in-app notifications before asking for the last one to be shown.
            pulsateManager.setInAppNotificationEnabled(true);
            pulsateManager.showLastInAppNotification(true);
        }
    }

    @Override
    public final boolean isUserUndefined(){
        return getUserType() == PulsateUserType.UNDEFINED;
    }

    @Override
    public final void logout(){
        // Both callbacks clear authorization and disable in-app notifications, so local state ends
        // the same whether the remote logout succeeds or fails.
        pulsateManager.logoutCurrentAlias(new IPulsateRequestListener() {
            @Override
            public final void onSuccess() {
                pulsateManager.setUserAuthorized(false);
                // disable in-app notifications
                pulsateManager.setInAppNotificationEnabled(false);

                org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
            }

            @Override
            public final void onError(Throwable throwable) {
                pulsateManager.setUserAuthorized(false);
                // disable in-app notifications
                pulsateManager.setInAppNotificationEnabled(false);
                Utils.logError();
                if(throwable != null) {
                    String message = throwable.getMessage();
                }
            }
        });
    }

    @Override
    public final void registerUnauthorizedListener(Application application) {
        // Unlike most methods here, this runs for any user type. The callback receives the
        // application and the value 1.
        pulsateManager.setUserUnauthorizedListener(new MixedResultCallback(application, 1));
    }

    @Override
    public final void checkUnauthorizedNotification() {
        if (PulsateUserType.RETAIL_USER == getUserType()) {
            Date currentDate = new Date();
            boolean shouldShowLastUnauthorizedNotification;

            Utils.logError();
            // A missing key means no unauthorized message is waiting, so nothing is shown.
            if (PreferenceStore.contains("LAST_UNATHORIZED_NOTIFICATION_KEY")) {
                long lastUnauthorizedDate = PreferenceStore.getLong("LAST_UNATHORIZED_NOTIFICATION_KEY");
                Utils.logError();

                long diff = currentDate.getTime() - lastUnauthorizedDate;
                // Milliseconds are truncated to whole seconds. A time stored 299,999 ms ago gives
                // 299 s and is shown; one stored 301,000 ms ago gives 301 s and is not.
                long secDiff = TimeUnit.SECONDS.convert(diff, TimeUnit.MILLISECONDS);
                Utils.logError();

                // The window is 300 seconds. A stored time in the future gives a negative
                // difference, which also passes.
                shouldShowLastUnauthorizedNotification = secDiff <= 300;
                if (shouldShowLastUnauthorizedNotification) {
                    Utils.logError();
                    Utils.logError();
                } else {
                    Utils.logError();
                }
            } else {
                Utils.logError();
                shouldShowLastUnauthorizedNotification = false;
            }
            if (shouldShowLastUnauthorizedNotification) {
                pulsateManager.showLastUnauthorizedMessage();
                // The key is removed only after a message is shown, so an expired key stays stored
                // and is checked again on the next call.
                PreferenceStore.remove("LAST_UNATHORIZED_NOTIFICATION_KEY");
            }
        }
    }

    @Override
    public final boolean hasMarketingPermission() {
        // Same test as hasMarketingAccess in syncUserAttributes, with the retail-user check added.
        return PulsateUserType.RETAIL_USER == getUserType() &&
                !MarketingPermissions.consumeMarketingPermissionGrant() &&
                (MarketingPermissions.getPreferences().getBoolean("MARKETING_SETTING_PERMISSION_GRANTED", false) ||
                        MarketingPermissions.getPreferences().getBoolean("MARKETING_PROMPT_PERMISSION_GRANTED", false));
    }

    @Override
    public final boolean shouldShowMarketingPrompt() {
        if (PulsateUserType.RETAIL_USER == getUserType()) {
            boolean showPrompt = false;
            long nowDate = System.currentTimeMillis();

            // A true grant check always suppresses the prompt, whatever the stored flags or due
            // date.
            if (MarketingPermissions.consumeMarketingPermissionGrant()) {
                showPrompt = false;
                Utils.logError();
            } else if (MarketingPermissions.getPreferences().getBoolean("MARKETING_SETTING_PERMISSION_GRANTED", false) ||
                            MarketingPermissions.getPreferences().getBoolean("MARKETING_PROMPT_PERMISSION_GRANTED", false)) {
                // With either permission flag stored, the prompt is due only once the stored due
                // date has passed. A missing date reads as 0, so it counts as passed.
                Utils.logError();

                // Validate prompt impression is completed
                showPrompt = MarketingPermissions.getPreferences().preferences.getLong("MARKETING_PROMPT_DUE_DATE_KEY", 0L) < nowDate;

                // If marketing prompt is OK to be shown validate location permission
                if (showPrompt) {
                    boolean hasLocationPermission;

                    // From Android Q onward background location is checked, and below it fine
                    // location. The prompt is shown only while that permission is missing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        hasLocationPermission = ContextCompat.checkSelfPermission(Utils.appContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED;
                    } else {
                        hasLocationPermission = ContextCompat.checkSelfPermission(Utils.appContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                    }
                    showPrompt = !hasLocationPermission;
                }
            } else {
                Utils.logError();
                // With neither flag stored, only the due date decides. For example, with no date
                // stored yet, 0 is less than now and the prompt shows.
                showPrompt = MarketingPermissions.getPreferences().preferences.getLong("MARKETING_PROMPT_DUE_DATE_KEY", 0L) < nowDate;
            }

            return showPrompt;
        }

        // Non-retail users never get the prompt.
        return false;
    }

    @Override
    public final void incrementImpressionCount() {
        if (PulsateUserType.RETAIL_USER == getUserType()) {
            // Increment the impression count
            int impressionCount = MarketingPermissions.getPreferences().preferences.getInt("MARKETING_PROMPT_IMPRESSION_COUNT_KEY", 0);
            // The count reads as 0 when absent, so the first call makes it 1.
            impressionCount++;

            //If first time show prompt, then tell them when is the next time they can see it
            if (impressionCount == 1) {
                // 3 days from now
                long date3Days = 1000L * 60L * 60L * 24L * 3L;
                // The first impression sets the next due date 3 days out: 1000*60*60*24*3 =
                // 259,200,000 ms.
                long dueDate = System.currentTimeMillis() + date3Days;
                SharedPreferences.Editor editor = MarketingPermissions.getPreferences().preferences.edit();
                editor.putLong("MARKETING_PROMPT_DUE_DATE_KEY", dueDate);
                editor.commit();
            } else if (impressionCount == 2) {

                // 2 months from today
                final Date today = new Date();
                final GregorianCalendar calendar = new GregorianCalendar();
                calendar.setTime(today);
                // Calendar month arithmetic is used, so two months is not a fixed number of
                // milliseconds.
                calendar.add(GregorianCalendar.MONTH, 2);
                long dueDate = calendar.getTime().getTime();
                SharedPreferences.Editor editor = MarketingPermissions.getPreferences().preferences.edit();
                editor.putLong("MARKETING_PROMPT_DUE_DATE_KEY", dueDate);
                editor.commit();
            } else if (impressionCount == 3) {
                // 6 months from today
                final Date today = new Date();
                final GregorianCalendar calendar = new GregorianCalendar();
                calendar.setTime(today);
                calendar.add(GregorianCalendar.MONTH, 6);
                long dueDate = calendar.getTime().getTime();
                SharedPreferences.Editor editor = MarketingPermissions.getPreferences().preferences.edit();
                editor.putLong("MARKETING_PROMPT_DUE_DATE_KEY", dueDate);
                editor.commit();
            } else {
                SharedPreferences.Editor editor = MarketingPermissions.getPreferences().preferences.edit();
                // From the fourth impression on, the due date is Long.MAX_VALUE, so the due-date
                // comparison in shouldShowMarketingPrompt never passes again.
                editor.putLong("MARKETING_PROMPT_DUE_DATE_KEY", Long.MAX_VALUE);
                editor.commit();
            }
            SharedPreferences.Editor editor = MarketingPermissions.getPreferences().preferences.edit();
            // The new count is written in its own commit, after the due date.
            editor.putInt("MARKETING_PROMPT_IMPRESSION_COUNT_KEY", impressionCount);
            editor.commit();
        }
    }

    @Override
    public final void markOsPromptSeen() {
        if (PulsateUserType.RETAIL_USER == getUserType()) {
            // The flag is stored only for retail users.
            MarketingPermissions.getPreferences().putBoolean("OS_PROMPT_SEEN_KEY", true);
        }
    }

    @Override
    public final void setMarketingAccepted(boolean isAccepted) {
        if (PulsateUserType.RETAIL_USER == getUserType()) {
            // Type 2 tells PermissionResultListener to write the prompt flag once the result is
            // confirmed.
            DisclosureManager.submitDisclosure("PUSH_MKT_ACCEPTED", isAccepted, new PermissionResultListener(2, isAccepted));
            if (isAccepted) {
                // The accepted flag is stored right away, before the submission result arrives,
                // and only when the user accepts.
                MarketingPermissions.getPreferences().putBoolean("MARKETING_PROMPT_ACCEPTED_KEY", true);
            }
        }
    }

    @Override
    public final void setMarketingSettingEnabled(boolean isEnabled) {
        if (PulsateUserType.RETAIL_USER == getUserType()) {
            // Type 1 routes a confirmed result to the setting flag.
            DisclosureManager.submitDisclosure("PUSH_MKT_SETTING", isEnabled, new PermissionResultListener(1, isEnabled));
        }
    }

    /**
     * Callback for a disclosure submission. On a confirmed result it stores the submitted value
     * under the flag chosen by permissionType, counts an impression, and then always resyncs
     * attributes.
     */
    public final class PermissionResultListener implements NetworkEventListener {

        public final boolean   permissionUpdated;
        public final int       permissionType;

        public PermissionResultListener(final int permissionType, final boolean permissionUpdated) {
            this.permissionUpdated = permissionUpdated;
            this.permissionType = permissionType;
        }

        @Override
        public final void handleNetworkMessage(final Message aMessage) {
            // Verify the result
            if ((aMessage != null) && (aMessage.arg1 == 2002)) {
                // Only a non-null message whose arg1 equals 2002 counts as confirmed. Any other
                // message skips both the store and the impression count, and a type other than 1
                // or 2 skips only the store.
                switch (permissionType) {
                    case 1:
                        MarketingPermissions.getPreferences().putBoolean("MARKETING_SETTING_PERMISSION_GRANTED", permissionUpdated);
                        break;
                    case 2:
                        MarketingPermissions.getPreferences().putBoolean("MARKETING_PROMPT_PERMISSION_GRANTED", permissionUpdated);
                        break;
                }

                // Increment impression count
                incrementImpressionCount();
            }

            // Sync attributes always
            final String alias = SessionManager.getInstance().userId;
            // The resync runs whether or not the submission was confirmed, using the current
            // session user id.
            syncUserAttributes(alias);
        }
    }
}
