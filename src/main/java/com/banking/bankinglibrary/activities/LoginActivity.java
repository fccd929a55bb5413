/*
 * Runs the login screen. onCreate picks one of two layouts from the login-config flag, may start
 * the MeltaTecClient session SDK, binds the views and wires the link buttons. onResume places the
 * login fragments, turns one-shot intent extras into alert dialogs, and calls refreshView.
 * refreshView reloads the logo, rebuilds the legacy pager entries (or shows the rooted-device
 * screen), and builds the deposit-insurance line. Touch events feed a gesture detector that opens
 * QuickBalance on a downward fling, and a keyboard observer shifts the scroll view on portrait
 * phones. activityStartCount and loginBoxPosition survive recreation through the saved instance
 * state, and fingerprint outcomes come back through onFingerprintResult.
 */
package com.banking.bankinglibrary.activities;

import app.biometric.login.FingerprintLoginFragment;
import compat.ColorUtils;
import app.common.DeviceCapabilities;
import config.KeyboardObserver;
import config.LoginExtensions;
import app.common.PreferenceStore;
import app.common.RootDetector;
import app.transfer.ui.AlertDialogs;
import app.fingerprint.FingerprintResult;
import app.fingerprint.FingerprintSettingsPresenter;
import app.meltatec.MeltaTecManager;
import app.bridge.util.ServiceLocator;
import logging.AppLogger;
import app.listeners.FingerPrintLoginFragment;
import app.listeners.LoginFragment;
import prefs.PreferenceKeys;
import theme.ThemeColors;
import tracking.AnalyticsTracker;
import app.ui.DialogClickHandler;
import app.ui.LoginImageLoadListener;
import app.ui.LoginInjector;
import app.ui.LoginTouchListener;
import app.ui.MoreItemPredicate;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.components.DIViewPager;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.epoxylogin.BiometricUtils;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.BioCatchConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.LoginPageConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.UnSecureLoginConfiguration;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.ColorConfig;
import com.banking.bankinglibrary.utils.QuickBalanceManager;
import com.banking.bankinglibrary.utils.Utils;
import com.meltatec.client.android.sdk.MeltaTecClient;
import com.meltatec.client.android.sdk.contract.ExtendedOptions;
import com.meltatec.client.android.sdk.contract.State;
import com.bumptech.glide.Glide;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Serves as both the fingerprint-login listener and the login host for its fragments. It calls
 * registerController, showController, removeControllerById and getControllerById, which it
 * inherits through LoginInjector because none of them is declared here.
 */
public class LoginActivity extends LoginInjector implements FingerPrintLoginFragment.FingerPrintLoginListener, LoginFragment.LoginHost {

    /**
     * Compile-time constant 0. It is the page index used when there is no saved or preferred page,
     * and the fallback position when restoring.
     */
    public static final int initialPosition = 0;
    public ScrollView scrollView;
    public DIViewPager loginPager;
    public CirclePageIndicator pageIndicator;
    public View loginExtensionView;
    public ImageView logoImageView;
    public LoginPagerAdapter pagerAdapter;

    public TextView depositInsuranceTextView;
    /**
     * The value -1 means no page was saved. onRestoreInstanceState sets it, refreshView uses it
     * once to pick the page and then resets it to -1.
     */
    public int loginBoxPosition = -1;
    public Button signUpLinkButton;
    public Button moreLinkButton;
    public Button locationsLinkButton;
    public View menuBorderRightView;
    public View menuBorderLeftView;
    public View loginParentView;

    /**
     * Raised by one on every onResume and kept through the saved state. isFingerprintLoginEnabled
     * is true only while it equals 1, which is from the first resume until the second.
     */
    public int activityStartCount = 0;
    /**
     * whiteColor and blackColor are read once in onCreate. accentColor is reloaded on every
     * refreshView.
     */
    public int whiteColor;
    public int blackColor;
    public int accentColor;
    // QuickBalance Fields
    public boolean quickBalanceDisabled = false;
    /**
     * Built in onCreate around gestureListener. dispatchTouchEvent feeds it only when the
     * QuickBalance preferences allow.
     */
    public GestureDetector gestureDetector;
    public final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDown(MotionEvent event) {
            // GestureDetector.onTouchEvent ORs in this value. So a down event counts as handled,
            // and that becomes dispatchTouchEvent's result while the detector is in use.
            return true;
        }

