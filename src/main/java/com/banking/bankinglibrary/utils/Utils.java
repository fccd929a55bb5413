package com.banking.bankinglibrary.utils;

import app.common.AccessibilityHelper;
import app.common.AppConfig;
import app.common.AppConfigProvider;
import app.common.AppSession;
import app.common.DeviceCapabilities;
import app.common.DeviceIdProvider;
import app.common.LaunchTimer;
import app.common.PreferenceStore;

import app.bridge.util.SecurityHelper;

import app.bridge.util.ServiceLocator;

import config.UserConfigurationLocator;

import crypto.FileCrypto;

import app.transfer.ui.DialogDefaults;

import prefs.PreferenceKeys;

import reporting.ErrorReporter;

import session.SessionManager;

import signing.RequestSigner;

import app.security.vault.SecureStorage;
import storage.SecureStorageFactory;

import org.joda.time.format.DateTimeFormatter;

import org.joda.time.format.DateTimeFormat;

import version.AppVersionProvider;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.events.DeeplinkDialogEvent;
import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.banking.bankinglibrary.model.JSON.PageLink;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.BioCatchConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.LoginPageConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.UnSecureLoginConfiguration;
import com.banking.bankinglibrary.model.JSON.navigation.Navigation;
import com.banking.bankinglibrary.model.JSON.userConfiguration.BillPayConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.CrossSellConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.EpoxyCBSConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.MobileCashConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.P2PConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.PurchaseRewardsConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.SettingsConfiguration;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.EpoxyToCBSAccountMapper;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.network.ApiClients;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.core.models.response.AccountsResponseModel;
import com.di.httpsim.Parser;
import com.di.mobilesdk.exceptions.AppPropertyException;

import app.fingerprint.FingerprintAuthenticator;
import app.fingerprint.FingerprintSettingsPresenter;

import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Currency;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.security.SecureRandom;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.joda.time.MutableDateTime;

public final class Utils {
    /**
     * addNewFeature and reconcileFeatureLists write timestamps with this formatter, and
     * isWithinCooldown parses them back with it. The pattern, including the literal '-' before the
     * zone offset, must stay the same in both directions, or stored entries stop parsing.
     */
    public static final DateTimeFormatter DATE_TIME_FORMATTER = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss-Z");
    /**
     * Set by the host before use. Nearly every method dereferences it without a null check; the
     * one exception is isTransferEnabled, which falls back to true when it is null.
     */
    public static Context appContext;
    /**
     * Change this through setNetworkOverride so the cached API services are rebuilt. When true, it
     * also makes isP2PEnabled treat the p2p resource flag as on, provided that resource exists.
     */
    public static boolean networkOverride = false;
    /**
     * Filled lazily by getInstance and then reused by it and by getEventBus.
     */
    public static ErrorReporter cachedInstance;
    public static String lastSessionId;
    public static String lastAccountId;
    public static int maxRetries;
    public static int retryDelay;
    public static boolean isRefreshing = false;

    /**
     * Creates the ErrorReporter on the first call and returns that same object on every later
     * call. The null check and the assignment are not under a lock.
     */
    public static ErrorReporter getInstance() {
        if (cachedInstance == null) {
            cachedInstance = new ErrorReporter();
        }
        return cachedInstance;
    }

    /**
     * Returns the moment seven days from now, not the current time. Example: a call at noon on a
     * Monday returns noon on the following Monday. Feature timestamps are stored with this value,
     * so isWithinCooldown keeps reporting a feature as still inside its period for one week after
     * it was marked new.
     */
    public static MutableDateTime getCurrentDateTime() {
        MutableDateTime currentDate = new MutableDateTime();
        // The seven days are added through the chronology's day field, applied to the millis of
        // the new MutableDateTime in its default time zone.
        currentDate.setMillis(currentDate.getChronology().days().add(currentDate.getMillis(), 7));
        return currentDate;
    }

    /**
     * Does nothing unless feature tracking is on. Otherwise it adds the feature to the stored
     * known list if it is not already there, so repeated calls leave one entry. Example: stored
     * "a,b" with feature "c" becomes "a,b,c", while feature "b" leaves it unchanged. When no list
     * is stored, or it reads back empty, the feature alone is written.
     */
    public static void saveKnownFeature(String feature) {
        if (SessionManager.getInstance().featureTrackingEnabled) {
            String deviceId = SecurityHelper.getHashedDeviceId();
            // The file name must be built exactly as in getFeatureList and addNewFeature, from the
            // URL-encoded hashed device id, so that all of them read and write the same lists.
            SharedPreferences featurePrefs = appContext.getSharedPreferences(urlEncode(deviceId), Context.MODE_PRIVATE);
            // getFeatureList wraps the split result in a LinkedList, so the add below works. A
            // plain Arrays.asList list is fixed-size and would throw
            // UnsupportedOperationException.
            List<String> featureList = getFeatureList("user_known_feature");
            if (featureList != null && !featureList.isEmpty()) {
                if (!featureList.contains(feature)) {
                    featureList.add(feature);
                    String updatedFeatures = TextUtils.join(",", featureList);
                    SharedPreferences.Editor editor = featurePrefs.edit();
                    editor.putString("user_known_feature", updatedFeatures);
                    // commit writes to disk before returning, unlike apply.
                    editor.commit();
                }
            } else {
                SharedPreferences.Editor editor = featurePrefs.edit();
                editor.putString("user_known_feature", feature);
                editor.commit();
            }
        }
    }

    /**
     * Returns null when the key is empty, the key is not one of the three handled keys, the hashed
     * device id is empty, or nothing is stored. For "app_enabled_feature" it returns the session's
     * own list, so changes made by the caller change SessionManager.enabledFeatures. The two
     * stored keys give a fresh mutable copy split on commas.
     */
    public static AbstractList getFeatureList(String PrefsKey) {
        AbstractList<String> itemList = null;
        if (!TextUtils.isEmpty(PrefsKey)) {
            String deviceId = null;
            SharedPreferences featurePrefs = null;
            switch (PrefsKey) {
                case "app_enabled_feature":
                    itemList = SessionManager.getInstance().enabledFeatures;
                    break;
                case "user_known_feature":
                case "user_new_feature":

                    if (!TextUtils.isEmpty(SecurityHelper.getHashedDeviceId())) {
                        deviceId = SecurityHelper.getHashedDeviceId();
                        featurePrefs = appContext.getSharedPreferences(urlEncode(deviceId), Context.MODE_PRIVATE);
                        if (featurePrefs.getString(PrefsKey, null) != null) {
                            // A stored empty string splits into one empty element, so callers get
                            // a one-item list rather than null or an empty list. That is why the
                            // writers remove the key instead of storing "".
                            itemList = new LinkedList<String>(Arrays.asList(featurePrefs.getString(PrefsKey, null).split(",")));
                        }
                    }
                    break;
            }
        }

        return itemList;
    }

    /**
     * Strips separators with PhoneNumberUtils, keeps only the last four characters and replaces
     * every earlier one with '*', so the output has the same length as the stripped input.
     * Example: "1234-5678-9012" strips to twelve characters and becomes eight stars followed by
     * "9012".
     */
    public static String maskAccountNumber(String accountNumber) {
        String unmaskedNumber = PhoneNumberUtils.stripSeparators(accountNumber);
        int length = unmaskedNumber.length();
        String maskedNumber;

        StringBuilder builder = new StringBuilder(length);
        int value = 4;
        int startIndex = 0;

        // The test is strict, so an input of four or fewer characters, including exactly four,
        // comes back stripped but unmasked.
        if (value < length) {
            int limit = length - value;
            // mask the first portion
            for (int i = startIndex; i < limit; i++) {
                builder.append("*");
            }
            // grab the last four digits, not masked
            maskedNumber = builder.append(unmaskedNumber.substring(length - value)).toString();
        }
        else {
            maskedNumber = unmaskedNumber;
        }
        return maskedNumber;
    }

    /**
     * getCredentialRecoveryUrl
     *
     * @return Credential Recovery Url
     */
    public static String getCredentialRecoveryUrl() {
        // Assumes the FI configuration always holds a credential-recovery entry, which
        // isCredentialRecoveryEnabled also reads; a missing one throws NullPointerException here.
        FISpecificConfiguration config = ServiceLocator.getConfiguration(FISpecificConfiguration.class);
        return config.getCredentialRecovery().getUrl();
    }

    /**
     * Falls back to 1, not 0, whenever Integer.parseInt throws. Example: "42" gives 42, while
     * "abc", null, " 5" (no trimming) and "3000000000" (beyond int range) all give 1.
     */
    public static int parseIntOrDefault(String string){
        int value = 1;
        try {
            value = Integer.parseInt(string);
        } catch (NumberFormatException e) {
            //error value won't be set
        }
        return value;
    }

    /**
     * Removes the segment before ':' when that segment is a single word
     * Example: 'Account 1:123' returns 'Account 1:123'
     * Example 2: 'Account:123' returns '123'
     *
     * @param string
     * @return stripped string
     */
    public static String stripPrefixBeforeColon(String string) {
        // With limit -1 the split keeps empty trailing parts, so "Account:" yields an empty second
        // part and values[1] stays in range. Only the text between the first and second colon is
        // returned, so "Account:12:34" gives "12".
        if (string != null && string.contains(":")) {
            String[] values = string.split(":", -1);
            // A first part with an inner space splits into more than one word, and the whole
            // string is kept. An empty first part, as in ":123", counts as one word and gives
            // "123".
            if (values[0].split(" ").length > 1) {
                // return original string if the first part contains a space
                return string;
            } else {
                return values[1];
            }
        }
        return string;
    }

    /**
     * Adds accounts to the session data holder for global reference.
     *
     * @param model The collection of feature card accounts.
     */
    public static void populateAccountsContainer(AccountsResponseModel model){
        // Builds a new container, so any account details already in the session are replaced
        // rather than merged.
        AccountDetailsDataContainer cbsDataContainer = new AccountDetailsDataContainer();

        // Favorites come first, then the other accounts, and that order is kept in the container
        // list.
        List<AccountsResponseModel.AccountFeatureCardModel> combinedList = new ArrayList<>(model.getFavorites());
        combinedList.addAll(model.getOtherAccounts());

        for (AccountsResponseModel.AccountFeatureCardModel featureCardModel : combinedList) {
            cbsDataContainer.getList().add(EpoxyToCBSAccountMapper.getCBSAccount(featureCardModel));
        }
        // postProcess runs once, after every account is added and before the container is handed
        // to the session, so the session only ever receives the processed list.
        cbsDataContainer.postProcess();
        SessionManager.getInstance().setAccountDetails(cbsDataContainer);
    }

