/*
 * Handles a tap on a row of the account selection dialog. It closes the dialog, has the check
 * deposit screen select and bind the tapped account, then saves the selected account id to shared
 * preferences. The preferences file is named after the URL-encoded hashed device id.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.utils.Utils;
import app.bridge.util.SecurityHelper;

/**
 * Click listener used in account selection dialog
 */

public final class AccountSelectionListener implements AdapterView.OnItemClickListener
 {

    public final CheckDepositFragment host;

    public final Dialog dialog;

    public AccountSelectionListener(CheckDepositFragment host, Dialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        final CheckDepositFragment host = this.host;
        Dialog dialog = this.dialog;
        final int expectedRequestType = CheckDepositFragment.requestId;
        // The dialog is closed first, so the host updates below run after it is gone.
        dialog.dismiss();
        // The row view's tag must hold an Account set by the adapter; any other tag type throws
        // ClassCastException here.
        Account account = (Account) view.getTag();
        host.selectAccount(position);
        // The row id is narrowed from long to int before it is handed to the host.
        host.bindAccountRow(account,(int) id);
        String hashedDeviceId = SecurityHelper.getHashedDeviceId();
        Context context = Utils.appContext;
        // This saves the static selectedAccountId as it stands after the two host calls, not the
        // local account. Mode 0 is MODE_PRIVATE, and commit() writes synchronously on this thread.
        context.getSharedPreferences(Utils.urlEncode(hashedDeviceId), 0).edit().putString("KEY_SELECTED_ACCOUNT_ID", CheckDepositFragment.selectedAccountId).commit();
    }
}
