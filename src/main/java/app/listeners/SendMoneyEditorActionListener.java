/*
 * Keyboard action listener for the send-money field that runs the fragment's onDoneAction when the
 * done action is sent.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.banking.bankinglibrary.activities.fragment.P2PSendMoneyFragment;

public final class SendMoneyEditorActionListener implements TextView.OnEditorActionListener {
    public final P2PSendMoneyFragment fragment;

    public SendMoneyEditorActionListener(P2PSendMoneyFragment p2PSendMoneyFragment) {
        this.fragment = p2PSendMoneyFragment;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Actions other than done are ignored.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            P2PSendMoneyFragment p2PSendMoneyFragment = this.fragment;
            p2PSendMoneyFragment.onDoneAction();
        }
        // Returning false leaves the action unconsumed, so the TextView's default handling still
        // runs, also after onDoneAction.
        return false;
    }
}