    public static int getIntegerResource(int resourceId){
        return appContext.getResources().getInteger(resourceId);
    }

    /**
     * Turns a mailto string into a send intent. If MailTo.parse throws, for example on text that
     * is not a mailto URI, the exception is swallowed and no mail screen opens.
     */
    public static void openMailComposer(Activity activity, String imap_account) {
        String subject = null;
        String body = null;
        String address = null;
        String cc = null;

        MailTo mailTo = null;
        try {
            mailTo = MailTo.parse(imap_account);
        } catch (Exception e) {
            e.getMessage();
            logError();
        }

        if (mailTo != null) {
            address = mailTo.getTo();
            cc = mailTo.getCc();
            subject = mailTo.getSubject();
            body = mailTo.getBody();
            // ACTION_SENDTO with a bare "mailto:" data URI limits the match to mail handlers. The
            // recipient, copy, subject and body travel as extras, and the To and Cc strings are
            // each passed as a single, unsplit array element.
            Intent i = new Intent(Intent.ACTION_SENDTO);
            Uri data = Uri.parse("mailto:");
            i.setData(data);

            if (!TextUtils.isEmpty(address)) {
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
            }

            if (!TextUtils.isEmpty(cc)) {
                i.putExtra(Intent.EXTRA_CC, new String[]{cc});
            }

            if (!TextUtils.isEmpty(subject)) {
                i.putExtra(Intent.EXTRA_SUBJECT, subject);
            }

            if (!TextUtils.isEmpty(body)) {
                i.putExtra(Intent.EXTRA_TEXT, body);
            }
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Only Launch intent if someone can handle it
            if (i.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(Intent.createChooser(i, getStringResource(R.string.sendmail)));
            }
        }
    }

    /**
     * navItemId must be non-null. The locations item id picks the configured locations label, and
     * any other id is treated as the sign-up item. In both cases a missing configuration section
     * or label map falls back to a string resource.
     */
    public static String getSignUpOrLocationsLabel(String navItemId){
        UnSecureLoginConfiguration config = ServiceLocator.getConfiguration(UnSecureLoginConfiguration.class);
        if (navItemId.equals(StaticNavigationItem.LOCATIONS.getId())) {
            if (config.getLocations() != null && config.getLocations().getLocationsLabelMap() != null) {
                return config.getLocations().getLocationsLabelMap().getString();
            } else {
                return getStringResource(R.string.navigation_locations);
            }
        } else if (config.getSignUpConfig() != null && config.getSignUpConfig().getSignUpLabelMap() != null) {
            return config.getSignUpConfig().getSignUpLabelMap().getString();
        } else {
            return getStringResource(R.string.Sign_up);
        }
    }

