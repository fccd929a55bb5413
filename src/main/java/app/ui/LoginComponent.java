/*
 * Component view used by LoginInjector to inject a LoginActivity instance.
 */
package app.ui;

import com.banking.bankinglibrary.activities.LoginActivity;

public interface LoginComponent {
    void injectLoginActivity(LoginActivity loginActivity);
}
