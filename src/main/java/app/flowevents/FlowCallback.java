package app.flowevents;

import com.banking.nydig.flow.registration.controller.CryptoRegistrationController;

/** Hilt entry point of the activity component. */
public interface FlowCallback {
    void injectCryptoRegistrationController(CryptoRegistrationController controller);
}
