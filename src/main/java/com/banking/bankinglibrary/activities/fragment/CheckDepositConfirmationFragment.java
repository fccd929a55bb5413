/*
 * Builds the last screen of the check deposit in code, adding one TextView per line to a vertical
 * LinearLayout. The lines come from the KEY_CONFIRMATION_DATA bundle of the host activity's
 * intent, wrapped in a CheckSuccessViewModel. The two buttons pass this fragment to listener
 * classes, which call back into it. onDoneClicked and closeFlow both reset the capture state and
 * then finish the host.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;

import com.banking.bankinglibrary.utils.Utils;

import app.accounts.detail.CheckSuccessViewModel;
import app.command.CacheManager;
import app.flow.nav.FlowNavigator;
import app.listeners.CheckDepositAccountClickListener;
import app.listeners.CheckDepositClickListener;
import app.listeners.CheckDepositFragmentBase;

/**
 * Last step of a mobile check deposit: shows the deposit (amount, account, confirmation number,
 * warnings) from the KEY_CONFIRMATION_DATA extra, reminds the user to mark the check,
 * and leaves the deposit flow (done, or on to the accounts).
 */
public class CheckDepositConfirmationFragment extends CheckDepositFragmentBase {

    public FlowNavigator flowNavigator;
    public FlowNavigator dataCache;
    public CacheManager sessionManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If flowNavigator was not set, dataCache takes its place; both may still be null.
        if (flowNavigator == null) {
            flowNavigator = dataCache;
        }
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.margin_padding_large);
        root.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(inflater.getContext());
        title.setText(R.string.terminal_success_screen_title);
        root.addView(title);
        // Without the bundle, only the title, the reminder and the two buttons appear.
        Bundle confirmation = requireActivity().getIntent().getBundleExtra("KEY_CONFIRMATION_DATA");
        if (confirmation != null) {
            CheckSuccessViewModel deposit = new CheckSuccessViewModel(confirmation);
            addLine(root, Utils.formatCurrency(deposit.amount));
            // A null accountNumber gives the account name followed by a single trailing space.
            addLine(root, deposit.accountName + " " + (deposit.accountNumber != null ? deposit.accountNumber : ""));
            addLine(root, deposit.confirmationNumber);
            // Warnings follow the confirmation number, one line each, in the order the model holds
            // them.
            for (String warning : deposit.warnings) {
                addLine(root, warning);
            }
        }
        TextView reminder = new TextView(inflater.getContext());
        reminder.setText(R.string.print_mobile_deposit_only);
        root.addView(reminder);
        Button done = new Button(inflater.getContext());
        done.setText(R.string.AlertButton_OK);
        done.setOnClickListener(new CheckDepositClickListener(this));
        root.addView(done);
        Button accounts = new Button(inflater.getContext());
        accounts.setText(R.string.NavBarTitle_Accounts);
        accounts.setOnClickListener(new CheckDepositAccountClickListener(this));
        root.addView(accounts);
        rootView = root;
        return root;
    }

    /**
     * Each call creates a TextView with the layout's context and appends it, so lines appear in
     * the order of the calls.
     */
    private static void addLine(LinearLayout root, String text) {
        TextView line = new TextView(root.getContext());
        line.setText(text);
        root.addView(line);
    }

    /**
     * Ends the flow exactly as closeFlow does, with no work of its own.
     */
    public void onDoneClicked() {
        closeFlow();
    }

    /** Clears the captured check images and leaves the deposit screens. */
    public void closeFlow() {
        // The capture state is reset before the host is finished.
        resetCaptureState();
        finishHost();
    }
}
