package app.registration.view;

import com.banking.nydig.flow.registration.models.RegistrationWidgetModel;

/** A screen that shows the crypto registration widget. */
public interface CryptoRegistrationView {
    void showRegistrationWidget(RegistrationWidgetModel model);
}