    /**
     * Runs only with feature tracking on. It adds flags to SessionManager.enabledFeatures and
     * never removes any, guarding every add with contains so the list holds no duplicates. On a
     * first run after a new install, it then records every enabled feature as already known. On
     * any other run, it drops from the stored known and new lists whatever is no longer enabled.
     */
    public static void updateFeatureFlags() {
        if (SessionManager.getInstance().featureTrackingEnabled) {

            SessionManager session = SessionManager.getInstance();

            // Push notifications
            if (Utils.isPushEnabled()) {
                if (!session.enabledFeatures.contains("push_notification_feature")) {
                    session.enabledFeatures.add("push_notification_feature");
                }
            }

            // QB preference
            if (QuickBalanceManager.getInstance().isFeatureEnabled()) {
                if (!session.enabledFeatures.contains("quick_balance_feature")) {
                    session.enabledFeatures.add("quick_balance_feature");
                }
                if (!session.enabledFeatures.contains("quick_balance_sort_feature")) {
                    session.enabledFeatures.add("quick_balance_sort_feature");
                }
            }

            // QB Widget
            boolean qbWidgetFlag = false;
            // The widget flag is read only when quick balance is on. Any Throwable from the
            // lookup, such as a missing resource, leaves it false.
            if(QuickBalanceManager.getInstance().isFeatureEnabled()) {
                try {
                    qbWidgetFlag = getBooleanResource(R.bool.qb_widget_enabled);
                } catch (Throwable e) {
                    qbWidgetFlag = false;
                    logError();
                }
            }
            if (qbWidgetFlag) {
                if (!session.enabledFeatures.contains("quick_balance_widget_feature")) {
                    session.enabledFeatures.add("quick_balance_widget_feature");
                }
            }

            if (QuickBalanceManager.getInstance().isWearEnabled()) {
                if (!session.enabledFeatures.contains("wear_feature")) {
                    session.enabledFeatures.add("wear_feature");
                }
            }

            // Fingerprint
            if (FingerprintSettingsPresenter.isHardwareDetected() && FingerprintAuthenticator.getInstance().isFingerprintEnrolled()) {
                if (!session.enabledFeatures.contains("fingerprint_feature"))
                    session.enabledFeatures.add("fingerprint_feature");
            }

            // MCW
            if (NavigationManager.getNavigationItem(StaticNavigationItem.MOBILE_CASH.getId()) != null && Utils.isMobileCashEnabled()) {
                if (!session.enabledFeatures.contains("mcw_feature")) {
                    session.enabledFeatures.add("mcw_feature");
                }
            }

            if (NavigationManager.getNavigationItem(StaticNavigationItem.SETTINGS.getId()) != null) {
                SettingsConfiguration.MySettingsConfiguration mySettingsConfiguration = UserConfigurationLocator.getConfiguration(SettingsConfiguration.class).getMySettingsConfiguration();

                if (isMySettingsAvailable(mySettingsConfiguration)) {
                    if (!session.enabledFeatures.contains("my_settings_feature")) {
                        session.enabledFeatures.add("my_settings_feature");
                    }
                }
            }

            // Transaction search
            if (!session.enabledFeatures.contains("transactions_search_feature")) {
                session.enabledFeatures.add("transactions_search_feature");
            }

            // Edit payee
            if (!session.enabledFeatures.contains("edit_payee_feature")) {
                session.enabledFeatures.add("edit_payee_feature");
            }

            // External Broker
            if (!session.enabledFeatures.contains("external_broker_feature")) {
                session.enabledFeatures.add("external_broker_feature");
            }

            // Account detail feature
            if (!session.enabledFeatures.contains("account_detail_feature")) {
                session.enabledFeatures.add("account_detail_feature");
            }

            // Billpay
            if (NavigationManager.getNavigationItem(StaticNavigationItem.BILLPAY.getId()) != null && AppConfigProvider.isBillPayEnabled()) {
                if (!session.enabledFeatures.contains("bill_pay_feature")) {
                    session.enabledFeatures.add("bill_pay_feature");
                }
                if (!session.enabledFeatures.contains("bill_pay_edit_payment_feature")) {
                    session.enabledFeatures.add("bill_pay_edit_payment_feature");
                }
            }

            if (isTransferEnabled() && TransferUtils.isEditRecurringTransferEnabled()) {
                if (!session.enabledFeatures.contains("edit_recurring_transfer_feature")) {
                    session.enabledFeatures.add("edit_recurring_transfer_feature");
                }
            }

            // Purchase Rewards
            if (NavigationManager.getNavigationItem(StaticNavigationItem.REWARDS.getId()) != null && UserConfigurationLocator.getConfiguration(PurchaseRewardsConfiguration.class).isEnabled() &&
                    PreferenceStore.getBoolean("hasActivePR") && AppConfig.getActiveRewardsCount() > 0 && !session.enabledFeatures.contains("purchase_reward_feature")) {
                session.enabledFeatures.add("purchase_reward_feature");
            }

            // DigitalReceipts
            if (NavigationManager.getNavigationItem(StaticNavigationItem.RECEIPTS.getId()) != null && Utils.isReceiptsEnabled())
                if (!session.enabledFeatures.contains("receipts_feature")) {
                    session.enabledFeatures.add("receipts_feature");
                }

            // Wave2 Locations
            if (Utils.isWave2LocationsEnabled()) {
                if (!session.enabledFeatures.contains("wave2_locations_feature")) {
                    session.enabledFeatures.add("wave2_locations_feature");
                }
            }

            //Jack Henry + Zelle
            if (NavigationManager.getNavigationItem(StaticNavigationItem.JHAZELLE.getId()) != null && Utils.getBooleanResource(R.bool.jack_henry_zelle_enabled)) {
                if (!session.enabledFeatures.contains("jack_henry_zelle_feature")) {
                    session.enabledFeatures.add("jack_henry_zelle_feature");
                }
            }

            // Ciphertext
            if (Utils.isCiphertextEnabled()) {
                if (NavigationManager.getCiphertextNavigationItem() != null) {
                    if (!session.enabledFeatures.contains("ciphertext_feature")) {
                        session.enabledFeatures.add("ciphertext_feature");
                    }
                }
            }

            // equals is called on the constant state name, so a missing lastState just takes the
            // else branch.
            String lastState = PreferenceStore.getString("app_state");
            String deviceId;
            SharedPreferences preferences;
            if (AppLaunchState.APP_NEW_INSTALL.getStateName().equals(lastState)) {
                // set initial features as known.
                deviceId = SecurityHelper.getHashedDeviceId();
                preferences = appContext.getSharedPreferences(urlEncode(deviceId), Context.MODE_PRIVATE);
                // Overwrites the known list with the whole enabled list, including everything
                // added above, so a fresh install starts with no feature shown as new.
                String valueString = TextUtils.join(",", SessionManager.getInstance().enabledFeatures);
                SharedPreferences.Editor editor1 = preferences.edit();
                editor1.putString("user_known_feature", valueString);
                editor1.commit();

                // Show purchase rewards as new again once the login prompt date is more than 30 days old
                boolean shouldResetPurchaseReward = false;
                if (PreferenceStore.getBooleanWithDefault("register_purchase_reward_feature", false)) {
                    long currentDate = Calendar.getInstance().getTimeInMillis();
                    long lastCalledDate = PreferenceStore.getLong("PURCHASE_REWARDS_LOGIN_PROMPT_DATE");
                    // Days elapsed are the absolute millisecond gap divided by 86,400,000,
                    // truncated. Example: a gap of 31.5 days gives 31, which passes the strict >
                    // 30 test, while 30.9 days gives 30 and does not. Because of Math.abs, a
                    // stored date in the future counts the same way.
                    int numberOfDays = (int) (Math.abs(currentDate - lastCalledDate) / 86400000L);
                    shouldResetPurchaseReward = numberOfDays > 30
                            && UserConfigurationLocator.getConfiguration(PurchaseRewardsConfiguration.class).isEnabled()
                            && PreferenceStore.getBoolean("hasActivePR") && AppConfig.getActiveRewardsCount() > 0;
                } else {
                    logError();
                }

                // Feature tracking is already known to be on from the check at the top, so the
                // reset decision is what chooses this path.
                if (shouldResetPurchaseReward && SessionManager.getInstance().featureTrackingEnabled) {
                    deviceId = SecurityHelper.getHashedDeviceId();
                    preferences = appContext.getSharedPreferences(urlEncode(deviceId), Context.MODE_PRIVATE);
                    if (!TextUtils.isEmpty("user_known_feature")) {
                        List<String> featureList = getFeatureList("user_known_feature");
                        if (featureList != null && !featureList.isEmpty()) {
                            boolean isAnyModified = false;
                            // check if found
                            if (featureList.contains("purchase_reward_feature")) {
                                ListIterator<String> iterator = featureList.listIterator();
                                while (iterator.hasNext()) {
                                    String anItem = iterator.next();
                                    // Matching ignores case, and the loop does not stop at the
                                    // first match, so every copy is removed.
                                    if (!TextUtils.isEmpty("purchase_reward_feature") && "purchase_reward_feature".equalsIgnoreCase(anItem)) {
                                        iterator.remove();
                                        isAnyModified = true;
                                    }
                                }
                                if (isAnyModified) {
                                    // modify features as existing
                                    valueString = TextUtils.join(",", featureList);
                                    // An empty result removes the key instead of storing "", since
                                    // getFeatureList would read "" back as a list with one empty
                                    // entry.
                                    if (!valueString.isEmpty()) {
                                        editor1 = preferences.edit();
                                        editor1.putString("user_known_feature", valueString);
                                        editor1.commit();
                                    } else {
                                        try {
                                            SharedPreferences.Editor editor = preferences.edit();
                                            editor.remove("user_known_feature");
                                            editor.commit();
                                        } finally {
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            } else if (SessionManager.getInstance().featureTrackingEnabled) {
                // In this branch the lists are read through getFeatureList but written through a
                // LaunchTimer built with the same hashed device id.
                final LaunchTimer mLaunchTimer = new LaunchTimer(SecurityHelper.getHashedDeviceId());
                // Get app enabled features
                ArrayList<String> appEnabledFeatures = SessionManager.getInstance().enabledFeatures;
                if (appEnabledFeatures != null) {
                    boolean isModified;
                    // get Known Features
                    List<String> knownFeatures = getFeatureList("user_known_feature");
                    // Keeps only the known features that are still enabled. Example: known "a,b,c"
                    // with enabled [a, c] is rewritten as "a,c"; if nothing survives, the key is
                    // removed.
                    if (knownFeatures != null && !knownFeatures.isEmpty()) {
                        isModified = false;
                        // update known feature
                        ListIterator<String> itr = knownFeatures.listIterator();
                        while (itr.hasNext()) {
                            String anItem = itr.next();
                            if (!appEnabledFeatures.contains(anItem)) {
                                itr.remove();
                                isModified = true;
                            }
                        }
                        if (isModified) {
                            String value = TextUtils.join(",", knownFeatures);
                            if (!TextUtils.isEmpty(value)) {
                                mLaunchTimer.putString("user_known_feature", value);
                            } else {
                                mLaunchTimer.remove("user_known_feature");
                            }
                        }
                    }

                    // Get New Feature
                    List<String> newFeatures = getFeatureList("user_new_feature");
                    if (newFeatures != null && !newFeatures.isEmpty()) {
                        isModified = false;
                        // update new feature
                        ListIterator<String> itr = newFeatures.listIterator();
                        // A new feature that is no longer enabled is dropped from the list, and
                        // its per-feature timestamp entry is removed as well.
                        while (itr.hasNext()) {
                            String anItem = itr.next();
                            if (!appEnabledFeatures.contains(anItem)) {
                                itr.remove();
                                isModified = true;
                                if (mLaunchTimer.contains(anItem)) {
                                    mLaunchTimer.remove(anItem);
                                }
                            }
                        }
                        if (isModified) {
                            String value = TextUtils.join(",", newFeatures);
                            if (!TextUtils.isEmpty(value)) {
                                mLaunchTimer.putString("user_new_feature", value);
                            } else {
                                mLaunchTimer.remove("user_new_feature");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Walks every interface, and each of its addresses, in enumeration order. It returns the first
     * address that is neither loopback nor IPv6, as text. No match, or a SocketException, yields
     * null.
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && !(inetAddress instanceof Inet6Address)) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {

        }
        return null;
    }

    /**
     * Only a real change clears the cached API services and rebuilds the JSON adapter on
     * ApiClients, so setting the same value twice does nothing.
     */
    public static void setNetworkOverride(boolean state) {
        if (networkOverride != state) {
            networkOverride = state;
            ApiClients.serviceCache.clear();
            ApiClients.moshi = ApiClients.buildMoshi();
        }
    }

    /**
     * Exactly one notification uses the singular message. Zero and every other count, including
     * negative ones, use the plural message.
     */
    public static String getNotificationAccessibilityMessage(int notificationCount) {
        String accessibilityMessage;
        if (notificationCount == 1) {
            accessibilityMessage = getFormattedString(R.string.notifications_accessibility_single_message, notificationCount);
        } else {
            accessibilityMessage = getFormattedString(R.string.notifications_accessibility_multiple_message, notificationCount);
        }
        return accessibilityMessage;
    }

    /**
     * Returns whatever Boolean the configuration holds; showAvailableBalanceEmphasized turns a
     * null into false.
     */
    public static Boolean shouldShowAvailableBalanceEmphasized2() {
        FISpecificConfiguration config = ServiceLocator.getConfiguration(FISpecificConfiguration.class);
        return config.shouldShowAvailableBalanceEmphasized();

    }

    /**
     * A null or empty configured label falls back to the default title resource.
     */
    public static String getMySettingsTitle() {
        SettingsConfiguration.MySettingsConfiguration mySettingsconfig = UserConfigurationLocator.getConfiguration(SettingsConfiguration.class).getMySettingsConfiguration();
        String mySettingConfigLabel = mySettingsconfig.getLabel();
        return TextUtils.isEmpty(mySettingConfigLabel)?appContext.getString(R.string.my_settings_default_title):mySettingConfigLabel;
    }

    /**
     * @return whether credential recovery is enabled and its url is a valid web url
     */
    public static boolean isCredentialRecoveryEnabled() {
        // When the login configuration is on, the URL comes from the login page's forgotten-login
        // link; otherwise it comes from the FI credential-recovery entry. Either way the whole URL
        // must match Patterns.WEB_URL, and the FI credential-recovery switch must also be on.
        String url;

        boolean hasValidUrl;

        if (isLoginConfigEnabled()) {
            LoginPageConfiguration config = ServiceLocator.getConfiguration(LoginPageConfiguration.class);
            url = getForgottenLoginLink(config);

            hasValidUrl = isValidUrl(url);
        } else {
            url = getCredentialRecoveryUrl();
            hasValidUrl = isValidUrl(url);
        }

        FISpecificConfiguration config = ServiceLocator.getConfiguration(FISpecificConfiguration.class);

        return config.getCredentialRecovery().isEnabled() && hasValidUrl;
    }

    public static String getQuantityString2(int id, int quantity, Object... formatArgs) {
        return appContext.getResources().getQuantityString(id, quantity, formatArgs);
    }

    /**
     * isMySettingsAvailable
     *
     * @param mySettingsConfiguration MySettingsConfiguration FI Configuration
     * @return boolean if my settings is available
     */
    public static boolean isMySettingsAvailable(SettingsConfiguration.MySettingsConfiguration mySettingsConfiguration) {
        // All three must hold: the switch is on, the session does not use UI navigation, and the
        // settings URL's text is non-empty. The URL object itself must be non-null or this throws.
        if (mySettingsConfiguration.isEnabled() && !SessionManager.getInstance().usesUiNavigation && !TextUtils.isEmpty(mySettingsConfiguration.getMySettingsURL().toString())) {
            return true;
        }

        // disabled or empty URL
        return false;
    }

    /**
     * Reads the stored user id and password and signs them with the session's consumer key and
     * secret, using mode 0 and a signature URL built from the fiid and the session guid. If
     * reading or signing throws anything, the Authorization header is still present but null. Each
     * call gets a fresh transaction id.
     */
    public static HashMap buildRequestHeaders() throws AppPropertyException {
        String authorization;
        String userid;
        SecureStorage iSecureStorage = SecureStorageFactory.getStorage(SecurityHelper.getStorageName());
        try {
            userid = iSecureStorage.read(PreferenceKeys.getUserIdKey());
            String password = iSecureStorage.read(PreferenceKeys.getPasswordKey());
            authorization = RequestSigner.sign(userid, password, SessionManager.getInstance().consumerKey, SessionManager.getInstance().consumerSecret, 0, getFormattedString(R.string.sso_signature_url, getStringResource(R.string.fiid), SessionManager.getInstance().guid));
        } catch (Exception e) {
            e.getMessage();
            logError();
            authorization = null;
        }
        HashMap<String, String> requestHeaders = new HashMap<>();
        requestHeaders.put("Connection", "Keep-Alive");
        requestHeaders.put("guid", SessionManager.getInstance().guid);
        requestHeaders.put("diid",  getStringResource(R.string.fiid));
        requestHeaders.put("intuit_offeringid", DeviceIdProvider.getOfferingId());
        requestHeaders.put("intuit_tid", newTransactionId());
        requestHeaders.put("Authorization", authorization);
        requestHeaders.put("user-agent", buildUserAgent(AppConstants.AppType.MOBILE));
        requestHeaders.put("intuit_sessionId", SessionManager.getInstance().sessionId);
        requestHeaders.put("Content-Type", "text/plain");
        return requestHeaders;

    }

    /**
     * This function displays the deep link dialog
     *
     * @param controller      activity controller
     * @param title           title of dialog
     * @param message         message of dialog
     * @param eventTag        tag under which the dialog is shown
     * @param analyticsEvents dialog event
     */
    public static void showDeeplinkDialog(IFSActivityController controller, String title, String message, String eventTag, DeeplinkDialogEvent analyticsEvents) {
        // The -1 is passed straight to DialogDefaults.newInstance. The dialog is not cancelable,
        // so back presses and outside taps leave it open. It is added under eventTag, so it can be
        // found by that tag later.
        DialogFragment dialog = DialogDefaults.newInstance(title, -1, message, analyticsEvents);
        FragmentManager fm = controller.getSupportFragmentManager();
        dialog.setCancelable(false);
        dialog.show(fm, eventTag);
    }

    /**
     * If the window service lookup or the metrics call throws, the fresh DisplayMetrics keeps its
     * initial zero and the method returns 0.
     */
    public static int getScreenHeightPixels() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm;
        try {
            wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);
        } catch (Exception e) {
            e.getMessage();
            logError();
        }
        return metrics.heightPixels;

    }

    /**
     * A missing setting counts as not showing disclosures.
     */
    public static Boolean shouldShowBillPayDisclosures() {
        BillPayConfiguration config = UserConfigurationLocator.getConfiguration(BillPayConfiguration.class);
        if (config.getShowDisclosures() != null) {
            return config.getShowDisclosures();
        } else {
            return false;
        }
    }

    /**
     * Same fallback as getScreenHeightPixels: 0 when the lookup throws.
     */
    public static int getScreenWidthPixels() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm;
        try {
            wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);
        } catch (Exception e) {
            e.getMessage();
            logError();
        }

        return metrics.widthPixels;
    }

    /**
     * A null field is ignored. Flag 0 requests the keyboard without the implicit or forced flags.
     */
    public static void showKeyboard(View inputField) {
        InputMethodManager imm = (InputMethodManager) appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputField != null) {
            imm.showSoftInput(inputField, 0);
        }
    }

    /**
     * Resource id 0 and any lookup failure both give null, so callers must handle null.
     * getAppLabel and getSupportedLocale, for example, use the result without a check and throw on
     * it.
     */
    public static String getStringResource(int resourceId) {
        String result = null;
        if (resourceId != 0) {
            try {
                result = appContext.getResources().getString(resourceId);
            } catch (Exception e) {
                // missing resource, result stays null
            }
        }
        return result;
    }

    /**
     * Runs only with tracking on and a non-null enabled list. When a stored new list exists, each
     * enabled feature missing from the known list goes to addNewFeature, and each known one loses
     * its timestamp and is removed from the new list. Otherwise, every enabled but unknown feature
     * gets a timestamp, and their joined names become the new list. Example: enabled [a, b, c],
     * known "a" and no new list give new "b,c", with timestamps for b and c.
     */
    public static void reconcileFeatureLists() {
        if (SessionManager.getInstance().featureTrackingEnabled) {

            final LaunchTimer mLaunchTimer = new LaunchTimer(SecurityHelper.getHashedDeviceId());
            String new_feature;

            // Get app enabled features
            ArrayList<String> appEnabledFeatures = SessionManager.getInstance().enabledFeatures;
            if (appEnabledFeatures == null) {
                return;
            }
            // Get Known Features
            List<String> knownFeatures;
            if (mLaunchTimer.getString("user_known_feature") != null) {
                // Arrays.asList gives a fixed-size view, which works here because these two lists
                // are only read.
                knownFeatures = Arrays.asList(mLaunchTimer.getString("user_known_feature").split(","));
            } else {
                knownFeatures = null;
            }

            // Get New Feature
            List<String> newFeatures;
            if (mLaunchTimer.getString("user_new_feature") != null) {
                newFeatures = Arrays.asList(mLaunchTimer.getString("user_new_feature").split(","));
            } else {
                newFeatures = null;
            }

            // Check what new Features and update the list
            if (newFeatures != null && !newFeatures.isEmpty()) {
                for (String feature : appEnabledFeatures) {
                    if (knownFeatures == null || (knownFeatures != null && knownFeatures.isEmpty())) {
                        addNewFeature(feature);
                    } else if (!knownFeatures.contains(feature)) {
                        addNewFeature(feature);
                    } else {
                        if (mLaunchTimer.contains(feature)) {
                            // remove timestamp of new feature from pref file
                            mLaunchTimer.remove(feature);
                        }
                        // The new list is read again for each known feature, and only its first
                        // matching entry is removed before the rest is written back.
                        List<String> features = getFeatureList("user_new_feature");
                        if (features != null && !features.isEmpty()) {
                            ListIterator<String> itr = features.listIterator();
                            while (itr.hasNext()) {
                                String anItem = itr.next();
                                if (anItem.equals(feature)) {
                                    itr.remove();
                                    break;
                                }
                            }
                            new_feature = TextUtils.join(",", features);
                            if (!TextUtils.isEmpty(new_feature)) {
                                mLaunchTimer.putString("user_new_feature", new_feature);
                            } else {
                                // remove new feature key
                                mLaunchTimer.remove("user_new_feature");
                            }
                        }
                    }
                }

            } else {
                // Each unknown feature is appended with a trailing comma, and its timestamp, seven
                // days ahead, is stored under its own name.
                new_feature = "";
                for (String feature : appEnabledFeatures) {
                    if (knownFeatures == null || (knownFeatures != null && knownFeatures.isEmpty())) {
                        new_feature += feature + ",";
                        mLaunchTimer.putString(feature, getCurrentDateTime().toString(DATE_TIME_FORMATTER));
                    } else if (!knownFeatures.contains(feature)) {
                        new_feature += feature + ",";
                        mLaunchTimer.putString(feature, getCurrentDateTime().toString(DATE_TIME_FORMATTER));
                    }
                }

                if (!new_feature.isEmpty()) {
                    // Cuts the final trailing comma, so "b,c," becomes "b,c". The non-empty check
                    // guarantees at least one comma, so lastIndexOf cannot return -1 here.
                    int last_comma_index = new_feature.lastIndexOf(",");
                    String newFeatures_str = new_feature.substring(0, last_comma_index);
                    mLaunchTimer.putString("user_new_feature", newFeatures_str);
                }
            }
        }
    }


    public static String getFormattedString(int resId, Object... formatArgs) {
        return appContext.getResources().getString(resId, formatArgs);
    }

    /**
     * Any existing file with this name is replaced. rawData.getBytes() uses the platform default
     * charset, so a reader must decode the decrypted bytes with that same charset. Write failures
     * are swallowed, so callers cannot tell whether the file was written.
     */
    public static void writeEncryptedFile(String fileName, String rawData) {
        try {
            FileOutputStream outputStream = appContext.openFileOutput(fileName, Context.MODE_PRIVATE);
            byte[] encryptedData = FileCrypto.encrypt(rawData.getBytes());
            outputStream.write(encryptedData, 0, encryptedData.length);
            outputStream.close();
        } catch (FileNotFoundException e) {
            logError();
        } catch (IOException e) {
            logError();
        }
    }

    /**
     * supported_language is a comma list of language codes. Each is trimmed and compared, ignoring
     * case, with only the language of the default locale. Example: "en, es" with a Mexican Spanish
     * default returns that full default locale, while a French default returns Locale.US. A
     * missing resource throws at trim.
     */
    public static Locale getSupportedLocale() {
        String value = getStringResource(R.string.supported_language);
        String[] languageLocales = value.trim().split(",");
        boolean isSupportedLocale = false;
        for (String supportedLocale : languageLocales) {
            if (supportedLocale.trim().equalsIgnoreCase(Locale.getDefault().getLanguage())) {
                isSupportedLocale = true;
                break;
            }
        }

        if (isSupportedLocale)
            return Locale.getDefault();
        else
            return Locale.US;
    }

    /**
     * Picks black over light backgrounds and white over dark ones, then replaces its alpha. The
     * percentage is round(15300 / 255.0) = 60 and the alpha is round(0.60 × 255) = 153. So a light
     * background gets black at alpha 153 of 255.
     */
    public static int getOverlayColor(int backgroundColor) {
        int color;
        if (ColorConfig.isLightColor(backgroundColor)) {
            color = appContext.getResources().getColor(R.color.black, null);
        } else {
            color = appContext.getResources().getColor(R.color.white, null);
        }
        int percentage = (int) Math.round(153 * 100 / 255.0);
        int alpha = (int) Math.round(percentage / 100.0 * 255);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        color = Color.argb(alpha, red, green, blue);
        return color;
    }

    /**
     * A random UUID in its 36-character text form, new on every call.
     */
    public static String newTransactionId() {
        return UUID.randomUUID().toString();
    }

    /**
     * If parsing throws, Uri.EMPTY is returned instead of the exception.
     */
    public static Uri parseUri(String uriParse) {
        Uri mUri = Uri.EMPTY;
        try {
            mUri = Uri.parse(uriParse);
        } catch (Exception e) {
            e.getMessage();
            logError();
        }

        return mUri;
    }

    /**
     * Builds "<app label>/<version> <bundle id text> <device family text> (<product>; <hardware>;
     * <model>; <OS release and SDK text>)", with the bracketed values taken from Build. If an
     * AppPropertyException is thrown partway, the text built so far is returned.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    public static String buildUserAgent(final AppConstants.AppType type) throws AppPropertyException {

        StringBuilder buffer = new StringBuilder();
        String oSName = "";
        String bv = "";
        try {
            oSName = getAppLabel(type);
            buffer.append(oSName);
            buffer.append("/");
            bv = AppVersionProvider.getVersionName(appContext);
            buffer.append(bv);
            buffer.append(" ");
            buffer.append(getFormattedString(R.string.BundleID, appContext.getPackageName()));
            buffer.append(" ");
            buffer.append(getFormattedString(R.string.BundleDeviceFamily, getStringResource(R.string.bundle_device_family_value)));
            buffer.append(" (");
            buffer.append(Build.PRODUCT);
            buffer.append("; ");
            buffer.append(Build.HARDWARE);
            buffer.append("; ");
            buffer.append(Build.MODEL);
            buffer.append("; ");
            buffer.append(getFormattedString(R.string.PhoneDetails, Build.VERSION.RELEASE, Build.VERSION.SDK_INT));
            buffer.append(")");
            getStringResource(R.string.user_agent);
            logError();
        } catch (AppPropertyException e) {
            logError();
        }
        return buffer.toString();
    }

    /**
     * Reads the whole demo-response asset into a string using the default charset, hands it to the
     * parser and returns the parser's result. Any failure while reading is swallowed, and the
     * parser then receives an empty string.
     */
    public static boolean loadDemoResponses() {
        String demoResponseConfiguration = "";
        try {
            AssetManager assetManager = appContext.getAssets();
            InputStream stream = assetManager.open("httpsim-demo-responses.cfg");
            try (DataInputStream in = new DataInputStream(stream)) {
                // The buffer is sized from available() on the asset stream, and readFully then
                // fills exactly that many bytes.
                byte[] data = new byte[in.available()];
                in.readFully(data);
                demoResponseConfiguration = new String(data);
            }
        } catch (Exception e) {
            e.getMessage();
        }

        return Parser.getInstance().parse(demoResponseConfiguration);
    }

    /**
     * True only for one of six fixed error codes. A null error gives false, but an error whose
     * code is null throws on the first equals.
     */
    public static boolean isKnownErrorCode(ErrorDataContainer error) {
        if (error != null) {
            if (error.getErrorCode().equals("25141") || error.getErrorCode().equals("25143") ||
                    error.getErrorCode().equals("25144") || error.getErrorCode().equals("25105") ||
                    error.getErrorCode().equals("26345") || error.getErrorCode().equals("25140")) {
                return true;
            }
        }
        return false;
    }

    /**
     * A missing add-payee section counts as shut off, as does a set shut-off switch.
     */
    public static boolean isAddPayeeShutOff() {
        BillPayConfiguration config = UserConfigurationLocator.getConfiguration(BillPayConfiguration.class);
        BillPayConfiguration.BillPayAddPayeeConfig addPayeeConfig = config.getAddPayee();
        return addPayeeConfig == null || addPayeeConfig.isShutOffSwitch();
    }

    /**
     * The resource is looked up by name, so builds without meltatec_enabled still compile. There
     * getIdentifier returns 0 and getBooleanResource throws Resources.NotFoundException, which
     * this method does not catch.
     */
    public static boolean isMeltaTecEnabled() {
        BioCatchConfiguration meltaTecConfig = ServiceLocator.getConfiguration(BioCatchConfiguration.class);
        Resources resources = appContext.getResources();
        int meltatecBoolId = resources.getIdentifier("meltatec_enabled", "bool", appContext.getPackageName());
        // The resource flag is read first, so when it is false the configuration is never
        // consulted.
        return getBooleanResource(meltatecBoolId) && meltaTecConfig.getEnabled();
    }

    /**
     * A missing bma_enabled resource gives id 0, on which getBoolean throws
     * Resources.NotFoundException. The catch turns that, and any other failure, into false.
     */
    public static boolean isBmaEnabled() {
        Resources resources = appContext.getResources();
        int bmaBoolId = resources.getIdentifier("bma_enabled", "bool", appContext.getPackageName());
        try {
            return resources.getBoolean(bmaBoolId);
        } catch (Exception e) {
            appContext.getPackageName();
            e.getMessage();
            return false;
        }
    }

    /**
     * A missing ciphertext_enabled resource throws from getBooleanResource, and the catch reports
     * it as false.
     */
    public static boolean isCiphertextEnabled() {
        boolean ciphertextFlag = false;
        try {
            ciphertextFlag = getBooleanResource(R.bool.ciphertext_enabled);
        } catch (Exception e) {
            ciphertextFlag = false;
            e.getMessage();
            logError();
        }
        return ciphertextFlag;
    }

    /**
     * Does nothing with tracking off. If a new list is already stored, the feature is appended and
     * stamped only when the list is non-empty and does not already hold it, so an existing entry
     * keeps its original timestamp. Without a stored list, the feature becomes the whole list and
     * is stamped. The stamp is now plus seven days, stored under the feature's own name.
     */
    public static void addNewFeature(String feature) {

        if (!SessionManager.getInstance().featureTrackingEnabled) {
            return;
        }

        String deviceId = SecurityHelper.getHashedDeviceId();
        SharedPreferences featurePrefs = appContext.getSharedPreferences(urlEncode(deviceId), Context.MODE_PRIVATE);

        if (featurePrefs.getString("user_new_feature", null) != null) {
            List<String> newFeatures = getFeatureList("user_new_feature");
            if (newFeatures != null && !newFeatures.isEmpty() && !newFeatures.contains(feature)) {
                newFeatures.add(feature);
                String new_features_str = TextUtils.join(",", newFeatures);
                SharedPreferences.Editor editor = featurePrefs.edit();
                editor.putString("user_new_feature", new_features_str);
                editor.commit();

                // Add timestamp for Feature in sharedPreference
                String currentTimeStamp = Utils.getCurrentDateTime().toString(DATE_TIME_FORMATTER);
                SharedPreferences.Editor editor_1 = featurePrefs.edit();
                editor_1.putString(feature, currentTimeStamp);
                editor_1.commit();

            }
        } else {
            SharedPreferences.Editor editor = featurePrefs.edit();
            editor.putString("user_new_feature", feature);
            editor.commit();

            // Add timestamp for Feature in sharedPreference
            String currentTimeStamp = Utils.getCurrentDateTime().toString(DATE_TIME_FORMATTER);
            SharedPreferences.Editor editor_1 = featurePrefs.edit();
            editor_1.putString(feature, currentTimeStamp);
            editor_1.commit();
        }

    }

    /**
     * True for null and for strings that trim to nothing. Example: "  " is blank, " a " is not.
     */
    public static boolean isBlank(String value) {
        if (value == null)
            return true;
        if (value.trim().length() < 1)
            return true;
        return false;
    }

    /**
     * True if any argument is blank. With no arguments the result is false.
     */
    public static boolean anyBlank(String... values) {
        for (String value : values) {
            if (isBlank(value))
                return true;
        }
        return false;
    }

    /**
     * Unlike isEpoxyBackend, this reads the CBS section without null checks, so a missing
     * configuration throws instead of counting as off.
     */
    public static Boolean isCbsEnabled() {
        EpoxyCBSConfiguration epoxyCBSConfiguration = UserConfigurationLocator.getConfiguration(EpoxyCBSConfiguration.class);
        return epoxyCBSConfiguration.getCBS().isEnabled();
    }
    /**
     * Resolves the theme's actionBarSize attribute into pixels for the current display metrics, or
     * 0 when the theme does not define it.
     */
    public static int getActionBarHeight() {
        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        if (appContext.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, appContext.getResources().getDisplayMetrics());
        }
        return actionBarHeight;
    }

    /**
     * Returns true when tracking is off or no timestamp is stored for the feature. Otherwise it
     * returns false while now is still before the stored timestamp, which addNewFeature set seven
     * days ahead. Once that moment has passed, it records the feature as known and returns true.
     * Example: three days after marking the result is false; eight days after, it is true. A
     * stored value that does not fit the formatter throws from parseDateTime.
     */
    public static boolean isWithinCooldown(String featureName) {
        boolean cooldownComplete = true;
        if (!SessionManager.getInstance().featureTrackingEnabled) {
            return cooldownComplete;
        }
        String deviceId = SecurityHelper.getHashedDeviceId();
        SharedPreferences thisPrefs = appContext.getSharedPreferences(urlEncode(deviceId), Context.MODE_PRIVATE);
        String timeStamp = thisPrefs.getString(featureName, null);
        if (timeStamp != null) {
            // Compare time
            DateTime itemTimeStamp = DATE_TIME_FORMATTER.parseDateTime(timeStamp);
            DateTime currentTimeStamp = new DateTime();

            int value = 0;
            // The != compares object references, and these are two separate objects, so the
            // millisecond comparison below always runs.
            if (currentTimeStamp != itemTimeStamp) {
                long millis1 = itemTimeStamp.getMillis();
                long millis2 = currentTimeStamp.getMillis();
                // value is -1 when now is earlier than the stored time, 1 when later and 0 when
                // equal; equal times count as finished.
                value = (millis2 != millis1 ? (millis2 < millis1 ? -1 : 1) : 0);
            }

            if (value < 0) {
                cooldownComplete = false;
            } else {
                saveKnownFeature(featureName);
            }
        }
        return cooldownComplete;
    }

    /**
     * Unlike getScreenHeightPixels there is no catch here, so a failed window-service lookup
     * throws.
     */
    public static int getDisplayHeight() {
        WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }


    /**
     * True if either the e-mail address or the phone number is non-empty. Both sections must exist
     * in the configuration.
     */
    public static boolean hasContactInfo() {
        FISpecificConfiguration fiSpecificConfiguration = ServiceLocator.getConfiguration(FISpecificConfiguration.class);
        return !TextUtils.isEmpty(fiSpecificConfiguration.getEmail().getAddress()) ||
                !TextUtils.isEmpty(fiSpecificConfiguration.getPhone().getPhoneNumber());
    }

    /**
     * Reads the default display's width directly, with no fallback on failure.
     */
    public static int getDisplayWidth() {
        WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        return display.getWidth();
    }

    /**
     * Same lookup by name as isBmaEnabled: a missing glia_enabled resource, or any other failure,
     * gives false.
     */
    public static boolean isGliaEnabled() {
        Resources resources = appContext.getResources();
        int cbBoolId = resources.getIdentifier("glia_enabled", "bool", appContext.getPackageName());
        try {
            return resources.getBoolean(cbBoolId);
        }catch (Exception e) {
            appContext.getPackageName();
            e.getMessage();
            return false;
        }
    }
    /**
     * Without the CALL_PHONE permission nothing happens. ACTION_CALL places the call at once
     * rather than opening the dialer. NEW_TASK is required because the activity is started from
     * the application context rather than from an Activity.
     */
    public static void dialPhone(String phoneNumber) {
        if (appContext.checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
            phoneIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(phoneIntent);
        }
    }

    /**
     * Asks whether one specific maps app can open a fixed geo URI. Nothing is launched; only the
     * resolution result is returned.
     */
    public static boolean isMapsAvailable() {
        Uri gmmIntentUri = Uri.parse("geo:37.7749,-122.4194");
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");
        return mapIntent.resolveActivity(appContext.getPackageManager()) != null;
    }

    /**
     * normalizeDiNumber
     *
     * @return proper DI Number
     */
    public static String normalizeDiNumber(String diNumber) {
        // Replaces a leading, case-sensitive "DI" with "0". Example: "DI12345" becomes "012345",
        // while "di12345", "12345" and null come back unchanged.
        String normalizedDiNumber = diNumber;
        if (normalizedDiNumber != null && normalizedDiNumber.startsWith("DI")) {
            normalizedDiNumber = "0" + normalizedDiNumber.substring(2);
        }
        return normalizedDiNumber;
    }

    public static boolean isLandscape() {
        return appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Formats with US grouping and decimal symbols but the configured currency symbol, and puts a
     * minus before the symbol instead of parentheses. Example with "$": "1234.5" gives "$1,234.50"
     * and "-7" gives "-$7.00". Empty, null and unparsable input, such as "abc", is returned
     * unchanged.
     */
    @TargetApi(9)
    public static String formatCurrency(String currency) {
        try {
            if (!TextUtils.isEmpty(currency)) {
                DecimalFormat formatter = (DecimalFormat) NumberFormat.getCurrencyInstance();
                formatter.setCurrency(Currency.getInstance(Locale.US));
                DecimalFormatSymbols dfs = DecimalFormatSymbols.getInstance(Locale.US);
                formatter.setDecimalFormatSymbols(dfs);
                String currencySymbol = getCurrencySymbol();
                formatter.setNegativePrefix("-" + currencySymbol);
                formatter.setNegativeSuffix("");
                formatter.setPositiveSuffix("");
                formatter.setPositivePrefix(currencySymbol);

                // Trims before parsing, so " 12 " works.
                double value = Double.parseDouble(currency.trim());
                currency = formatter.format(value);
            }
        } catch (java.lang.Exception e) {
            // return the input unchanged
        }
        return currency;
    }

    /**
     * Any missing link in the configuration chain, including a null configuration, raises
     * NullPointerException inside the try and is reported as false.
     */
    public static boolean isLoginConfigEnabled() {
        FISpecificConfiguration config = ServiceLocator.getConfiguration(FISpecificConfiguration.class);
        try {
            return config.getUniversalControls().getLoginConfig().isEnabled();
        } catch (NullPointerException e) {
            e.getMessage();
            logError();
        }
        return false;
    }

    /**
     * Scales by the screen's physical horizontal dpi (xdpi) over 160, not by the logical density.
     * Example: with xdpi 320, 10 dp gives round(10 × 2.0) = 20 px.
     */
    public static int dpToPx(int dp) {
        DisplayMetrics displayvertical = appContext.getResources().getDisplayMetrics();
        return Math.round((float) dp * ((float) displayvertical.xdpi / (float) DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Needs all three: the mcw_enabled resource (a missing one counts as off), a withdrawal amount
     * whose maximum is at least 20, and the configuration switch. Example: a maximum of 15
     * disables the feature even when both switches are on.
     */
    public static boolean isMobileCashEnabled() {
        boolean MobileCashEnabledFlag = false;
        try {
            MobileCashEnabledFlag = getBooleanResource(R.bool.mcw_enabled);
        } catch (Throwable throwable) {
            MobileCashEnabledFlag = false;
        }
        MobileCashConfiguration mobileCashConfig = UserConfigurationLocator.getConfiguration(MobileCashConfiguration.class);
        boolean minimumAmountEnabled = mobileCashConfig.getWithdrawalAmount() != null && mobileCashConfig.getWithdrawalAmount().getMaximum() >= 20;

        return MobileCashEnabledFlag && minimumAmountEnabled && mobileCashConfig.isEnabled();
    }

    /**
     * Encodes as form data in UTF-8, so a space becomes "+". Any exception other than
     * UnsupportedEncodingException, such as one from a null component, is swallowed and null is
     * returned.
     */
    public static String urlEncode(String component) {
        try {
            return URLEncoder.encode(component, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            logError();
            throw new RuntimeException("CMA supports UTF-8 encoding!");
        } catch (Exception e) {
            logError();
        }
        return null;
    }

    public static boolean isMarketingNotificationsEnabled() {
        return Utils.getBooleanResource(R.bool.marketing_notifications_enabled);
    }

    /**
     * Formats a ten digit phone number as (XXX) XXX-XXXX unless it is already in that format.
     *
     * @param phoneNumber
     * @return formatted phone number
     */
    public static String formatPhoneForDisplay(String phoneNumber) {
        if (isValidPhoneNumber(phoneNumber)) {
            return phoneNumber;
        } else {
            String unmaskedNumber = PhoneNumberUtils.stripSeparators(phoneNumber);
            String result;
            if (unmaskedNumber.length() == 10) {
                result = new StringBuilder("(").
                        append(unmaskedNumber.substring(0, 3)).
                        append(") ").
                        append(unmaskedNumber.substring(3, 6)).
                        append("-").
                        append(unmaskedNumber.substring(6, unmaskedNumber.length())).
                        toString();
                result = result.replace("*", "x");
            } else if (unmaskedNumber.length() > 10) {
                phoneNumber = phoneNumber.replace("*", "x");
                result = phoneNumber;
            } else {
                result = unmaskedNumber;
            }

            return result;
        }
    }

    /**
     * The resource is read before the override is ORed in, so a missing p2p_enabled resource still
     * throws first and gives false even with the override on. The configuration switch must be on
     * as well.
     */
    public static boolean isP2PEnabled() {
        boolean MobileCashEnabledFlag = false;
        try {
            MobileCashEnabledFlag = getBooleanResource(R.bool.p2p_enabled) || networkOverride;
        } catch (Throwable throwable) {
            MobileCashEnabledFlag = false;
        }
        P2PConfiguration p2pConfig = UserConfigurationLocator.getConfiguration(P2PConfiguration.class);

        return p2pConfig.isEnabled() && MobileCashEnabledFlag;
    }

    /**
     * Empty or null gives 0. The text is trimmed, and a parse failure also gives 0. Example: " 2.5
     * " gives 2.5, and "2,5" gives 0.
     */
    public static float parseFloatSafe(String floatString) {
        float n = 0;
        if (!TextUtils.isEmpty(floatString)) {
            try {
                n = Float.parseFloat(floatString.trim());
            } catch (Exception e) {
                logError();
            }
        }
        return n;
    }

    public static boolean isPurchaseRewardsEnabled() {
        return UserConfigurationLocator.getConfiguration(PurchaseRewardsConfiguration.class).isEnabled();
    }

    /**
     * Chooses the stored dynamic base URL when its flag is set, and the base URL resource
     * otherwise. subpath is appended with no slash handling, so the base and the subpath together
     * must supply exactly one slash between them.
     */
    public static String buildQuickBalanceUrl(String subpath) {
        String dynamicUrl = PreferenceStore.getString("dynamic_quickbalance_base_url");
        boolean usingDynamicUrl = Boolean.valueOf(PreferenceStore.getBoolean("use_dynamic_quickbalance_url"));
        return (usingDynamicUrl) ? dynamicUrl + subpath : (getStringResource(R.string.apigee_base_url) + subpath);
    }

    /**
     * A missing push_enabled resource counts as off.
     */
    public static boolean isPushEnabled() {
        boolean PushEnabledFlag = false;

        try {
            PushEnabledFlag = getBooleanResource(R.bool.push_enabled);
        } catch (Throwable throwable) {
            PushEnabledFlag = false;
        }

        return PushEnabledFlag;
    }

    /**
     * Starts from app_name and switches on the constant's ordinal. Positions 1 and 2 append the
     * WEAR and WIDGET labels, and any other position adds nothing, so reordering AppType's
     * constants changes the labels produced.
     */
    public static String getAppLabel(AppConstants.AppType type) {
        StringBuilder buffer = new StringBuilder(getStringResource(R.string.app_name));
        switch (type.ordinal()) {
            case 1:
                buffer.append(" ").append(AppConstants.AppType.WEAR.getLabel());
                break;
            case 2:
                buffer.append(" ").append(AppConstants.AppType.WIDGET.getLabel());
                break;
        }
        return buffer.toString();
    }

    /**
     * Receipts are never enabled on tablets, whatever the resource says.
     */
    public static boolean isReceiptsEnabled() {
        boolean isSplitScreenEnabled = IFSActivityController.isVisible;
        return !DeviceCapabilities.isTablet() && Utils.getBooleanResource(R.bool.receipts_enabled);
    }

    /**
     * Returns "" if the package manager cannot find this app's own package.
     */
    public static String getAppVersionName() {
        String versionName = "";
        try {
            String packageName = appContext.getPackageName();
            PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            logError();
        }

        return versionName;
    }

    /**
     * Any missing level in the security configuration counts as off.
     */
    public static boolean isSha256Enabled() {
        FISpecificConfiguration config = ServiceLocator.getConfiguration(FISpecificConfiguration.class);
        try {
            return config.getSecurity().getOauth().getSha256().isEnabled();
        }catch (NullPointerException e){
            e.getMessage();
            logError();
        }
        return false;
    }

    /**
     * The transaction id, offering id and customer type headers are always present. The signed
     * authorization, session, user and company headers are added only when secure storage is open,
     * there is no session manager, or feature tracking is off. Signing here uses mode 1 and a
     * signature URL built from the fiid alone; if it throws GWSecurityException, the authorization
     * header is null. Header names come from string resources.
     */
    public static HashMap<String, String> buildSsoHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put(getStringResource(R.string.intuit_tid), newTransactionId());
        headers.put(getStringResource(R.string.intuit_offeringid), "AndroidBizBankingApp");
        headers.put(getStringResource(R.string.intuit_customer_type_key), getStringResource(R.string.intuit_customer_type_value));
        SessionManager sessionManager = SessionManager.getInstance();
        SecureStorage iSecureStorage = SecureStorageFactory.getStorage(SecurityHelper.getStorageName());
        boolean storageOpen = iSecureStorage.isOpen();
        if (storageOpen || sessionManager == null || !sessionManager.featureTrackingEnabled) {
            String authorization = null;
            try {
                String userid;
                userid = iSecureStorage.read(PreferenceKeys.getSsoUserIdKey());
                String password = iSecureStorage.read(PreferenceKeys.getSsoPasswordKey());
                authorization = RequestSigner.sign(userid, password, sessionManager.consumerKey, sessionManager.consumerSecret, 1, getFormattedString(R.string.sso_signature_url, getStringResource(R.string.fiid)));
            } catch (GWSecurityException e1) {
                e1.printStackTrace();
            }
            headers.put(getStringResource(R.string.authorization), authorization);
            headers.put(getStringResource(R.string.intuit_seesionId), sessionManager.sessionId);
            headers.put(getStringResource(R.string.intuit_authid), sessionManager.authId);
            headers.put(getStringResource(R.string.guid), sessionManager.guid);
            headers.put(getStringResource(R.string.diid), getStringResource(R.string.fiid));
            headers.put(getStringResource(R.string.intuit_ifs_company_id), sessionManager.companyUser.getCompanyId());
            headers.put(getStringResource(R.string.intuit_ifs_user_type), sessionManager.companyUser.getRole());
            headers.put(getStringResource(R.string.intuit_ifs_segment_id), sessionManager.segment.getSegmentId());
        }
        return headers;
    }

    /**
     * The transfer_enabled resource decides first, or true when no context is set. Then the
     * navigation configuration must contain "Transfers.UI" under UI navigation, or "Transfers"
     * otherwise; lacking that item turns the result off.
     */
    public static boolean isTransferEnabled() {
        boolean TransferFlag = appContext != null ? getBooleanResource(R.bool.transfer_enabled) : true;
        Navigation navigation = UserConfigurationLocator.getConfiguration(Navigation.class);
        String searchKey = SessionManager.getInstance().usesUiNavigation ? "Transfers.UI" : "Transfers";

        if (!navigation.hasNavigationItem(searchKey)) {
            TransferFlag = false;
        }

        return TransferFlag;
    }

    /**
     * Throws Resources.NotFoundException for an unknown id, which is why the feature checks above
     * wrap their calls.
     */
    public static boolean getBooleanResource(int fileName) {
        return appContext.getResources().getBoolean(fileName);
    }

    /**
     * True only for text that parses as a double greater than zero. Example: "0.01" and " 3 " are
     * true, while "0", "-1", "NaN" and "abc" are false.
     */
    public static boolean isPositiveNumber(String number) {
        double numberDouble;
        if (!TextUtils.isEmpty(number)) {
            try {
                numberDouble = Double.parseDouble(number.trim());
            } catch (Exception e) {
                logError();
                return false;
            }

            if (numberDouble > 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Applies only on tablets, where the alert icon and the current-location icon are swapped for
     * their tablet versions. Any other id is returned unchanged.
     */
    public static int getTabDrawable(int id) {
        if (DeviceCapabilities.isTablet()) {
            // Get Tab Alert Icon
            if (id == R.drawable.icon_dialog_alert) {
                id = R.drawable.icon_dialog_alert_tab;
            }
            // Get Tab CurrentLocation Icon
            else if (id == R.drawable.currentloc) {
                id = R.drawable.currentloc_tab;
            }
        }
        return id;
    }

    /**
     * Checks if the phone number is a valid phone number.
     * Format is (XXX) XXX-XXXX
     *
     * @param phoneNumber
     * @return whether the number matches the format
     */
    public static boolean isValidPhoneNumber(String phoneNumber) {
        // Both patterns are compiled on every call. \d+ accepts any number of digits in the first
        // two groups, so "(12) 3-4567" also matches; only the last group needs exactly four
        // digits. A leading "1" must be followed directly by "(". Null input throws.
        final Pattern PHONE_PATTERN = Pattern.compile("(\\()(\\d+)(\\))(\\s*)(\\d+)(-)(\\d{4})", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
        final Pattern PHONE_PATTERN_WITH_ONE = Pattern.compile("(1)(\\()(\\d+)(\\))(\\s*)(\\d+)(-)(\\d{4})", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

        boolean valid = false;
        // If it starts with 1, use the pattern with the leading 1
        if (phoneNumber.startsWith("1")) {
            Matcher matcher = PHONE_PATTERN_WITH_ONE.matcher(phoneNumber);
            valid = matcher.matches();
        } else {
            Matcher matcher = PHONE_PATTERN.matcher(phoneNumber);
            valid = matcher.matches();
        }
        return valid;
    }

    /**
     * @param extension
     * @return '.' prefix and file extension passed in
     */
    public static String withDotPrefix(String extension) {
        // Plain concatenation: "pdf" gives ".pdf" and null gives ".null".
        return "." + extension;
    }

    /**
     * matches() requires the whole string to be a web URL, not just to contain one.
     */
    public static boolean isValidUrl(String url) {
        return url != null && !url.isEmpty() && Patterns.WEB_URL.matcher(url).matches();
    }

    public static int getColorResource(int resourceId) {
        return appContext.getResources().getColor(resourceId, null);
    }

    /**
     * Applies the same test to the URL's text form.
     */
    public static boolean isValidUrl(URL url) {
        return url != null && !TextUtils.isEmpty(url.toString()) && Patterns.WEB_URL.matcher(url.toString()).matches();
    }

    /**
     * A missing or blank currencyFormat resource gives "$".
     */
    public static String getCurrencySymbol() {
        String currencySym = getStringResource(R.string.currencyFormat);
        if (currencySym == null || currencySym.trim().length() <= 0) {
            currencySym = "$";
        }
        return currencySym;
    }

    /**
     * No null checks here, so any missing level of the locations configuration throws.
     */
    public static boolean isWave2LocationsEnabled() {
        FISpecificConfiguration fiSpecificConfiguration = ServiceLocator.getConfiguration(FISpecificConfiguration.class);
        return fiSpecificConfiguration.getLocations().getWave2().getClient().isEnabled();
    }

    public static float getDimensionResource(int resourceId) {
        return appContext.getResources().getDimension(resourceId);
    }

    public static boolean isCrossSellEnabled() {
        CrossSellConfiguration crossSellConfig = UserConfigurationLocator.getConfiguration(CrossSellConfiguration.class);
        return crossSellConfig.isEnabled();
    }

    /**
     * Id 0 or a missing resource gives null.
     */
    public static Drawable getDrawableResource(int resourceId) {
        Drawable drawable = null;
        if (resourceId != 0) {
            try {
                drawable = appContext.getResources().getDrawable(resourceId, null);
            } catch (Resources.NotFoundException e) {
                logDebug();
            }
        }
        return drawable;
    }

    /**
     * logError
     * Reads the enable_log flag
     */
    @Deprecated
    public static void logError() {
        getBooleanResource(R.bool.enable_log);
    }

    /**
     * getForgottenLoginLink
     *
     * @param config LoginPageConfiguration
     * @return Forgotten user/ password
     * link
     */
    public static String getForgottenLoginLink(LoginPageConfiguration config) {
        // Returns the link of the first entry named "forgottenLoginLinkLabel". A null
        // configuration, or no such entry, gives null.
        String value = null;

        if (config == null)
            return value;

        for (PageLink item : config.getLoginPageLinks()) {
            if ("forgottenLoginLinkLabel".equals(item.getPropertyName())) {
                value = item.getLink();
                break;
            }
        }

        return value;
    }

    /**
     * logDebug
     * Reads the enable_log flag
     */
    @Deprecated
    public static void logDebug() {
        getBooleanResource(R.bool.enable_log);
    }

    public enum SupportedImageType {
        JPG, JPEG, PNG, GIF;

        SupportedImageType() {
        }

        /**
         * Builds a new list on every call, in declaration order, so callers may change it freely.
         */
        public static List<SupportedImageType> getSupportedImages() {
            final List<SupportedImageType> supportedImages = new ArrayList<>();
            supportedImages.add(JPG);
            supportedImages.add(JPEG);
            supportedImages.add(PNG);
            supportedImages.add(GIF);
            return supportedImages;
        }
    }

    /**
     * Looks up the configured message for errorCode in the FI configuration.
     */
    public static LocalizationLabel getErrorMessage2(String errorCode) {
        FISpecificConfiguration config = ServiceLocator.getConfiguration(FISpecificConfiguration.class);
        return config.getErrorMessage(errorCode);
    }

    /**
     * Masks the given value so that only the last 4 characters are showing. If value is
     * empty then return empty string.
     *
     * @param valueToBeMasked
     * @return masked value
     */
    public static String maskValue(String valueToBeMasked) {
        String maskedValue = "";
        if (!TextUtils.isEmpty(valueToBeMasked) && TextUtils.getTrimmedLength(valueToBeMasked) != 0 && !valueToBeMasked.equalsIgnoreCase("n/a") && !valueToBeMasked.equalsIgnoreCase("*n/a")) {
            int maskLength = 4;
            int endIndex = 4;
            if (valueToBeMasked.length() > maskLength) {
                int diff = valueToBeMasked.length() - endIndex;
                maskedValue = "*";
                maskedValue += valueToBeMasked.substring(diff, valueToBeMasked.length());
            } else {
                maskedValue = "*" + valueToBeMasked;
            }
        }
        return maskedValue;
    }

    /**
     * Moves to the overflow menu only the item with the logout id, and only when its title equals
     * the logout or start-over string; other items are untouched.
     */
    public static void hideLogoutMenuItems(Menu menu) {
        int menuItemCount = menu.size();

        for (int i = 0; i < menuItemCount; i++) {
            MenuItem menuItem = menu.getItem(i);
            if (menuItem.getItemId() == R.id.app_header_logout)
                if (menuItem.getTitle().equals(Utils.getStringResource(R.string.logout_keyword)) ||
                        menuItem.getTitle().equals(Utils.getStringResource(R.string.mfa_start_over))) {
                    menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                }
        }
    }

    public static int halfPortraitWidth;
    public static int halfPortraitHeight;
    public static boolean demoMode;

    /**
     * The four string getters below all forward to getStringResource, so they also return null for
     * id 0 or a missing resource.
     */
    public static String getString(int resourceId) {
        return getStringResource(resourceId);
    }

    public static String getStringForId(int resourceId) {
        return getStringResource(resourceId);
    }

    public static String getLocalizedString(int resourceId) {
        return getStringResource(resourceId);
    }

    public static String getResourceString(int resourceId) {
        return getStringResource(resourceId);
    }

    /**
     * Like getBooleanResource, these throw for a missing resource.
     */
    public static boolean getBoolean(int resourceId) {
        return getBooleanResource(resourceId);
    }

    public static boolean getBoolResource(int resourceId) {
        return getBooleanResource(resourceId);
    }

    public static int getInteger(int resourceId) {
        return getIntegerResource(resourceId);
    }

    public static String getQuantityString(int id, int quantity, Object... formatArgs) {
        return getQuantityString2(id, quantity, formatArgs);
    }

    public static String formatString(int resId, Object... formatArgs) {
        return getFormattedString(resId, formatArgs);
    }

    /**
     * Returns the same ErrorReporter that getInstance creates and keeps.
     */
    public static ErrorReporter getEventBus() {
        return getInstance();
    }

    public static Locale getLocale() {
        return getSupportedLocale();
    }

    public static String getTransactionId() {
        return newTransactionId();
    }

    /**
     * Forwards to getLocalIpAddress, so it can return null.
     */
    public static String getOriginatingIp() {
        return getLocalIpAddress();
    }

    public static boolean isNullOrEmpty(String value) {
        return TextUtils.isEmpty(value);
    }

    /**
     * Reads the enable_log flag, as logError does.
     */
    public static boolean isDebugEnabled() {
        return getBooleanResource(R.bool.enable_log);
    }

    public static boolean isLogEnabled() {
        return getBooleanResource(R.bool.enable_log);
    }

    /**
     * Like logError, this and logStackTrace only read the enable_log flag and discard it.
     */
    public static void trace() {
        getBooleanResource(R.bool.enable_log);
    }

    public static void logStackTrace() {
        getBooleanResource(R.bool.enable_log);
    }

    public static Context context;

    /**
     * The Epoxy REST backend is in use when the CBS switch of the user configuration is on. A
     * missing configuration counts as off.
     */
    public static boolean isEpoxyBackend() {
        EpoxyCBSConfiguration config = UserConfigurationLocator.getConfiguration(EpoxyCBSConfiguration.class);
        return config != null && config.getCBS() != null && config.getCBS().isEnabled();
    }

    /**
     * The three methods below are alternative names for isEpoxyBackend and share its null
     * handling.
     */
    public static boolean isEpoxyCBSApisEnabled() {
        return isEpoxyBackend();
    }

    public static boolean isRestApiEnabled() {
        return isEpoxyBackend();
    }

    public static boolean useRestApi() {
        return isEpoxyBackend();
    }

    /**
     * The Epoxy backend checks a recipient's scheduled transfers itself, so the app skips it there.
     */
    public static boolean isSubscriptionCheckSkipped() {
        return isEpoxyBackend();
    }

    /**
     * Same result as isLoginConfigEnabled, so false on any missing configuration level.
     */
    public static boolean isEpoxyLoginEnabled() {
        return isLoginConfigEnabled();
    }

    /**
     * Same text as buildUserAgent; a failure partway returns "".
     */
    public static String getUserAgent(AppConstants.AppType type) {
        try {
            return buildUserAgent(type);
        } catch (AppPropertyException e) {
            logError();
            return "";
        }
    }

    /**
     * The user agent for the mobile app type, or "" if building it fails.
     */
    public static String getUa() {
        return getUserAgent(AppConstants.AppType.MOBILE);
    }

    /**
     * Both this and getAppTypeValue return the full user-agent text for the given type.
     */
    public static String getAppTypeHeader(AppConstants.AppType type) {
        return getUserAgent(type);
    }

    public static String getAppTypeValue(AppConstants.AppType type) {
        return getUserAgent(type);
    }

    public static boolean isForgotLoginEnabled() {
        return isCredentialRecoveryEnabled();
    }

    public static String getForgotPasswordUrl() {
        return getCredentialRecoveryUrl();
    }

    public static String getForgotLoginUrl(LoginPageConfiguration config) {
        return getForgottenLoginLink(config);
    }

    public static boolean hasFiContactInfo() {
        return hasContactInfo();
    }

    /** The originating address of a wear request. */
    public static String getHeaderKey() {
        return getLocalIpAddress();
    }

    /** The transaction id of a wear request. */
    public static String getHeaderValue() {
        return newTransactionId();
    }

    /**
     * Read straight from PreferenceStore under "qb_oauth_token".
     */
    public static String getAccessToken() {
        return PreferenceStore.getString("qb_oauth_token");
    }

    /**
     * Read straight from PreferenceStore under "qb_enabled_id".
     */
    public static String getUserId() {
        return PreferenceStore.getString("qb_enabled_id");
    }

    /**
     * The device's model string from Build.
     */
    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getAppVersion() {
        return getAppVersionName();
    }

    public static String encodeUrlSegment(String component) {
        return urlEncode(component);
    }

    /**
     * The same encoding names the feature preference file from the hashed device id.
     */
    public static String getPreferencesName(String key) {
        return urlEncode(key);
    }

    /**
     * This and the next two methods forward to buildQuickBalanceUrl.
     */
    public static String buildUrl(String subpath) {
        return buildQuickBalanceUrl(subpath);
    }

    public static String resolveUrl(String subpath) {
        return buildQuickBalanceUrl(subpath);
    }

    public static String buildServiceUrl(String subpath) {
        return buildQuickBalanceUrl(subpath);
    }

    /**
     * Keeps the default of 1 for bad input.
     */
    public static int parseInt(String string) {
        return parseIntOrDefault(string);
    }

    /**
     * Gives 0 for bad input.
     */
    public static float parseFloat(String floatString) {
        return parseFloatSafe(floatString);
    }

    /**
     * Returns the input unchanged when it does not parse.
     */
    public static String formatAmount(String amount) {
        return formatCurrency(amount);
    }

    /**
     * Each of the six id getters from here down returns a fresh random UUID string.
     */
    public static String generateId() {
        return newTransactionId();
    }

    public static String getUUID() {
        return newTransactionId();
    }

    public static String generateTid() {
        return newTransactionId();
    }

    public static String getTid() {
        return newTransactionId();
    }

    public static String getTidValue() {
        return newTransactionId();
    }

    public static String generateNonce() {
        return newTransactionId();
    }

    /**
     * 32 random bytes from SecureRandom as 64 hex characters.
     */
    public static String generatePassword() {
        // Each byte becomes two lowercase hex digits. %02x on a Byte uses its unsigned value, so
        // -1 gives "ff" rather than a longer signed form.
        byte[] bytes = new byte[32];
        new SecureRandom().nextBytes(bytes);
        StringBuilder password = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            password.append(String.format(Locale.US, "%02x", b));
        }
        return password.toString();
    }

    /**
     * This and dialNumber both need the CALL_PHONE permission, through dialPhone.
     */
    public static void callPhoneNumber(String phoneNumber) {
        dialPhone(phoneNumber);
    }

    public static void dialNumber(String phoneNumber) {
        dialPhone(phoneNumber);
    }

    /**
     * The six methods from here down all forward to normalizeDiNumber.
     */
    public static String resolveValue(String fiid) {
        return normalizeDiNumber(fiid);
    }

    public static String resolve(String fiid) {
        return normalizeDiNumber(fiid);
    }

    public static String resolveConfigValue(String fiid) {
        return normalizeDiNumber(fiid);
    }

    public static String formatId(String fiid) {
        return normalizeDiNumber(fiid);
    }

    public static String normalize(String fiid) {
        return normalizeDiNumber(fiid);
    }

    public static String convertFIIDfromDIFormat(String fiid) {
        return normalizeDiNumber(fiid);
    }

    /**
     * Looked up by name like isGliaEnabled: a missing geolocation_enabled resource yields false.
     */
    public static boolean isGeolocationEnabled() {
        Resources resources = appContext.getResources();
        int geoBoolId = resources.getIdentifier("geolocation_enabled", "bool", appContext.getPackageName());
        try {
            return resources.getBoolean(geoBoolId);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reads the same resource flag as isCiphertextEnabled.
     */
    public static boolean isIssueDirectEnabled() {
        return isCiphertextEnabled();
    }

    /**
     * Forwards to buildRequestHeaders, including its declared exception.
     */
    public static HashMap getRequestHeaders() throws AppPropertyException {
        return buildRequestHeaders();
    }

    /**
     * Forwards to openMailComposer.
     */
    public static void sendEmail(Activity activity, String mailto) {
        openMailComposer(activity, mailto);
    }

    /**
     * Gives Uri.EMPTY when parsing fails.
     */
    public static Uri getRedirectUrl(String url) {
        return parseUri(url);
    }

    /**
     * Every character other than letters, digits, '.', '_' and '-' becomes '_'. Null stays null.
     */
    public static String sanitizeFileName(String fileName) {
        if (fileName == null) {
            return null;
        }
        // Trimming runs first, so outer whitespace is dropped rather than turned into '_'.
        // Example: " my file (1).pdf " becomes "my_file__1_.pdf".
        return fileName.trim().replaceAll("[^A-Za-z0-9._-]", "_");
    }

    public static boolean isAccessibilityEnabled() {
        // Forwards to AccessibilityHelper with the application context.
        return AccessibilityHelper.isEnabled(appContext);
    }

    /**
     * This and launchFeature both record the feature as known, but only when tracking is on.
     */
    public static void markFeatureSeen(String feature) {
        saveKnownFeature(feature);
    }

    public static void launchFeature(String feature) {
        saveKnownFeature(feature);
    }

    /**
     * Drops the session identity so that the next request needs a new login, and the user's data
     * with it.
     */
    public static void clearSession() {
        SessionManager session = SessionManager.getInstance();
        // Both isLoggedIn and loggedIn are cleared, so checks on either field see a logged-out
        // session.
        session.sessionId = null;
        session.guid = null;
        session.isLoggedIn = false;
        session.loggedIn = false;
        session.isSecureSession = false;
        // the user's configuration and data go with the session, so the next user loads their own
        session.userConfigurationDataContainer = null;
        session.businessCustomer = null;
        session.tinAccountsDataContainer = null;
        // The session timer is ended before the stored data containers are cleared.
        AppSession.getInstance().endSessionTimer();
        // The clear runs while holding SessionManager.LOCK.
        synchronized (SessionManager.LOCK) {
            session.getDataContainers().clear();
        }
    }

    public static boolean showAvailableBalanceEmphasized() {
        // A null configuration value counts as false.
        return Boolean.TRUE.equals(shouldShowAvailableBalanceEmphasized2());
    }

    public static void saveAccountsResponse(AccountsResponseModel model) {
        // Forwards to populateAccountsContainer, which replaces the session's account details.
        populateAccountsContainer(model);
    }

    /**
     * Non-empty text that parses as a number.
     */
    public static boolean isNumeric(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        try {
            // Trims first and accepts anything Double.parseDouble does, so " 3 ", "1e5", "1f",
            // "NaN" and "Infinity" count as numeric, while "1,000" does not.
            Double.parseDouble(value.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** A phone held sideways: too little height for extra content. */
    public static boolean isCompact() {
        return isLandscape() && !DeviceCapabilities.isTablet();
    }

    /**
     * Removes the loading dialog (id 102) of the screen in the foreground; without one nothing
     * happens.
     */
    public static void dismissProgressDialog() {
        // Acts only when the handler is a NavHandler; other handler types, or null, fall through
        // without any effect.
        if (IFSActivityController.notificationHandler instanceof IFSActivityController.NavHandler) {
            ((IFSActivityController.NavHandler) IFSActivityController.notificationHandler).controller.removeDialog(102);
        }
    }
}
