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

import java.util.Collections;
import app.registration.RegistrationControllerListener;

/**
 * Crypto (bitcoin) sign-up: checks whether the user may trade, shows the registration form and
 * moves on to trading once the user is eligible.
 */
public class CryptoRegistrationController extends BaseController implements RegistrationControllerListener {

    public static final int DEFAULT_VALUE = 0;

    /** The screen's views. */
    public static final class ActivityBinding {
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

    public FlowNavigator view;
    public ActivityBinding activityBinding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        FrameLayout content = new FrameLayout(this);
        CryptoRegistrationView registrationView = new CryptoRegistrationView(this);
        content.addView(registrationView);
        root.addView(content);
        FrameLayout loadingRoot = new FrameLayout(this);
        ProgressView progress = new ProgressView(this);
        loadingRoot.addView(progress, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        loadingRoot.setVisibility(View.GONE);
        root.addView(loadingRoot);
        activityBinding = new ActivityBinding(root, new LoadingLayout(loadingRoot, progress), content, registrationView);
        setContentGroup(root);
        registrationView.setUpView(this);
    }

    private void showContent() {
        activityBinding.loadingLayout.progressView.stop();
        activityBinding.loadingLayout.root.setVisibility(View.GONE);
        activityBinding.contentContainer.setVisibility(View.VISIBLE);
    }

    public void showServerError() {
        showContent();
        showServerErrorDialog();
    }

    /** The user may trade: the registration is done and trading opens. */
    public void onUserEligible() {
        showContent();
        if (view != null) {
            view.openAuthentication(this, false, false);
        }
        finish();
    }

    /** Register creates the crypto user; loading shows until the result arrives. */
    public void onRegisterClicked() {
        activityBinding.contentContainer.setVisibility(View.GONE);
        activityBinding.loadingLayout.root.setVisibility(View.VISIBLE);
        activityBinding.loadingLayout.progressView.start();
        CryptoUserController users = new CryptoUserController(this);
        users.createUserListener = new CryptoUserCreateListener() {
            @Override
            public void onCryptoUserCreated() {
                onUserEligible();
            }

            @Override
            public void onPostCreateCryptoUserFailure(ErrorResponse response) {
                showServerError();
            }
        };
        new PostCreateCryptoUserCommand(this, users,
                new CreateCryptoUserRequestBody(Collections.<String>emptyList())).execute();
    }

    /** Asks whether the user really wants to leave the sign-up. */
    public void showDeclinePrompt(String header, String text, String button) {
        new AlertDialog.Builder(this)
                .setTitle(header)
                .setMessage(text)
                .setPositiveButton(button != null ? button : getString(R.string.nydig_dialog_ok), (dialog, which) -> finish())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
