/*
 * Forwards a click on the check deposit confirmation screen to the fragment's done handler.
 */
package app.listeners;

import android.view.View;

import com.banking.bankinglibrary.activities.fragment.CheckDepositConfirmationFragment;
import app.p2p.screens.RdcScreen;

public final class CheckDepositClickListener implements View.OnClickListener {
    public final CheckDepositConfirmationFragment fragment;

    public CheckDepositClickListener(CheckDepositConfirmationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The fragment is used through its RdcScreen type, so the call goes to that fragment's
        // onDoneClicked.
        RdcScreen screen = this.fragment;
        screen.onDoneClicked();
    }
}
