/*
 * Sends every change of the watched password field to the fragment's validatePassword, so
 * validation tracks the text as it is typed. The before and after callbacks do nothing.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.banking.bankinglibrary.activities.fragment.PasswordResetFragment;

/**
 * Text watcher that validates the entered password
 */

public final class PasswordResetTextWatcher implements TextWatcher {

    public final PasswordResetFragment fragment;

    public PasswordResetTextWatcher(PasswordResetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTextChanged(CharSequence newText, int start, int before, int count) {
        final int expectedState = PasswordResetFragment.DEFAULT_STATE;
        // newText is the whole current text, not just the edited part, so each call validates the
        // complete password, including an empty one after clearing.
        this.fragment.validatePassword(newText);
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }
}