        @Override
        public boolean onFling(final MotionEvent event1, final MotionEvent event2, final float velocityX, final float velocityY) {
            try {
                // Any fling with a vertical travel above 5000 px is ignored outright.
                if (Math.abs(event2.getY() - event1.getY()) > 5000) {
                    return false;
                }
                // downward swipe opens the QuickBalance pane
                if (Math.abs(event2.getX() - event1.getX()) < 100 && event2.getY() - event1.getY() > 50
                        && Math.abs(velocityY) > 10 && !quickBalanceDisabled) {
                    Intent quickBalanceIntent = new Intent(getApplicationContext(), QuickBalanceActivity.class);
                    startActivity(quickBalanceIntent);
                }
            } catch (Exception e) {
            }
            // Always reports the fling as not consumed, whether or not QuickBalance was started.
            // Any exception thrown while starting it is caught here and also ends in false.
            return false;
        }
    };

    /**
     * Forwards touch events to the {@link GestureDetector} so that
     * a downward swipe opens QuickBalance when it is enabled.
     **/
    @Override
    public final boolean dispatchTouchEvent(final MotionEvent ev) {
        // The normal dispatch to child views always runs first. Its result is replaced by the
        // detector's result only when QuickBalance is enabled, is_quickbalance_on is stored and
        // true, and qb_enabled_id is present.
        boolean isDispatched = super.dispatchTouchEvent(ev);
        if (QuickBalanceManager.getInstance().isQuickBalanceEnabled()) {
            QuickBalanceManager.getInstance();
            if (PreferenceStore.contains("is_quickbalance_on")
                    && PreferenceStore.getBoolean("is_quickbalance_on")
                    && PreferenceStore.contains("qb_enabled_id")) {
                isDispatched = gestureDetector.onTouchEvent(ev);
            }
        }
        return isDispatched;
    }

    @Override
    public final boolean isBillPay() {
        return true;
    }

    @Override
    public final boolean isFingerprintLoginEnabled() {
        // Only equality with 1 counts. After a second resume, or after restoring a larger saved
        // count, fingerprint login is reported as off.
        return activityStartCount == 1;
    }

    @Override
    public final void onLoginHostReady() {
        // Calls onResume directly on the controller found under the biometric container id. That
        // is the id onResume passes to showController for the biometric fragment when the login
        // config is enabled.
        getControllerById(R.id.biometric_fragment_container).onResume();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The epoxy layout has fragment containers, while the legacy layout is driven by
        // loginPager and pagerAdapter below. Later branches on the same flag have to stay
        // consistent with this choice.
        if (Utils.isLoginConfigEnabled()) {
            setupContentLayout(R.layout.epoxy_login_activity_layout, true, null);
        } else {
            setupContentLayout(R.layout.login_activity_layout, true, null);
        }
        if (Utils.isMeltaTecEnabled()) {
            BioCatchConfiguration meltaTecConfiguration = ServiceLocator.get(BioCatchConfiguration.class);
            String vendorId = meltaTecConfiguration.getVendorId();
            String wupURL = meltaTecConfiguration.getWupURL();
            // The SDK is started only when both the endpoint URL and the vendor id are configured.
            // Otherwise no session is started and MeltaTecManager keeps its previous values.
            if (wupURL != null && vendorId != null) {
                String previousSessionId = MeltaTecManager.sessionId;
                Application application = this.getApplication();
                // Each onCreate generates a fresh random session id.
                String sessionId = UUID.randomUUID().toString();
                ExtendedOptions options = new ExtendedOptions();
                if (Utils.isMeltaTecEnabled()) {
                    MeltaTecClient client = MeltaTecClient.INSTANCE;
                    // the SDK can only be started from the STOPPED state
                    if (client.getState() == State.STOPPED) {
                        try {
                            client.start(wupURL, vendorId, application, sessionId, options, this);
                            // These static fields are written only after start returns without
                            // throwing, so a failed start leaves the earlier session id in place.
                            MeltaTecManager.sessionId = sessionId;
                            MeltaTecManager.vendorId = vendorId;
                            AppLogger.logger.debug("Starting MeltaTec session with id: " + sessionId);
                        } catch (Exception e) {
                            AppLogger.logger.error("Error starting MeltaTec client " + e.getMessage());
                        }
                    } else {
                        AppLogger.logger.error("Error starting MeltaTec client - SDK should be in the STOPPED state when calling start function.");
                    }
                }
            }
        }
        activityChromeHelper.setTitle(R.string.navigation_login);

        // This has to exist before the first touch reaches dispatchTouchEvent, which calls
        // gestureDetector.onTouchEvent when the QuickBalance preferences allow.
        gestureDetector = new GestureDetector(this, gestureListener);

        whiteColor = ColorUtils.getColor(this, R.color.white);
        blackColor = ColorUtils.getColor(this, R.color.black);

        loginParentView   = findViewById(R.id.loginParent);
        scrollView        = findViewById(R.id.scroll);
        loginPager        = findViewById(R.id.loginpager);
        logoImageView     = findViewById(R.id.imageBrandLogin);
        depositInsuranceTextView = findViewById(R.id.deposit_insurance_systems_textview);
        pageIndicator     = findViewById(R.id.indicator);
        loginExtensionView = findViewById(R.id.login_extension);

        activityChromeHelper.setHomeEnabled(false);

        // Only the legacy layout uses the pager. Keeping pages within two positions of the current
        // one means the login and fingerprint pages are not destroyed while the user swipes
        // between them.
        if (!Utils.isLoginConfigEnabled()) {
            pagerAdapter = new LoginPagerAdapter(this);
            loginPager.setAdapter(pagerAdapter);
            loginPager.setOffscreenPageLimit(2);
            pageIndicator.setViewPager(loginPager);
        }
        // keyboardListener is a field initializer, so it is already set here, before onCreate
        // runs.
        KeyboardObserver keyboardObserver = new KeyboardObserver(loginParentView);
        keyboardObserver.addListener(keyboardListener);

        // Set back to true on every creation, so the custom-keyboard warning in onResume can
        // appear once per activity creation. onResume clears it after the dialog is shown.
        PreferenceStore.putBoolean("NOTIFY_USER_ON_CUSTOM_KEYBOARD", true);

        View loginMenuView = findViewById(R.id.login_menu);
        signUpLinkButton  = findViewById(R.id.sign_up_link);
        moreLinkButton = loginMenuView.findViewById(R.id.more_link);
        moreLinkButton.setText(Utils.getStringResource(R.string.navigation_more));
        locationsLinkButton = loginMenuView.findViewById(R.id.locations_link);
        moreLinkButton.setOnClickListener(new MoreOptionsClickListener());
        locationsLinkButton.setOnClickListener(new LocationsClickListener());

        menuBorderRightView = findViewById(R.id.login_menu_item_border_right);
        menuBorderLeftView = findViewById(R.id.login_menu_item_border_left);

        // More stays visible only when at least one navigation item passes MoreItemPredicate.
        if (NavigationManager.getNavigationItems().stream().anyMatch(new MoreItemPredicate())) {
            moreLinkButton.setVisibility(View.VISIBLE);
            moreLinkButton.setOnClickListener(new MoreOptionsClickListener());
        } else {
            moreLinkButton.setVisibility(View.GONE);
        }
        FISpecificConfiguration fiConfig = ServiceLocator.get(FISpecificConfiguration.class);
        // The sign-up link comes from the login-page registration link in config mode, and from
        // the mobile-registration URL otherwise. A null link, or an empty or null URL, hides the
        // button.
        if (Utils.isLoginConfigEnabled()) {
            LoginPageConfiguration loginPage = ServiceLocator.get(LoginPageConfiguration.class);
            if (loginPage != null && loginPage.getRegistrationData().getLink() != null) {
                signUpLinkButton.setVisibility(View.VISIBLE);
                signUpLinkButton.setOnClickListener(new RegistrationClickListener());
            } else {
                signUpLinkButton.setVisibility(View.GONE);
            }
        } else {
            if ( !TextUtils.isEmpty(fiConfig.getMobileRegistration().getUrl())) {
                signUpLinkButton.setVisibility(View.VISIBLE);
                signUpLinkButton.setOnClickListener(new RegistrationClickListener());
            } else {
                signUpLinkButton.setVisibility(View.GONE);
            }
        }
     }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets the next onResume read the new intent's extras through
        // getIntent.
        this.setIntent(intent);
