/*
 * Click listener that opens the fragment's send-money dialog in DELIVER_SPEED mode.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.view.View;

public final class DeliverSpeedClickListener implements View.OnClickListener {
    public final P2PSendMoneyFragment fragment;

    public DeliverSpeedClickListener(P2PSendMoneyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        P2PSendMoneyFragment.openSendMoneyDialog(fragment, P2PSendMoneyFragment.SendMoneyDialogType.DELIVER_SPEED);
    }
}
