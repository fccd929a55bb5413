/*
 * Runs crypto sign-up as an activity built in code: a column holding a toolbar and the
 * registration form, covered by a loading overlay in the same FrameLayout. Work is chained through
 * callbacks: the form configuration loads first, its success then requests eligibility, and an
 * eligible user sees the form. Register posts a create-user request carrying the agreement links
 * read from saved preferences, and on success opens authentication and closes. Each network
 * callback moves to the UI thread before touching views, and each failure hides the overlay and
 * shows the server error dialog.
 */
package com.banking.nydig.flow.registration.controller;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.banking.nydig.R;
import com.banking.nydig.flow.base.controller.BaseController;
import com.banking.nydig.flow.registration.view.CryptoRegistrationView;

import app.crypto.trading.CryptoUserController;
import app.crypto.trading.CryptoUserCreateListener;
import app.flow.nav.FlowNavigator;
import com.banking.core.models.response.ErrorResponse;
import com.banking.nydig.network.commands.PostCreateCryptoUserCommand;
import com.banking.nydig.network.models.request.CreateCryptoUserRequestBody;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import app.common.AppConfig;
import app.crypto.trading.ConfigurationResponseHandler;
import app.crypto.trading.RegistrationWidgetListener;
import app.crypto.trading.UserEligibilityListener;
import app.listeners.DispatchingObserver;
import app.listeners.ObserverDispatcher;
import com.banking.nydig.flow.registration.models.UserEligibilityResponse;
import com.banking.nydig.network.commands.GetRegistrationWidgetConfigurationCommand;
import com.banking.nydig.network.commands.GetUserEligibilityCommand;
import com.banking.nydig.network.models.response.UserRegConfigsModel;
import app.registration.RegistrationControllerListener;

/**
 * Crypto (bitcoin) sign-up: loads the form, checks whether the user may sign up, shows the form,
 * and once the crypto user is created moves on to trading.
 */
public class CryptoRegistrationController extends BaseController implements RegistrationControllerListener {

    public static final int DEFAULT_VALUE = 0;

    /** The screen's views. */
    public static final class ActivityBinding {
        /**
         * Filled once in onCreate; every show method reads it, so none of them may run before
         * onCreate has set it.
         */
        public final FrameLayout root;
        public final LoadingLayout loadingLayout;
        public final FrameLayout contentContainer;
        public final CryptoRegistrationView cryptoRegistrationView;

        ActivityBinding(FrameLayout root, LoadingLayout loadingLayout, FrameLayout contentContainer,
                        CryptoRegistrationView cryptoRegistrationView) {
            this.root = root;
            this.loadingLayout = loadingLayout;
            this.contentContainer = contentContainer;
            this.cryptoRegistrationView = cryptoRegistrationView;
        }
    }

    /** Loading overlay with its progress indicator. */
    public static final class LoadingLayout {
        public final FrameLayout root;
        public final ProgressView progressView;

        LoadingLayout(FrameLayout root, ProgressView progressView) {
            this.root = root;
            this.progressView = progressView;
        }
    }

    /** Indeterminate progress indicator. */
    public static final class ProgressView extends ProgressBar {
        /**
         * Indeterminate, so it animates without a progress value; start and stop only change its
         * visibility.
         */
        public ProgressView(android.content.Context context) {
            super(context);
            setIndeterminate(true);
        }

        public void start() {
            setVisibility(VISIBLE);
        }

        public void stop() {
            setVisibility(GONE);
        }
    }

    /**
     * May be null; onRegisterClicked skips navigation when it is, but still finishes.
     */
    public FlowNavigator view;
    public ActivityBinding activityBinding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        android.widget.LinearLayout column = new android.widget.LinearLayout(this);
        column.setOrientation(android.widget.LinearLayout.VERTICAL);
        androidx.appcompat.widget.Toolbar toolbarView = new androidx.appcompat.widget.Toolbar(this);
        android.widget.TextView toolbarTitle = new android.widget.TextView(this);
        toolbarTitle.setId(R.id.toolbar_title);
        toolbarView.addView(toolbarTitle);
        column.addView(toolbarView);
        FrameLayout content = new FrameLayout(this);
        CryptoRegistrationView registrationView = new CryptoRegistrationView(this);
        content.addView(registrationView);
        column.addView(content);
        root.addView(column);
        // Added after the column, so the FrameLayout draws the overlay above the form; it starts
        // GONE until showLoadingState shows it.
        FrameLayout loadingRoot = new FrameLayout(this);
        ProgressView progress = new ProgressView(this);
        loadingRoot.addView(progress, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        loadingRoot.setVisibility(View.GONE);
        root.addView(loadingRoot);
        activityBinding = new ActivityBinding(root, new LoadingLayout(loadingRoot, progress), content, registrationView);
        setContentGroup(root);
        // The toolbar is bound after the content is set, with its title already carrying the
        // toolbar_title id.
        setupToolbar(databinding.ToolbarLayoutBinding.bind(toolbarView));
        registrationView.setUpView(this);
        loadRegistration();
    }

