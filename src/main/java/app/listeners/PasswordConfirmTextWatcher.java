/*
 * Forwards every text change in the watched field to the password reset fragment's
 * onPasswordInputChanged; the before and after hooks do nothing.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.banking.bankinglibrary.activities.fragment.PasswordResetFragment;

public final class PasswordConfirmTextWatcher implements TextWatcher {

	public final PasswordResetFragment fragment;

	public PasswordConfirmTextWatcher(final PasswordResetFragment passwordResetFragment) {
		this.fragment = passwordResetFragment;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Fires on each change, including deletions and programmatic text updates.
		fragment.onPasswordInputChanged();
	}
}
