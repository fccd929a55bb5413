/*
 * Shows the remote deposit check history list. dataState tracks progress: -1 initial, 3 request in
 * flight, 1 loaded, 2 failed; it is saved to the bundle so a recreated fragment shows the spinner,
 * the unavailable message or the list without sending another request. Data comes from a container
 * kept in SessionManager, and a request is sent only when the shut-off switch is off and no
 * container is cached. Rows open a detail activity for the tapped transaction.
 */
package app.listeners;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.RDCHistoryDetailActivity;
import com.banking.bankinglibrary.model.JSON.userConfiguration.RDCConfiguration;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCTransactionDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RemoteDepositTransaction;
import com.banking.bankinglibrary.model.request.beans.RDCTransactionInfoObj;

import java.util.Collections;
import java.util.List;

import app.adapters.RemoteDepositHistoryAdapter;
import app.p2p.screens.BaseFragment;
import app.common.StatusStyler;
import app.bridge.util.ServiceLocator;
import session.SessionManager;

public class RDCCheckHistoryFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    public ListView listView;
    public TextView unavailableText;
    public ProgressBar progressBar;
    public List<RemoteDepositTransaction> transactions;
    public RemoteDepositHistoryAdapter historyAdapter;
    /**
     * Restored in onActivityCreated from KEY_DATA_STATE, defaulting to -1 when the key is absent.
     */
    public int dataState = -1;

    @Override
    public final void onRequestSuccess() {
        progressBar.setVisibility(View.GONE);
        dataState = 1;
        populateHistory();
    }

    @Override
    public final boolean canShowErrorDialog() {
        showUnavailable();
        progressBar.setVisibility(View.GONE);
        dataState = 2;
        return false;
    }

    @Override
    public final void onSessionTimeout() {
    }

    public final void requestHistory() {
        // The shut-off switch is checked here as well, so calling requestHistory while shut off
        // leaves dataState and the spinner unchanged.
        if (!ServiceLocator.get(RDCConfiguration.class).getDepositHistory().isShutOffSwitch()) {
            RDCTransactionInfoObj rdcTransactionInfoObj = new RDCTransactionInfoObj();
            // The request carries the RDC session id held by SessionManager.
            rdcTransactionInfoObj.setRDCSessionId(SessionManager.getInstance().rdcSessionId);
            startRequest(rdcTransactionInfoObj);
            dataState = 3;
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public final void showUnavailable() {
        unavailableText.setText(R.string.history_unavailable);
        unavailableText.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    public final void populateHistory() {
        // The cache is looked up by the container's class name; when absent the method does
        // nothing and the current views stay as they are.
        RDCTransactionDataContainer container = SessionManager.getInstance().getData(RDCTransactionDataContainer.class.getName());
        if (container != null) {
            transactions = container.getRemoteDepositTransactionsList();
            List<RemoteDepositTransaction> list = transactions;
            // A null or empty list reuses unavailableText for the no-transactions message and
            // hides the list.
            if (list == null || list.isEmpty()) {
                unavailableText.setText(R.string.RDC_check_history_no_transaction);
                unavailableText.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                return;
            }
            // Sorted in place, so the transactions field, which onItemClick indexes, matches the
            // displayed order.
            Collections.sort(transactions, new StatusStyler.TransactionComparator());
            // The first call creates the adapter; later calls reuse it, clearing and re-adding the
            // transactions so the list refreshes without a new adapter.
            if (listView.getAdapter() == null) {
                historyAdapter = new RemoteDepositHistoryAdapter(context, transactions);
                listView.setAdapter(historyAdapter);
                return;
            }
            historyAdapter.clear();
            historyAdapter.addAll(transactions);
            historyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        if (isSessionActive()) {
            showHostDialog(0);
        }
        // When shut off, only the unavailable message shows; no request is sent and no saved state
        // is restored.
        if (ServiceLocator.get(RDCConfiguration.class).getDepositHistory().isShutOffSwitch()) {
            showUnavailable();
            return;
        }
        // Fresh start: fetch only when the session has no cached history, otherwise show the
        // cache.
        if (bundle == null) {
            if (SessionManager.getInstance().getData(RDCTransactionDataContainer.class.getName()) == null) {
                requestHistory();
            } else {
                populateHistory();
            }
        } else {
            // Restore: 2 shows the unavailable message, 3 shows the spinner without resending, and
            // any other value, such as -1 or 1, repopulates from the cache.
            int i = bundle.getInt("KEY_DATA_STATE", -1);
            dataState = i;
            if (i == 2) {
                showUnavailable();
            } else if (i != 3) {
                populateHistory();
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = wrapInflater(layoutInflater).inflate(R.layout.rdc_check_history_fragment, viewGroup, false);
        listView = rootView.findViewById(R.id.list_check_history);
        // The fragment itself handles row taps through onItemClick.
        listView.setOnItemClickListener(this);
        listView.setNestedScrollingEnabled(true);
        unavailableText = rootView.findViewById(R.id.history_unavailable_message);
        progressBar = (ProgressBar) findViewByIdSafe(R.id.transactionPBar);
        return rootView;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Guards against a null list and out-of-range positions before passing the tapped
        // transaction as the RDC_SELECTED_TRANSACTION extra.
        if (transactions != null && position < transactions.size()) {
            RemoteDepositTransaction transaction = transactions.get(position);
            Intent intent = new Intent(getActivity(), RDCHistoryDetailActivity.class);
            intent.putExtra("RDC_SELECTED_TRANSACTION", transaction);
            startActivity(intent);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saved so onActivityCreated can choose the right view state after recreation.
        bundle.putInt("KEY_DATA_STATE", dataState);
    }
}
