package com.banking.bankinglibrary.activities.fragment;

import app.common.AppConfigProvider;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * This class is a custom text watcher for the edit bill payment screen
 * that reverts invalid input and refreshes the update button.
 */
public final class AmountTextWatcher implements TextWatcher {
    /**
     * Constructor
     *
     * @param fragment the fragment whose input is watched
     */
    public AmountTextWatcher(final EditBillPaymentFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void beforeTextChanged(
            final CharSequence sequence, int start, int count, int after) {
        // Snapshot taken before every edit; afterTextChanged restores it when the new text is
        // rejected.
        this.previousText = sequence.toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onTextChanged(
            final CharSequence s, int start, int before, int count) {
        // do nothing
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void afterTextChanged(final Editable edit) {

        // revert invalid input, otherwise refresh the update button
        String value = edit.toString();
        // Empty text is always accepted, so the field can be cleared.
        if (!TextUtils.isEmpty(value) && !AppConfigProvider.isValidInput(value)) {
            // Detached during the revert so setText and append do not re-enter afterTextChanged.
            // It is reattached afterwards so later edits are still checked.
            fragment.amountInput.removeTextChangedListener(this);
            fragment.amountInput.setText("");
            fragment.amountInput.append(this.previousText);
            fragment.amountInput.addTextChangedListener(this);
        } else {
            // Valid edits may change the amount, so the update button state is recomputed.
            fragment.refreshUpdateButton();
        }
    }

    /// vars
    public String previousText;

    /// controllers
    private final EditBillPaymentFragment fragment;
}