    /** Loads the form's texts, then asks whether the user may sign up; the form shows when so. */
    private void loadRegistration() {
        // The overlay stays through both requests until showContent runs.
        showLoadingState();
        // One handler carries both listeners; the eligibility listener is attached only inside the
        // configuration success callback, just before the eligibility command runs.
        final ConfigurationResponseHandler configs = new ConfigurationResponseHandler(this);
        configs.registrationListener = new RegistrationWidgetListener() {
            @Override
            public void onRegistrationWidgetConfigurationSuccess() {
                // runOnUiThread runs at once when already on the UI thread and posts otherwise, so
                // the callbacks may arrive on any thread.
                runOnUiThread(() -> new DispatchingObserver(CryptoRegistrationController.this, 4)
                        .onChanged(AppConfig.regWidgetConfigsModel));
                configs.eligibilityListener = new UserEligibilityListener() {
                    @Override
                    public void onUserEligibilitySuccess(UserRegConfigsModel userRegConfigs) {
                        // A Boolean with three outcomes: null maps to ServerError, true to
                        // UserIsEligible and false to UserIsNotEligible.
                        Boolean eligible = userRegConfigs.isRegistrationEligible();
                        runOnUiThread(() -> new ObserverDispatcher(CryptoRegistrationController.this, 2).onChanged(eligible == null
                                ? UserEligibilityResponse.ServerError.INSTANCE : eligible
                                ? UserEligibilityResponse.UserIsEligible.INSTANCE : UserEligibilityResponse.UserIsNotEligible.INSTANCE));
                    }

                    @Override
                    public void onGetUserEligibilityFailure(ErrorResponse errorResponse) {
                        runOnUiThread(() -> showServerError());
                    }
                };
                // The command reports back through configs, reaching the eligibility listener set
                // just above.
                new GetUserEligibilityCommand(CryptoRegistrationController.this, configs).execute();
            }

            @Override
            public void onGetRegistrationWidgetConfigurationFailure(ErrorResponse response) {
                // A configuration failure stops the chain; eligibility is never requested.
                runOnUiThread(() -> showServerError());
            }
        };
        new GetRegistrationWidgetConfigurationCommand(this, configs).execute();
    }

    /**
     * Hides the form while loading; showContent undoes these three steps in reverse order.
     */
    private void showLoadingState() {
        activityBinding.contentContainer.setVisibility(View.GONE);
        activityBinding.loadingLayout.root.setVisibility(View.VISIBLE);
        activityBinding.loadingLayout.progressView.start();
    }

    /** The agreements the form presents (saved with the feature configuration): accepted by signing up. */
    private List<String> presentedAgreements() {
        List<String> accepted = new ArrayList<>();
        // Mode 0 is MODE_PRIVATE; a missing key yields null and therefore an empty list.
        String json = getSharedPreferences("FEATURE_CONFIGURATIONS", 0).getString("agreements_configs", null);
        if (json != null) {
            try {
                JSONObject agreements = new JSONObject(json);
                // Terms come before the privacy policy in the list. optString returns an empty
                // string for an absent key, so the JSON {"termsAndConditionsUrl":"t"} yields
                // ["t"].
                for (String key : new String[]{"termsAndConditionsUrl", "privacyPolicyUrl"}) {
                    String url = agreements.optString(key);
                    if (!url.isEmpty()) {
                        accepted.add(url);
                    }
                }
            } catch (org.json.JSONException e) {
                // nothing saved that can be read: no agreement is sent, and the server refuses
            }
        }
        return accepted;
    }

    private void showContent() {
        activityBinding.loadingLayout.progressView.stop();
        activityBinding.loadingLayout.root.setVisibility(View.GONE);
        activityBinding.contentContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Every failure callback in this class ends here, and the overlay is removed first so the
     * error dialog is not left over a spinner.
     */
    public void showServerError() {
        showContent();
        showServerErrorDialog();
    }

    /** The user may sign up: the form shows. */
    public void onUserEligible() {
        showContent();
    }

    /** Register creates the crypto user with the agreements accepted; then trading opens. */
    public void onRegisterClicked() {
        // The overlay stays until the create-user callback answers.
        showLoadingState();
        CryptoUserController users = new CryptoUserController(this);
        users.createUserListener = new CryptoUserCreateListener() {
            @Override
            public void onCryptoUserCreated() {
                runOnUiThread(() -> {
                    showContent();
                    if (view != null) {
                        view.openAuthentication(CryptoRegistrationController.this, false, false);
                    }
                    // finish runs whether or not navigation happened, which removes sign-up from
                    // the back stack.
                    finish();
                });
            }

            @Override
            public void onPostCreateCryptoUserFailure(ErrorResponse response) {
                runOnUiThread(() -> showServerError());
            }
        };
        // The agreement list is read at click time, so it reflects whatever configuration is saved
        // at that moment.
        new PostCreateCryptoUserCommand(this, users,
                new CreateCryptoUserRequestBody(presentedAgreements())).execute();
    }

    /** Asks whether the user really wants to leave the sign-up. */
    public void showDeclinePrompt(String header, String text, String button) {
        // Only the positive button leaves the sign-up; cancel just closes the dialog. A null
        // button label falls back to the nydig_dialog_ok string.
        new AlertDialog.Builder(this)
                .setTitle(header)
                .setMessage(text)
                .setPositiveButton(button != null ? button : getString(R.string.nydig_dialog_ok), (dialog, which) -> finish())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
