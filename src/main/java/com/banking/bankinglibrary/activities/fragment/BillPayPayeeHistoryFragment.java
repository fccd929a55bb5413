/*
 * Shows one payee's payment history as a list. onActivityCreated reads the payee from the host
 * intent, fills the header and sends the history request for its payeeId. handleNetworkMessage
 * later reads the answer from the SessionManager's data containers and fills the list or shows the
 * empty view. Messages other than the expected reply are passed to BaseFragment.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.BillPayPayeeHistoryDataContainer;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;
import com.banking.bankinglibrary.model.datacontainer.schedulepayment.Payment;
import com.banking.bankinglibrary.model.request.beans.BillPayPayeePaymentHistoryInfoObj;
import com.banking.bankinglibrary.viewmodel.BillPaymentViewModel;

import java.util.ArrayList;
import java.util.List;

import app.adapters.BillPaymentAdapter;
import app.p2p.screens.BaseFragment;
import session.SessionManager;

/** The payments made to one payee ("selected_payee"), newest first, as the server lists them (1075). */
public class BillPayPayeeHistoryFragment extends BaseFragment {
    /**
     * Set from the host intent in onActivityCreated and null before that.
     */
    public Payee payee;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = wrapInflater(inflater).inflate(R.layout.bill_pay_payee_history_fragment, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Precondition: the host intent must carry a payee under "selected_payee", because the
        // next line reads its display name with no check.
        payee = getHostIntent().getParcelableExtra("selected_payee");
        ((TextView) rootView.findViewById(R.id.bill_pay_payee_header_text)).setText(payee.getDisplayName());
        RecyclerView list = rootView.findViewById(R.id.bill_pay_payee_history_list);
        // The layout manager is set here so that the adapter attached on reply can lay out its
        // rows.
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        startRequest(new BillPayPayeePaymentHistoryInfoObj(payee.getPayeeId()));
    }

    @Override
    public void handleNetworkMessage(Message message) {
        // Only a message with arg1 2002 and arg2 1075 is handled here as the history reply; every
        // other message goes to the base class.
        if (message.arg1 == 2002 && message.arg2 == 1075) {
            BillPayPayeeHistoryDataContainer history = (BillPayPayeeHistoryDataContainer) SessionManager.getInstance()
                    .getDataContainer(BillPayPayeeHistoryDataContainer.class.getName());
            // A missing container and an empty payment list both count as empty. The short-circuit
            // keeps getPayments from being called on null, and the loop below runs only when the
            // list is not empty.
            boolean empty = history == null || history.getPayments().isEmpty();
            rootView.findViewById(R.id.bill_pay_payee_history_empty).setVisibility(empty ? View.VISIBLE : View.GONE);
            if (!empty) {
                RecyclerView list = rootView.findViewById(R.id.bill_pay_payee_history_list);
                List<BillPaymentViewModel> rows = new ArrayList<>();
                for (Payment payment : history.getPayments()) {
                    rows.add(new BillPaymentViewModel(payment));
                }
                // Each non-empty reply sets a fresh adapter in place of any earlier one. On an
                // empty reply the old adapter, if any, is left in place while the empty view is
                // shown.
                list.setAdapter(new BillPaymentAdapter(getActivity(), rows));
            }
        } else {
            super.handleNetworkMessage(message);
        }
    }
}
