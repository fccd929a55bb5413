/*
 * Submits the send-money amount when the keyboard's done action fires on the field this listener
 * is attached to.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.banking.bankinglibrary.activities.fragment.P2PSendMoneyFragment;

public final class P2PSendMoneyEditorActionListener implements TextView.OnEditorActionListener {
    public final P2PSendMoneyFragment fragment;

    public P2PSendMoneyEditorActionListener(P2PSendMoneyFragment p2PSendMoneyFragment) {
        this.fragment = p2PSendMoneyFragment;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Every IME action other than done is ignored.
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        this.fragment.submitAmount();
        // Returns false even after handling done, so the event is not reported as consumed and the
        // platform's default done behaviour, such as closing the keyboard, still runs.
        return false;
    }
}