// Checking if the intent contains "timeout" extra
        if (intent != null &&
                intent.getBooleanExtra("timeout", false)) {
// removing "timeout" extra so that this
// code does not repeat every time
            intent.removeExtra("timeout");
            Handler handler = new Handler();
            // postAtFrontOfQueue puts the timeout check ahead of every message already waiting on
            // this thread's looper.
            handler.postAtFrontOfQueue(() -> {
                TimeoutUtils.check(LoginActivity.this);
                TimeoutUtils.startAlarmService(LoginActivity.this);
            });
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Stops analytics, which onResume starts again each time the screen returns.
        AnalyticsTracker.stop();
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reads the keys written by onSaveInstanceState. LOGIN_BOX_POS_KEY is written only in
        // legacy mode, so in config mode the position restores as initialPosition (0).
        loginBoxPosition = savedInstanceState.getInt("LOGIN_BOX_POS_KEY", LoginActivity.initialPosition);
        activityStartCount = savedInstanceState.getInt("ACTIVITY_START_COUNT", 0);

        // Re-registers fragments that the fragment manager recreated, under the same ids the pager
        // entries use. This lets refreshView remove them by id before clearing the entries. It
        // runs before the superclass restore call.
        for (Fragment fragment: getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LoginFragment) {
                registerController((BaseBankingFragment) fragment, R.id.login_fragment_id);
            } else if (fragment instanceof FingerPrintLoginFragment) {
                registerController((BaseBankingFragment) fragment, R.id.fingerprint_login_fragment_id);
            }
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public final void onResume() {
        super.onResume();
        activityChromeHelper.setTitle(R.string.navigation_login);
        if (Utils.isLoginConfigEnabled()) {
            // Fewer than two fragments means none survived (for example, a first launch), so both
            // are created. After a rotation the restored instances are shown again instead of
            // duplicated.
            if (getSupportFragmentManager().getFragments().size() < 2) {
                showController(new LoginFragment(), R.id.loginFragment_container_view);
                showController(new FingerprintLoginFragment(), R.id.biometric_fragment_container);
            } else {
                for (Fragment fragment: getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof LoginFragment) {
                        showController((BaseBankingFragment) fragment, R.id.loginFragment_container_view);
                    } else if (fragment instanceof FingerprintLoginFragment) {
                        showController((BaseBankingFragment) fragment, R.id.biometric_fragment_container);
                    }
                }
            }
            // In config mode the login box is always shown on a white background before
            // refreshView runs. refreshView may still hide it on a rooted device.
            View loginBoxLayout = findViewById(R.id.login_box_layout);
            loginBoxLayout.setVisibility(View.VISIBLE);
            loginBoxLayout.setBackgroundColor(whiteColor);
        }
        // The manager is resumed or paused on every resume, following the current state of the
        // enabled flag.
        if (Utils.isMeltaTecEnabled()) {
            MeltaTecManager.resume();
        } else {
            MeltaTecManager.pause();
        }
        // Counted after the fragments are placed, so the fragments' own startup sees the previous
        // count.
        activityStartCount++;

        //Restoring switchUser toggle button
        ImageButton switchUser = (ImageButton) findViewById(R.id.switch_user);

        // The switch-user button appears only when both switch-user preferences are true.
        // findViewById can return null when the current layout has no such view, so both branches
        // check for null.
        if (PreferenceStore.getBoolean(PreferenceKeys.getSwitchUserKey(true)) &&
                PreferenceStore.getBoolean(PreferenceKeys.getSwitchUserKey(false))
                && switchUser != null) {
            switchUser.setVisibility(View.VISIBLE);
        } else if (switchUser != null) {
            switchUser.setVisibility(View.GONE);
        }

        refreshView();
        AnalyticsTracker.start(this);
        AnalyticsTracker.setState(IfsAppState.LOGIN);
        // The idle touch listener is installed only when the login box is visible. It is absent on
        // the rooted-device screen, where refreshView hid the box. Each resume replaces it with a
        // new handler and a fresh flag.
        final View loginBoxLayout = findViewById(R.id.login_box_layout);
        if (loginBoxLayout.getVisibility() == View.VISIBLE) {
            Handler mIdleHandler = new Handler();
            AtomicBoolean isRegisteredRunnable = new AtomicBoolean(false);
            if (scrollView != null) {
                scrollView.setOnTouchListener(new LoginTouchListener(this, loginBoxLayout, isRegisteredRunnable, mIdleHandler));
            }
        }

        Intent intent = getIntent();
        // Each alert extra is removed once handled, so resuming again with the same intent does
        // not show the dialog a second time.
        if (intent != null && intent.getBooleanExtra("too_many_attempts", false)) {
            // removing the intent extra now that we have processed it
            intent.removeExtra("too_many_attempts");

            // A non-empty localized label takes priority. Otherwise one of four fallback strings
            // is chosen from two flags: credential recovery enabled, and contact info present. For
            // example, recovery off with contact info present gives the fi_contact_info_only
            // message.
            LocalizationLabel label = Utils.getErrorMessage2(Utils.getStringResource(R.string.multiple_invalid_login_attempts));

            String alertMessage = "";
            if (label != null) {
                alertMessage = label.getString();
            }
            if (TextUtils.isEmpty(alertMessage)) {
                if (Utils.isCredentialRecoveryEnabled()) {
                    if (Utils.hasContactInfo()) {
                        alertMessage = Utils.getStringResource(R.string.locked_user_alert_message_with_unlock_and_fi_contact_info);
                    } else {
                        alertMessage = Utils.getStringResource(R.string.locked_user_alert_message_with_unlock_option_only);
                    }
                } else {
                    if (Utils.hasContactInfo()) {
                        alertMessage = Utils.getStringResource(R.string.locked_user_alert_message_with_fi_contact_info_only);
                    } else {
                        alertMessage = Utils.getStringResource(R.string.locked_user_alert_message_generic);
                    }
                }
            }

            String alertButtonLabel = Utils.getStringResource(R.string.unlock_login_label);
            AlertDialogs alertDialog;
            // With credential recovery, the dialog has an unlock button carrying
            // DialogConfirmationEvent(0) and a Close button. Without it, there is a single OK
            // button with no event.
            if (Utils.isCredentialRecoveryEnabled()) {
                AlertDialogs.Builder builder = new AlertDialogs.Builder(alertMessage);
                builder.title = Utils.getStringResource(R.string.AlertTitle_Sorry);
                DialogConfirmationEvent event = new DialogConfirmationEvent(0);
                builder.positiveButtonLabel = alertButtonLabel;
                builder.positiveButtonEvent = event;
                builder.negativeButtonLabel = Utils.getStringResource(R.string.close);
                builder.negativeButtonEvent = null;
                alertDialog = builder.build();
            } else {
                AlertDialogs.Builder builder = new AlertDialogs.Builder(alertMessage);
                builder.title = Utils.getStringResource(R.string.AlertTitle_Sorry);
                builder.positiveButtonLabel = Utils.getStringResource(R.string.dialog_fragment_positive_button);
                builder.positiveButtonEvent = null;
                alertDialog = builder.build();
            }
            // All three alert dialogs use the same fragment tag.
            alertDialog.show(getSupportFragmentManager(), LoginFragment.class.getSimpleName());
            // FORCE_LOGOUT is cleared after each of these alerts is shown.
            PreferenceStore.putBoolean("FORCE_LOGOUT", false);
        }

        //Checking for service stopped intent extra
        if (intent != null && intent.getBooleanExtra("service_stopped", false)) {
            intent.removeExtra("service_stopped");
            AlertDialogs.Builder builder = new AlertDialogs.Builder(Utils.getStringResource(R.string.AlertMessage_Service_Stopped));
            builder.title = Utils.getStringResource(R.string.AlertTitle_Sorry);
            builder.positiveButtonLabel = Utils.getStringResource(R.string.dialog_fragment_positive_button);
            builder.positiveButtonEvent = null;
            builder.build().show(getSupportFragmentManager(), LoginFragment.class.getSimpleName());
            PreferenceStore.putBoolean("FORCE_LOGOUT", false);
        }

        //Checking for user on hold intent extra
        if (intent != null && intent.getBooleanExtra("user_on_hold", false)) {
            intent.removeExtra("user_on_hold");
            AlertDialogs.Builder builder = new AlertDialogs.Builder(Utils.getStringResource(R.string.ER25108));
            builder.title = Utils.getStringResource(R.string.AlertTitle_Sorry);
            builder.positiveButtonLabel = Utils.getStringResource(R.string.dialog_fragment_positive_button);
            builder.positiveButtonEvent = null;
            builder.build().show(getSupportFragmentManager(), LoginFragment.class.getSimpleName());
            PreferenceStore.putBoolean("FORCE_LOGOUT", false);
        }

        if (Utils.isMapsAvailable()) {
            locationsLinkButton.setVisibility(View.VISIBLE);
            // The same localized label is used for both the button text and its accessibility
            // description.
            locationsLinkButton.setText(Utils.getSignUpOrLocationsLabel(StaticNavigationItem.LOCATIONS.getId()));
            locationsLinkButton.setContentDescription(Utils.getSignUpOrLocationsLabel(StaticNavigationItem.LOCATIONS.getId()));
        } else {
            locationsLinkButton.setVisibility(View.GONE);
        }
        signUpLinkButton.setText(Utils.getSignUpOrLocationsLabel("SignUp"));
        signUpLinkButton.setContentDescription(Utils.getSignUpOrLocationsLabel("SignUp"));
        // Warning once about a non-system keyboard
        if (PreferenceStore.getBoolean("NOTIFY_USER_ON_CUSTOM_KEYBOARD")) {
            boolean isDefaultKeyboardInUse = true;

            InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext()
                    .getSystemService(INPUT_METHOD_SERVICE);
            // The default input method id comes from secure settings and is compared with the id
            // of each enabled input method.
            String selectedKeyboardName = Settings.Secure.getString(
                    getApplicationContext().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
            List<InputMethodInfo> enabledInputMethodInfoList = inputMethodManager
                    .getEnabledInputMethodList();
            // The default keyboard counts as non-system when its application flags lack
            // FLAG_SYSTEM. That flag is bit 1, so the masked value is 0 or 1. If the default id
            // matches no enabled method, the flag stays true and no warning is shown.
            for (InputMethodInfo inputMethodInfo : enabledInputMethodInfoList) {
                if (inputMethodInfo.getId().equals(selectedKeyboardName)
                        && (inputMethodInfo.getServiceInfo().applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 1) {
                    isDefaultKeyboardInUse = false;
                    break;
                }
            }

            // The warning is skipped while biometric login is enabled. The preference is cleared
            // only when the dialog is actually shown, so the check runs again on later resumes
            // until then.
            if (!isDefaultKeyboardInUse &&
                    !BiometricUtils.isBiometricEnabled(getApplicationContext())) {
                AlertDialogs.Builder builder = new AlertDialogs.Builder(Utils.getStringResource(R.string.AlertMessage_Use_Default_Keyboard));
                builder.title = Utils.getStringResource(R.string.AlertTitle_Warning);
                builder.positiveButtonLabel = Utils.getStringResource(R.string.dialog_fragment_positive_button);
                builder.positiveButtonEvent = null;
                builder.build().show(getSupportFragmentManager(), LoginFragment.class.getSimpleName());
                PreferenceStore.putBoolean("NOTIFY_USER_ON_CUSTOM_KEYBOARD", false);
            }
        }
    }

    /**
     * Moves the scroll view up while the soft keyboard is open and puts it back when the keyboard
     * closes. Both callbacks do nothing on tablets or in landscape.
     */
    public final KeyboardObserver.KeyboardListener keyboardListener = new KeyboardObserver.KeyboardListener() {

        @Override
        public void onKeyboardShown(int keyboardHeight) {
            if (DeviceCapabilities.isTablet() || getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                return;
            }
            // initialPosition is the constant 0, so in practice this test depends only on whether
            // the logo is visible.
            if (initialPosition != 0 || isImageVisible()) {

                float space = Utils.getDisplayHeight();
                // Shifts the view up by a quarter of the display height. For example, a 1920 px
                // display gives a 480 px upward translation.
                int newPos = (int) (space * 0.5F / 2.0F);
                scrollView.setTranslationY(-newPos);
            }
        }

        @Override
        public void onKeyboardHidden() {
            if (DeviceCapabilities.isTablet() || getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                return;
            }
            // Uses the same guard as onKeyboardShown, so the translation is reset only in the case
            // where it could have been set.
            if (initialPosition == 0 && !isImageVisible()) {
                return;
            }

            scrollView.setTranslationY(0);
        }
    };

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The pager position is saved only in legacy mode, because only that mode sets up an
        // adapter on loginPager.
        if (!Utils.isLoginConfigEnabled()) {
            savedInstanceState.putInt("LOGIN_BOX_POS_KEY", loginPager.getCurrentItem());
        }
        savedInstanceState.putInt("ACTIVITY_START_COUNT", activityStartCount);
    }

    /**
     * Logo visibility decides the indicator fill colour, the deposit-insurance text colour, and
     * whether the keyboard shift applies.
     */
    public final boolean isImageVisible() {
        return logoImageView.getVisibility() == View.VISIBLE;
    }

    public final void refreshView() {
        // login_to_display is a one-shot preference. It is copied into the login-mode key and then
        // deleted, so it overrides the mode only once.
        if (PreferenceStore.contains("login_to_display")) {
            PreferenceStore.putString(PreferenceKeys.getLoginModeKey(), PreferenceStore.getString("login_to_display"));
            PreferenceStore.remove("login_to_display");
        }
        // Loads the logo from the stored URL, defaulting to an empty string.
        // LoginImageLoadListener receives that same URL.
        final String oldUrl = PreferenceStore.getString("KEY_LOGIN_IMAGE_CURRENT_URL", "");
        Glide.with(this).load(oldUrl).listener(new LoginImageLoadListener(this, oldUrl)).into(logoImageView);

        accentColor = ThemeColors.getAccentColor();

        if (!Utils.isLoginConfigEnabled()){
            pageIndicator.setFillColor(ThemeColors.getAccentColor());

            // unregister the controllers of the current pages before clearing them
            for (int i = 0; i < pagerAdapter.entries.size(); i++) {
                final LoginPagerAdapter.PagerEntry entry = pagerAdapter.entries.get(i);

                removeControllerById(entry.fragmentId);
            }
            // In legacy mode the entries are added back only in the non-rooted branch further
            // down, so on a rooted device the pager is left empty.
            pagerAdapter.entries.clear();
        }
        signUpLinkButton.setBackgroundColor(ThemeColors.getBackgroundColor());
        signUpLinkButton.setBackgroundTintList(ColorConfig.getBackgroundTint());
        moreLinkButton.setBackgroundColor(ThemeColors.getBackgroundColor());
        moreLinkButton.setBackgroundTintList(ColorConfig.getBackgroundTint());
        locationsLinkButton.setBackgroundColor(ThemeColors.getBackgroundColor());
        locationsLinkButton.setBackgroundTintList(ColorConfig.getBackgroundTint());
        // Both menu borders use the stored border colour, falling back to the colour resource.
        menuBorderRightView.setBackgroundColor(PreferenceStore.getIntWithDefault(Utils.getIntegerResource(R.color.login_menu_item_border), "login_menu_item_border_color"));
        menuBorderLeftView.setBackgroundColor(PreferenceStore.getIntWithDefault(Utils.getIntegerResource(R.color.login_menu_item_border), "login_menu_item_border_color"));

        boolean isJailbreakDetectionEnabled = false;
        // If reading the resource throws, the flag stays false and root detection is skipped.
        try {
            isJailbreakDetectionEnabled = Utils.getBooleanResource(R.bool.jailbreak_detection_enabled);
        } catch (Exception e) {
            e.getMessage();
            Utils.logError();
        }
        // check if device is rooted
        boolean isDeviceRooted = isJailbreakDetectionEnabled && RootDetector.isRooted();

        // hide the login pane and show the error screen
        // if the device is rooted
        if (isDeviceRooted) {
            // When the FI configuration's warning label is empty, the layout's own text stays on
            // the error screen.
            findViewById(R.id.login_box_layout).setVisibility(View.GONE);
            findViewById(R.id.rooted_device_error_screen).setVisibility(View.VISIBLE);
            TextView messageTextView = findViewById(R.id.rooted_device_error_text);
            FISpecificConfiguration fiConfig = ServiceLocator.get(FISpecificConfiguration.class);
            LocalizationLabel fiLabel = fiConfig.getSecurity().getCompromisedDeviceWarningLabel();
            String message = fiLabel.getString();
            if (!TextUtils.isEmpty(message)) {
                messageTextView.setText(message);
            }
        } else {
            if (!Utils.isLoginConfigEnabled()){

                // Fingerprint is available when the feature is enabled and the fingerprint-enabled
                // key exists. Only the key's presence is checked, not its stored value.
                boolean isFPEnabled = FingerprintSettingsPresenter.getInstance().isFeatureEnabled() &&
                        PreferenceStore.contains(PreferenceKeys.getFingerprintEnabledKey());

                int loginFragmentId = R.id.login_fragment_id;
                // The login page is always entry 0 and the fingerprint page, when present, is
                // entry 1. getItemPosition returns POSITION_NONE, so each notifyDataSetChanged
                // recreates the pages through getItem.
                pagerAdapter.entries.add(pagerAdapter.new PagerEntry(LoginFragment.class, loginFragmentId));
                pagerAdapter.notifyDataSetChanged();
                pageIndicator.invalidate();

                if (isFPEnabled) {
                    pagerAdapter.entries.add(pagerAdapter.new PagerEntry(FingerPrintLoginFragment.class, R.id.fingerprint_login_fragment_id));
                    pagerAdapter.notifyDataSetChanged();
                    pageIndicator.invalidate();

                }

                // Same condition as isFPEnabled, so the indicator shows only when there is a
                // second page. INVISIBLE keeps the indicator's space in the layout.
                boolean isPageIndEnabled = FingerprintSettingsPresenter.getInstance().isFeatureEnabled() &&
                        PreferenceStore.contains(PreferenceKeys.getFingerprintEnabledKey());
                // Set the visibility in correspondence to the preference
                if(!isPageIndEnabled) {
                    pageIndicator.setVisibility(View.INVISIBLE);
                } else {
                    pageIndicator.setVisibility(View.VISIBLE);
                }

                // A saved position wins once and is then reset. Otherwise the stored login mode
                // decides, counting entries until the matching fragment id. For example, with
                // entries [login, fingerprint] and mode fingerprint_login the position is 1. If no
                // entry matches, the count ends equal to entries.size().
                int switchToPosition = loginBoxPosition;
                if (switchToPosition == -1) {
                    String loginToDisplayRestore = PreferenceStore.getString(PreferenceKeys.getLoginModeKey(), "");
                    if ("username_login".equals(loginToDisplayRestore)) {
                        Iterator<LoginPagerAdapter.PagerEntry> iterator = pagerAdapter.entries.iterator();
                        switchToPosition = 0;
                        while (iterator.hasNext() && iterator.next().fragmentId != loginFragmentId) {
                            switchToPosition++;
                        }
                    } else if ("fingerprint_login".equals(loginToDisplayRestore)) {
                        int fingerprintFragmentId = R.id.fingerprint_login_fragment_id;
                        Iterator<LoginPagerAdapter.PagerEntry> iterator = pagerAdapter.entries.iterator();
                        switchToPosition = 0;
                        while (iterator.hasNext() && iterator.next().fragmentId != fingerprintFragmentId) {
                            switchToPosition++;
                        }
                    } else {
                        switchToPosition = LoginActivity.initialPosition;
                    }
                } else {
                    loginBoxPosition = -1;
                }
                // The indicator was bound to loginPager in onCreate, so setting its current item
                // also moves the pager.
                pageIndicator.setCurrentItem(switchToPosition);

                if (isImageVisible()) {
                    // The fill is the accent colour when the logo is visible and white otherwise.
                    pageIndicator.setFillColor(accentColor);
                } else {
                    pageIndicator.setFillColor(whiteColor);
                }
            }

            // When login-extension content exists and the view is present, the extension gets a
            // white background and the indicator fill is forced to the accent colour, overriding
            // the choice above.
            if (!TextUtils.isEmpty(LoginExtensions.getContent(false))) {
                if(loginExtensionView != null) {
                    loginExtensionView.setBackgroundColor(whiteColor);
                    pageIndicator.setFillColor(accentColor);
                }
            }
        }

        String protectionMessage = "";
        String accessibilityMessage = "";
        // The resource is a comma-separated list. Each token is trimmed and compared without
        // regard to case, and unknown tokens are ignored. A recognised token adds its text plus a
        // space to the visible message and adds accessibility text. The last two fixed tokens
        // reuse the display text for accessibility.
        String systems = Utils.getStringResource(R.string.deposit_insurance_systems).trim();
        String[] systemsArray = systems.split(",");
        String customDataString =Utils.getStringResource(R.string.deposit_insurance_systems_custom).trim();
        if (systemsArray != null && systemsArray.length > 0){
            for (String system : systemsArray) {
                system = system.trim();
                if (!TextUtils.isEmpty(system)) {
                    if (system.equalsIgnoreCase("NCUA")) {
                        protectionMessage += Utils.getStringResource(R.string.deposit_insurance_systems_text_NCUA) + " ";
                        accessibilityMessage += Utils.getStringResource(R.string.deposit_insurance_systems_accessiblity_text_NCUA);
                    }
                    if (system.equalsIgnoreCase("FDIC")) {
                        protectionMessage += Utils.getStringResource(R.string.deposit_insurance_systems_text_FDIC) + " ";
                        accessibilityMessage += Utils.getStringResource(R.string.deposit_insurance_systems_accessiblity_text_FDIC);
                    }
                    if (system.equalsIgnoreCase("EHL")) {
                        protectionMessage += Utils.getStringResource(R.string.deposit_insurance_systems_text_EHL) + " ";
                        accessibilityMessage += Utils.getStringResource(R.string.deposit_insurance_systems_text_EHL);
                    }
                    if (system.equalsIgnoreCase("EHO")) {
                        protectionMessage += Utils.getStringResource(R.string.deposit_insurance_systems_text_EHO) + " ";
                        accessibilityMessage += Utils.getStringResource(R.string.deposit_insurance_systems_text_EHO);
                    }
                    // CUSTOM adds the custom string only when it is longer than one character, and
                    // adds no trailing space. For example, a list of just "custom" with custom
                    // text "Member" gives the message "Member".
                    if (system.equalsIgnoreCase("CUSTOM") && customDataString.length()>1) {
                        protectionMessage += customDataString;
                        accessibilityMessage += customDataString;
                    }
                }
            }
        }
        // With an empty message the text view's visibility is left as it is in the layout.
        // Otherwise the text is black over the logo and white when the logo is hidden.
        if (!TextUtils.isEmpty(protectionMessage)) {
            depositInsuranceTextView.setText(protectionMessage);
            depositInsuranceTextView.setContentDescription(accessibilityMessage);
            depositInsuranceTextView.setVisibility(View.VISIBLE);
            if (isImageVisible()) {
                depositInsuranceTextView.setTextColor(blackColor);
            } else {
                depositInsuranceTextView.setTextColor(whiteColor);
            }
        }
    }

    @Override
    public final void onFingerprintResult(FingerprintResult result) {

        // dispatch on the ordinal of the event status
        switch (result.state.ordinal()) {
            case 6:
                int code = result.code;
                // In this state, only result code 7 returns the pager to the first page. Any other
                // code does nothing.
                if (code == 7) {

                    pageIndicator.setCurrentItem(LoginActivity.initialPosition);
                }
                break;
            case 13:
                // Rebuilds the logo, the pager entries and the deposit text from the current
                // preferences.
                refreshView();
                break;
            case 12:
                pageIndicator.setCurrentItem(LoginActivity.initialPosition);
                break;
            case 9:
                String message = result.message;
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(Utils.getStringResource(R.string.Dialog_Error_Msg_Title))
                        .setMessage(message)
                        .setPositiveButton(Utils.getStringResource(R.string.AlertButton_OK),
                                new DialogClickHandler(this, 0));

                final Dialog dialog = builder.create();

                // With both cancel paths disabled, the dialog closes only through its OK button,
                // which is handled by DialogClickHandler.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                break;
            default:
                break;
        }
    }

    public final class MoreOptionsClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Opens the more-options screen.
            Intent i = new Intent(getApplicationContext(), MoreOptionsActivity.class);
            startActivity(i);
        }
    }

    public final class RegistrationClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Opens the registration screen.
            Intent i = new Intent(getApplicationContext(), RegistrationActivity.class);
            startActivity(i);
        }
    }

    public final class LocationsClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            UnSecureLoginConfiguration unSecureLoginConfiguration = ServiceLocator.get(UnSecureLoginConfiguration.class);
            // A missing unsecure-login configuration counts as having no location URL configured.
            boolean isLocationUrLConfigured = unSecureLoginConfiguration != null && unSecureLoginConfiguration.isLocationUrlConfigured();
            // Uses navigation-based locations when the wave-2 flag is on or a location URL is
            // configured. Otherwise it falls back to LocationActivity.
            if (Utils.isWave2LocationsEnabled() || isLocationUrLConfigured) {
                LinkedHashMap<String, Item> items = NavigationManager.items;
                NavigationManager.navigate(LoginActivity.this, Utils.getSignUpOrLocationsLabel(StaticNavigationItem.LOCATIONS.getId()), "login_screen");
            } else {
                Intent i = new Intent(getApplicationContext(), LocationActivity.class);
                startActivity(i);
            }
        }
    }

    /**
     * Pages come from the entries list, which refreshView clears and refills before calling
     * notifyDataSetChanged. getCount and getItem read that list directly, so it must be changed
     * only together with a notify call.
     */
    public final class LoginPagerAdapter extends FragmentStatePagerAdapter {

        public final ArrayList<PagerEntry> entries = new ArrayList<>();

        public final IFSActivityController activityController;

        public LoginPagerAdapter(IFSActivityController activityController) {
            // Behaviour 0 is the library's BEHAVIOR_SET_USER_VISIBLE_HINT mode.
            super(activityController.getSupportFragmentManager(), 0);
            this.activityController = activityController;
        }

        /**
         * Pairs a fragment class with the controller id it is registered under. Arguments are
         * always null, so each page is created without arguments.
         */
        public final class PagerEntry {

            public final Class<?> fragmentClass;
            public final Bundle fragmentArguments;
            public final int fragmentId;

            public PagerEntry(Class fragmentClass, int fragmentId) {
                this.fragmentId = fragmentId;
                this.fragmentClass = fragmentClass;
                this.fragmentArguments = null;
            }
        }

        @Override
        public final int getCount() {
            return entries.size();
        }

        /**
         * Because every position is reported as changed, each notifyDataSetChanged destroys and
         * recreates the pages, and getItem registers their controllers again.
         */
        @Override
        public final int getItemPosition(Object object) {
            //If the pager entries change, we want to re-instantiate the pages (POSITION_NONE).
            return -2;
        }

        @Override
        public final Fragment getItem(int position) {
            final PagerEntry pagerEntry = entries.get(position);

            // Creates the page by class name. The cast on the next line requires each entry's
            // class to extend BaseBankingFragment, or a ClassCastException is thrown.
            Fragment fragment = Fragment.instantiate(activityController, pagerEntry.fragmentClass.getName(), pagerEntry.fragmentArguments);

            // Registers the new page under its entry id. refreshView later removes it by that same
            // id before clearing the entries.
            LoginActivity.this.registerController((BaseBankingFragment) fragment, pagerEntry.fragmentId);

            return fragment;
        }
    }


}
