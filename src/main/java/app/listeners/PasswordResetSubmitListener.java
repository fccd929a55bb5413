/*
 * Click listener that submits a password change. It encodes the current session password, pairs it
 * with the texts of the new and confirmation fields, and hands the resulting request bean to the
 * fragment's startRequest.
 */
package app.listeners;

import android.view.View;

import com.banking.bankinglibrary.activities.fragment.PasswordResetFragment;
import com.banking.bankinglibrary.model.request.beans.ChangePasswordInfoObj;

import config.CredentialEncoder;
import session.SessionManager;

public final class PasswordResetSubmitListener implements View.OnClickListener {

    public final PasswordResetFragment fragment;

    public PasswordResetSubmitListener(PasswordResetFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        String encodedPassword = CredentialEncoder.encode((SessionManager.getInstance()).password);
        // Both fields are read when the button is clicked, so the request carries whatever they
        // contain at that moment.
        ChangePasswordInfoObj changePasswordInfo = new ChangePasswordInfoObj(encodedPassword, fragment.newPasswordField.getText().toString(), fragment.confirmPasswordField.getText().toString());
        fragment.startRequest(changePasswordInfo);
    }
}
