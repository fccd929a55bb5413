/*
 * Holds the registration screen through a weak reference, so the presenter does not keep the
 * screen alive. Loading and response results are forwarded to the registration state manager. The
 * widget model is a public field with no logic here.
 */
package app.tasks;

import com.banking.nydig.flow.registration.models.CreateCryptoUserResponse;
import com.banking.nydig.flow.registration.models.RegistrationWidgetModel;
import com.banking.nydig.flow.registration.models.UserEligibilityResponse;

import java.lang.ref.WeakReference;

import registration.RegistrationStateManager;

/** Links the registration logic to its screen (held weakly) and to the screen's state. */
public class BasePresenter {

    public RegistrationWidgetModel registrationWidgetModel;

    private final WeakReference<Object> view;
    private final RegistrationStateManager stateManager;

    public BasePresenter(Object view, RegistrationStateManager stateManager) {
        // Only this reference is held; the screen can be collected while the presenter lives.
        this.view = new WeakReference<>(view);
        this.stateManager = stateManager;
    }

    /**
     * The referent may already be cleared, so get() can return null.
     */
    public WeakReference<Object> getView() {
        return view;
    }

    public void hideProgress() {
        stateManager.hideLoading();
    }

    public void postEligibilityResult(UserEligibilityResponse response) {
        stateManager.postUserEligibilityResponse(response);
    }

    public void postCryptoUserResult(CreateCryptoUserResponse response) {
        stateManager.postCreateCryptoUserResponse(response);
    }
}
