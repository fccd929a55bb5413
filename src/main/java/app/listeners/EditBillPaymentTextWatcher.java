/*
 * Re-validates the edit-bill-payment form after each change to the watched text field; the other
 * two TextWatcher callbacks leave the fragment untouched.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.banking.bankinglibrary.activities.fragment.EditBillPaymentFragment;

public final class EditBillPaymentTextWatcher implements TextWatcher {

    public final EditBillPaymentFragment fragment;

    public EditBillPaymentTextWatcher(EditBillPaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Runs once the Editable holds its final contents, so validation sees the new text;
        // TextWatcher fires for programmatic setText as well as typing.
        fragment.validateInput();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        s.toString();
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
