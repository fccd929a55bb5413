/*
 * Turns the callbacks of the crypto registration requests (widget configuration, user eligibility
 * and user creation) into results posted through a BasePresenter. Each callback except the
 * widget-configuration success first hides progress, then posts an eligibility or user-creation
 * result. Texts missing from the registration widget configuration fall back to empty strings. The
 * presenter field must be set before any callback runs, since every callback reaches it through
 * getPresenter.
 */
package app.registration;

import app.common.AppConfig;
import app.crypto.trading.ConfigurationResponseHandler;
import app.crypto.trading.CryptoUserController;
import app.crypto.trading.CryptoUserCreateListener;
import app.crypto.trading.RegistrationWidgetListener;
import app.crypto.trading.UserEligibilityListener;
import app.registration.view.CryptoRegistrationView;
import app.tasks.BasePresenter;

import com.banking.core.models.response.ErrorResponse;
import com.banking.nydig.flow.registration.models.CreateCryptoUserResponse;
import com.banking.nydig.flow.registration.models.RegistrationWidgetModel;
import com.banking.nydig.flow.registration.models.UserEligibilityResponse;
import com.banking.nydig.network.models.response.CryptoUserResponseModel;
import com.banking.nydig.network.models.response.UserRegConfigsModel;

import kotlin.jvm.internal.Intrinsics;

/**
 * Receives the results of the crypto user registration requests and forwards them
 * to the presenter.
 */
