/*
 * Click listener that records an analytics state for the from-account field, then opens the
 * fragment's send-money dialog in FROM_ACCOUNT mode.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.view.View;

import tracking.AnalyticsTracker;

import com.banking.bankinglibrary.analytics.IfsAppState;

public final class FromAccountClickListener implements View.OnClickListener {
    public final P2PSendMoneyFragment fragment;

    public FromAccountClickListener(P2PSendMoneyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Tracking runs before the dialog opens, so it is recorded even when the user cancels.
        AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_SEND_MONEY_FROM_FIELD_UPDATED);
        P2PSendMoneyFragment.openSendMoneyDialog(fragment, P2PSendMoneyFragment.SendMoneyDialogType.FROM_ACCOUNT);
    }
}
