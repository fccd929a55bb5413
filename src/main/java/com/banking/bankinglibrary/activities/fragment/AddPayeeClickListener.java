/*
 * Handles taps on the add payee button by posting a MerchantAddNewEvent on the Utils event bus,
 * unless Utils reports add payee as shut off.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.view.View;

import com.banking.bankinglibrary.utils.Utils;

import app.events.MerchantAddNewEvent;

/**
 * Listens for click events on the add payee button
 *
 */
public final class AddPayeeClickListener implements View.OnClickListener {

    @Override
    public void onClick(final View view) {
        if (!Utils.isAddPayeeShutOff()) {
            final MerchantAddNewEvent merchantAddNewEvent = new MerchantAddNewEvent();
            Utils.getInstance().post(merchantAddNewEvent);
        }
    }
}
