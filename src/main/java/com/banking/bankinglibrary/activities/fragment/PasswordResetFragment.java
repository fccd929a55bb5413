/*
 * Checks a new password as it is typed and enables submit only when the password is between 8
 * characters and the resource maximum long and matches the confirmation. updatePasswordHint and
 * validatePassword take the typed text and show the length rule. onPasswordInputChanged, which
 * validatePassword also calls, sets the submit button from both fields. onRefresh2 broadcasts the
 * user id token and the new password on FORGOT_PASSWORD_ACTION, then finishes the activity.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.banking.bankinglibrary.utils.Utils;

import app.listeners.PasswordResetFieldWatcher;
import app.listeners.PasswordResetSubmitListener;
import app.listeners.PasswordResetTextWatcher;
import app.listeners.PasswordConfirmTextWatcher;
import config.SecureStore;
import session.SessionManager;

/** Forced password change: new password and confirmation, then the login goes on with the new one. */
public class PasswordResetFragment extends BaseLoginFragment {

    public static final int DEFAULT_STATE = 0;
    /**
     * A fixed lower bound; the upper bound comes from maxLength.
     */
    private static final int MIN_LENGTH = 8;

    public EditText newPasswordField;
    public EditText confirmPasswordField;
    public TextView hintView;
    public Button submitButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(inflater.getContext());
        title.setText(R.string.change_password_title);
        layout.addView(title);
        newPasswordField = new EditText(inflater.getContext());
        newPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        newPasswordField.setHint(R.string.Password_hint);
        newPasswordField.addTextChangedListener(new PasswordResetTextWatcher(this));
        newPasswordField.addTextChangedListener(new PasswordResetFieldWatcher(this));
        layout.addView(newPasswordField);
        confirmPasswordField = new EditText(inflater.getContext());
        confirmPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        confirmPasswordField.addTextChangedListener(new PasswordConfirmTextWatcher(this));
        layout.addView(confirmPasswordField);
        hintView = new TextView(inflater.getContext());
        layout.addView(hintView);
        submitButton = new Button(inflater.getContext());
        submitButton.setText(R.string.core_dialog_ok);
        // Stays disabled until onPasswordInputChanged finds a valid, matching pair.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(new PasswordResetSubmitListener(this));
        layout.addView(submitButton);
        // Stored in the base class's rootView field as well as returned.
        rootView = layout;
        return layout;
    }

    /**
     * Read from the string resource on every call; a value that is not a whole number falls back
     * to 32.
     */
    private int maxLength() {
        try {
            return Integer.parseInt(Utils.getStringResource(R.string.default_password_maxlength));
        } catch (NumberFormatException e) {
            return 32;
        }
    }

    public final void updatePasswordHint(CharSequence text) {
        // Example with a maximum of 32: 5 characters show the minimum message with 8, 40
        // characters show the maximum message with 32, and 12 characters clear the hint. An empty
        // text counts as too short here.
        if (text.length() < MIN_LENGTH) {
            hintView.setText(getString(R.string.minimum_password_error_text, String.valueOf(MIN_LENGTH)));
        } else if (text.length() > maxLength()) {
            hintView.setText(getString(R.string.maximum_password_error_text, String.valueOf(maxLength())));
        } else {
            hintView.setText("");
        }
    }

    public final void validatePassword(CharSequence text) {
        boolean valid = text.length() >= MIN_LENGTH && text.length() <= maxLength();
        // Unlike the hint, an empty field shows no error. A too-short text takes the minimum
        // message; the maximum message applies only above the maximum.
        newPasswordField.setError(valid || text.length() == 0 ? null : text.length() < MIN_LENGTH
                ? getString(R.string.minimum_password_error_text, String.valueOf(MIN_LENGTH)) : getString(R.string.maximum_password_error_text, String.valueOf(maxLength())));
        // Rechecks the submit button after every validation.
        onPasswordInputChanged();
    }

    public final void onPasswordInputChanged() {
        String password = newPasswordField.getText().toString();
        String confirm = confirmPasswordField.getText().toString();
        // Example: "password1" in both fields enables submit, while one differing character (the
        // comparison is case-sensitive) or 7 matching characters disables it.
        submitButton.setEnabled(password.length() >= MIN_LENGTH && password.length() <= maxLength()
                && password.equals(confirm));
    }

    /** The password changed: the login screen below signs in with the new one. */
    @Override
    public void onRefresh2() {
        Intent signIn = new Intent("FORGOT_PASSWORD_ACTION");
        // The new password is read from the field at the moment of the broadcast.
        signIn.putExtra("KEY_TEMP_USERNAME", SecureStore.getUserIdToken(SessionManager.getInstance().userLogin));
        signIn.putExtra("KEY_LOGIN_WITH_TEMP_CREDENTIALS", newPasswordField.getText().toString());
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(signIn);
        // Finished after sending; LocalBroadcastManager delivers only within the app's own
        // process.
        requireActivity().finish();
    }
}
