package app.amount;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Keeps the cursor at the end of the amount field on every key event.
 */
public final class AmountKeyListener implements View.OnKeyListener {

    public final CryptoAmountTextWatcher watcher;

    public AmountKeyListener(CryptoAmountTextWatcher watcher) {

        this.watcher = watcher;
    }

    /**
     * Moves the cursor to the end before each key. Returning false leaves the key unconsumed, so
     * the field still handles it.
     */
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        EditText editText = watcher.amountField;
        editText.setSelection(editText.getText().length());
        return false;
    }
}
