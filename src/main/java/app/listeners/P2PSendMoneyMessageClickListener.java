/*
 * Opens message editing on the P2P send money screen. It logs an analytics event, sets the
 * temporary message box layout to visibility 0 and the main scroll view to 8, tells the edit
 * listener, and then focuses the message field and opens the keyboard on it.
 */
package app.listeners;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.P2PSendMoneyFragment;
import com.banking.bankinglibrary.analytics.IfsAppState;
import tracking.AnalyticsTracker;

public final class P2PSendMoneyMessageClickListener implements View.OnClickListener {
    public final P2PSendMoneyFragment fragment;

    public P2PSendMoneyMessageClickListener(P2PSendMoneyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AnalyticsTracker.track(IfsAppState.TRACK_POPMONEY_SEND_MONEY_MESSAGE_FIELD_UPDATED);
        P2PSendMoneyFragment fragment = this.fragment;
        ((LinearLayout) fragment.findViewById(R.id.tmp_msg_box_layout)).setVisibility(0);
        fragment.findViewById(R.id.ScrollView01).setVisibility(8);
        fragment.editListener.onEditModeStarted();
        // Focus and the keyboard request come after the layout change and the listener call, so
        // the message field is focused inside its new layout.
        this.fragment.messageInput.requestFocus();
        ((InputMethodManager) this.fragment.getSystemService("input_method")).showSoftInput(this.fragment.messageInput, 0);
    }
}
