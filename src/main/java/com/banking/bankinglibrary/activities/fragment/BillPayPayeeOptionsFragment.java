/*
 * Offers the actions for one payee and keeps the shown payee current. The payee comes from saved
 * state on re-creation, or else from the host intent, and onSaveInstanceState writes it back under
 * the same key. Pay returns to the caller with result 112. Edit and automatic payments open
 * screens for a result, and onActivityResult swaps in the payee those screens send back and
 * redraws the header. The automatic button only sends the rules request; onRefresh2 then chooses
 * the screen when the session's last request code is 1082 and a rules container exists.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayAutomaticPaymentActivity;
import com.banking.bankinglibrary.activities.BillPayEditPayeeDetailsActivity;
import com.banking.bankinglibrary.activities.BillPayPayeeHistoryActivity;
import com.banking.bankinglibrary.activities.ScheduledAutomaticPaymentActivity;
import com.banking.bankinglibrary.model.datacontainer.billpay.PaymentRulesDataContainer;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;
import com.banking.bankinglibrary.model.request.beans.BillPayPaymentRulesInfoObj;

import app.common.AppConfigProvider;
import app.p2p.screens.BaseFragment;
import session.SessionManager;

/**
 * What can be done with the payee chosen in the payee list ("selected_payee"): pay it (result 112
 * with its payeeId, which the bill-pay hub turns into a selected payee on the pay tab), edit it,
 * see its payment history, or set up its automatic payments (its rules are loaded first: with rules
 * their list opens, else the automatic payment form).
 */
public class BillPayPayeeOptionsFragment extends BaseFragment {
    /**
     * These request codes let onActivityResult tell the results of the two child screens apart.
     */
    private static final int EDIT_PAYEE = 103;
    private static final int AUTOMATIC_PAYMENT = 104;

    public Payee payee;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = wrapInflater(inflater).inflate(R.layout.bill_pay_payee_options_fragment, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Saved state is read before the intent, so a payee changed by edit or automatic payment
        // survives re-creation instead of reverting to the one first passed in.
        payee = savedInstanceState != null ? savedInstanceState.getParcelable("selected_payee")
                : getHostIntent().getParcelableExtra("selected_payee");
        showPayee();
        rootView.findViewById(R.id.bill_pay_payee_option_pay).setOnClickListener(v -> {
            Intent result = new Intent();
            result.putExtra("payeeId", payee.getPayeeId());
            // The result code is 112 with a payeeId extra, not RESULT_OK, so the caller must check
            // for 112.
            getActivity().setResult(112, result);
            finishHost();
        });
        rootView.findViewById(R.id.bill_pay_payee_option_edit).setOnClickListener(v -> {
            Intent edit = new Intent(getHostContext(), BillPayEditPayeeDetailsActivity.class);
            edit.putExtra("editing_payee", payee);
            // Started for a result so the edited payee can come back under the same
            // "editing_payee" key.
            startActivityForResult(edit, EDIT_PAYEE);
        });
        rootView.findViewById(R.id.bill_pay_payee_option_history).setOnClickListener(v -> {
            Intent history = new Intent(getHostContext(), BillPayPayeeHistoryActivity.class);
            history.putExtra("selected_payee", payee);
            // Started plainly, with no result expected, so viewing the history never changes the
            // shown payee.
            startActivity(history);
        });
        // The click only sends the rules request; the screen to open is chosen later in
        // onRefresh2.
        rootView.findViewById(R.id.bill_pay_payee_option_automatic).setOnClickListener(v ->
                startRequest(new BillPayPaymentRulesInfoObj(payee.getPayeeId())));
    }

    @Override
    public void onRefresh2() {
        PaymentRulesDataContainer rules = AppConfigProvider.getPaymentRulesContainer();
        // Nothing opens unless both checks pass. For example, an empty rules list opens
        // BillPayAutomaticPaymentActivity, and one or more rules open
        // ScheduledAutomaticPaymentActivity.
        if (SessionManager.getInstance().lastRequestCode == 1082 && rules != null) {
            Intent automatic = new Intent(getHostContext(), rules.getPaymentRules().isEmpty()
                    ? BillPayAutomaticPaymentActivity.class : ScheduledAutomaticPaymentActivity.class);
            automatic.putExtra("selected_payee", payee);
            startActivityForResult(automatic, AUTOMATIC_PAYMENT);
        }
    }

    private void showPayee() {
        ((TextView) rootView.findViewById(R.id.bill_pay_payee_header_text)).setText(payee.getDisplayName());
        ((TextView) rootView.findViewById(R.id.bill_pay_payee_options_account)).setText(payee.getPayeeAccNumber());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result, a null intent or a result without the payee extra leaves the shown
        // payee as it was.
        if (requestCode == EDIT_PAYEE && resultCode == Activity.RESULT_OK && data != null
                && data.getParcelableExtra("editing_payee") != null) {
            payee = data.getParcelableExtra("editing_payee");
            showPayee();
        } else if (requestCode == AUTOMATIC_PAYMENT && resultCode == Activity.RESULT_OK && data != null
                && data.getParcelableExtra("KEY_UPDATED_PAYEE") != null) {
            payee = data.getParcelableExtra("KEY_UPDATED_PAYEE");
            showPayee();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onActivityCreated restores the current payee, including one changed by a
        // child screen.
        outState.putParcelable("selected_payee", payee);
    }
}
