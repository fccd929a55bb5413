/*
 * Shows the account and amount of a pending withdrawal and lets the user start a QR scan or toggle
 * receipt printing, each reported by posting an event. The values come from the transaction
 * helper's pending transaction when it is valid, otherwise from the saved instance state, and they
 * are written back to that state through accountId and withdrawalAmount. Tapping scan disables the
 * scan views until onResume makes them clickable again.
 */
package com.banking.bankinglibrary.activities.fragment;

import app.common.McwTransactionHelper;
import app.common.LaunchTimer;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.utils.Utils;

import app.events.ReceiptToggleEvent;
import app.events.ScanStartedEvent;

import app.p2p.screens.BaseFragment;

import theme.ThemeColors;

public class MCWQRSetupFragment extends BaseFragment {

    /**
     * Set only when the id resolves to an account, so it stays null if the lookup fails and is
     * then saved as null.
     */
    public String accountId;

    /**
     * Saved on every onSaveInstanceState; it stays 0 when nothing was shown, which hides the
     * labels on restore because only positive amounts are displayed.
     */
    public float withdrawalAmount;


    public McwTransactionHelper withdrawalHelper = new McwTransactionHelper();


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.mcw_qr_setup_layout, container, false);

        String encAccountId = null;
        float amount = 0.0f;

        // A valid pending transaction takes priority over saved state, so a restored instance
        // shows the helper's values when both exist.
        if (withdrawalHelper.hasValidPendingTransaction()) {
            encAccountId = withdrawalHelper.getPendingTransactionId();

            amount = withdrawalHelper.getPendingAmount();
        } else if (savedInstanceState != null) {
            encAccountId = savedInstanceState.getString("KEY_ACCOUNT_ID");

            amount = savedInstanceState.getFloat("KEY_WITHDRAWAL_AMOUNT");
        }

        Account account = null;

        // Labels show only with a non-empty id and an amount above zero; an amount of 0 or an
        // empty id hides both.
        if (!TextUtils.isEmpty(encAccountId)
                && 0 < amount) {
            account = withdrawalHelper.findAccountByIdentifier(encAccountId);

            TextView accountName = (TextView) findViewByIdSafe(R.id.account_name);
            if (account != null) {
                accountName.setText(Utils.getFormattedString(R.string.mcw_withdraw_account_title, account.getNickName(), account.getDisplayAccNumber()));

                accountId = encAccountId;
            } else {
                // An unknown account hides just the name; the amount is still shown.
                accountName.setVisibility(View.INVISIBLE);
            }

            TextView amountText = (TextView) findViewByIdSafe(R.id.amount_text);
            // The amount is turned to text with Float.toString, so 20 becomes "20.0" before
            // unwrapValue handles it.
            amountText.setText(Utils.getFormattedString(R.string.mcw_withdraw_amount, withdrawalHelper.unwrapValue(Float.toString(amount))));

            withdrawalAmount = amount;
        } else {
            findViewByIdSafe(R.id.account_name).setVisibility(View.INVISIBLE);
            findViewByIdSafe(R.id.amount_text).setVisibility(View.INVISIBLE);
        }

        View scanQr = findViewByIdSafe(R.id.scan_qr_background);
        // One listener serves both the background and the tinted icon, so tapping either starts
        // the same scan.
        ScanClickListener scanListener = new ScanClickListener();
        scanQr.setOnClickListener(scanListener);

        ImageView scanQrIcon = (ImageView) findViewByIdSafe(R.id.scan_qr_foreground);
        if (scanQrIcon != null) {
            scanQrIcon.setColorFilter(ThemeColors.getThemeColor(), PorterDuff.Mode.SRC_ATOP);
            scanQrIcon.setOnClickListener(scanListener);
        }

        Switch receiptSwitch = (Switch) findViewByIdSafe(R.id.receipt_switch);
        if (receiptSwitch != null) {
            // Receipt printing defaults to on when there is no pending transaction store or the
            // key is absent.
            boolean printReceiptPreference = true;
            LaunchTimer store = withdrawalHelper.getPendingTransactionStore();

            if (null != store) {
                printReceiptPreference = store.getBoolean("KEY_MCW_PRINT_RECEIPT", true);
            }
            receiptSwitch.setChecked(printReceiptPreference);

            receiptSwitch.setOnClickListener(new ReceiptSwitchListener());
        }

        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Restores the clickability that ScanClickListener removed, so returning to this screen
        // lets the user scan again.
        findViewByIdSafe(R.id.scan_qr_foreground).setClickable(true);

        final View qrBackground = findViewByIdSafe(R.id.scan_qr_background);
        qrBackground.setSelected(false);
        qrBackground.setClickable(true);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putString("KEY_ACCOUNT_ID", accountId);

        outState.putFloat("KEY_WITHDRAWAL_AMOUNT", withdrawalAmount);
    }

    public final class ReceiptSwitchListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Switch s = (Switch) v;

            // The switch's checked state after the click is posted; it is not written to the store
            // here.
            Utils.getInstance().post(new ReceiptToggleEvent(s.isChecked()));
        }
    }

    public final class ScanClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Both views are made unclickable and the background marked selected before the event
            // is posted, so repeated taps post no further ScanStartedEvent until onResume.
            findViewByIdSafe(R.id.scan_qr_foreground).setClickable(false);

            final View qrBackground = findViewByIdSafe(R.id.scan_qr_background);
            qrBackground.setSelected(true);
            qrBackground.setClickable(false);

            Utils.getInstance().post(new ScanStartedEvent());
        }
    }
}
