/*
 * Sends every change of the watched password field to the fragment's updatePasswordHint. Only
 * onTextChanged acts; the before and after callbacks are empty.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.banking.bankinglibrary.activities.fragment.PasswordResetFragment;

/**
 * Text watcher that updates the password hint
 */

public final class PasswordResetFieldWatcher implements TextWatcher {

    public final PasswordResetFragment fragment;

    public PasswordResetFieldWatcher(PasswordResetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTextChanged(CharSequence newText, int start, int before, int count) {
        final int expectedState = PasswordResetFragment.DEFAULT_STATE;
        // newText is the field's full current text, not just the changed span, so the hint is
        // recomputed from the whole password.
        this.fragment.updatePasswordHint(newText);
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }
}