public final class CryptoRegistrationPresenter implements
        RegistrationWidgetListener,
        UserEligibilityListener,
        CryptoUserCreateListener {

    public CryptoUserController view;

    /**
     * Must be set before any callback runs; getPresenter throws while it is still null.
     */
    public BasePresenter presenter;

    public BasePresenter getPresenter() {
        BasePresenter basePresenter = presenter;
        if (basePresenter != null) {
            return basePresenter;
        }
        // This Kotlin runtime helper always throws, so the return null below is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("presenter");
        return null;
    }

    public ConfigurationResponseHandler registrationModel;

    /**
     * Stores the registration widget configuration on the presenter and shows it on the
     * view, if the view is still there.
     */
    @Override
    public void onRegistrationWidgetConfigurationSuccess() {
        RegistrationWidgetModel regModel = AppConfig.registrationWidgetModel;
        // A null configuration throws before the presenter is touched.
        if (regModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("regWidgetConfigsModel");
        }
        BasePresenter basePresenter = getPresenter();
        basePresenter.registrationWidgetModel = regModel;
        // The view may already be gone; the model is then still stored but nothing is shown.
        CryptoRegistrationView registrationView = (CryptoRegistrationView) basePresenter.getView().get();
        if (registrationView != null) {
            registrationView.showRegistrationWidget(regModel);
        }
    }

    /**
     * Handler for errors from the registration widget configuration request
     */
    @Override
    public void onGetRegistrationWidgetConfigurationFailure(ErrorResponse error) {

        // A failed widget configuration is reported as an eligibility server error rather than as
        // a separate widget result.
        getPresenter().hideProgress();
        getPresenter().postEligibilityResult(UserEligibilityResponse.ServerError.INSTANCE);
    }

    @Override
    public void onPostCreateCryptoUserFailure(ErrorResponse error) {
        getPresenter().hideProgress();
        Integer errorCode = error.getCode();
        // Only error code 1001 produces a CryptoUserNotCreated result with texts for the user; any
        // other code, or no code, becomes a plain ServerError.
        if ((errorCode == null) || (errorCode != 1001)) {
            getPresenter().postCryptoUserResult(CreateCryptoUserResponse.ServerError.INSTANCE);
        } else {
            RegistrationWidgetModel regModel = AppConfig.registrationWidgetModel;
            // defaultText is first the empty fallback for the header and the text, and only
            // afterwards becomes the button text. This order must stay, because taking the button
            // text earlier would fill a missing header or text with the button label.
            String defaultText = "";
            if (regModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("regWidgetConfigsModel");
            }
            String signupFailedHeader = regModel.getSignupFailedHeader();
            if (signupFailedHeader == null) {
                signupFailedHeader = defaultText;
            }
            // The configuration is read again before each text, and each read throws if it is
            // null.
            RegistrationWidgetModel regModel2 = AppConfig.registrationWidgetModel;
            if (regModel2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("regWidgetConfigsModel");
            }
            String signupFailedText = regModel2.getSignupFailedText();
            if (signupFailedText == null) {
                signupFailedText = defaultText;
            }
            RegistrationWidgetModel regModel3 = AppConfig.registrationWidgetModel;
            if (regModel3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("regWidgetConfigsModel");
            }
            String successPromptButton = regModel3.getSuccessPromptButton();
            if (successPromptButton != null) {
                defaultText = successPromptButton;
            }
            getPresenter().postCryptoUserResult(new CreateCryptoUserResponse.CryptoUserNotCreated(signupFailedHeader, signupFailedText, defaultText));
        }
    }

    @Override
    public void onCryptoUserCreated() {
        // As in the failure callback, defaultText serves as the empty fallback before it takes the
        // button text.
        String defaultText = "";
        getPresenter().hideProgress();
        String id = AppConfig.cryptoUser.getId();
        // A null user id after creation is treated like a failed signup and gets the failure
        // texts; a present id gets the success texts. These texts come from regWidgetConfigsModel,
        // not from registrationWidgetModel as in the failure callback.
        if (id == null) {
            String signupFailedHeader = AppConfig.regWidgetConfigsModel.getSignupFailedHeader();
            if (signupFailedHeader == null) {
                signupFailedHeader = defaultText;
            }
            String signupFailedText = AppConfig.regWidgetConfigsModel.getSignupFailedText();
            if (signupFailedText == null) {
                signupFailedText = defaultText;
            }
            String successPromptButton = AppConfig.regWidgetConfigsModel.getSuccessPromptButton();
            if (successPromptButton != null) {
                defaultText = successPromptButton;
            }
            getPresenter().postCryptoUserResult(new CreateCryptoUserResponse.CryptoUserNotCreated(signupFailedHeader, signupFailedText, defaultText));
        } else {
            String successPromptHeader = AppConfig.regWidgetConfigsModel.getSuccessPromptHeader();
            if (successPromptHeader == null) {
                successPromptHeader = defaultText;
            }
            String successPromptText = AppConfig.regWidgetConfigsModel.getSuccessPromptText();
            if (successPromptText == null) {
                successPromptText = defaultText;
            }
            String successPromptButton = AppConfig.regWidgetConfigsModel.getSuccessPromptButton();
            if (successPromptButton != null) {
                defaultText = successPromptButton;
            }
            getPresenter().postCryptoUserResult(new CreateCryptoUserResponse.CryptoUserCreated(successPromptHeader, successPromptText, defaultText));
        }
    }

    @Override
    public void onUserEligibilitySuccess(UserRegConfigsModel userRegConfigsModel) {
        getPresenter().hideProgress();
        // The flag is a nullable Boolean: true means eligible, false means not eligible, and null
        // is reported as a server error.
        Boolean isRegistrationEligible = userRegConfigsModel.isRegistrationEligible();
        if (Intrinsics.areEqual(isRegistrationEligible, (Object) true)) {
            getPresenter().postEligibilityResult(UserEligibilityResponse.UserIsEligible.INSTANCE);
        } else if (Intrinsics.areEqual(isRegistrationEligible, (Object) false)) {
            getPresenter().postEligibilityResult(UserEligibilityResponse.UserIsNotEligible.INSTANCE);
        } else {
            getPresenter().postEligibilityResult(UserEligibilityResponse.ServerError.INSTANCE);
        }
    }

    @Override
    public void onGetUserEligibilityFailure(ErrorResponse error) {
        getPresenter().hideProgress();
        getPresenter().postEligibilityResult(UserEligibilityResponse.ServerError.INSTANCE);
    }
}
