/*
 * Shows a quick balance list of account balances, with optional per-account transactions, and
 * error states. onCreate builds the client info and connection that onActivityCreated uses to
 * start the balance request, so onCreate must run first. Results come back through
 * balanceCallback, which fills quickBalanceItems and calls refreshList. Per-account results from
 * QuickBalanceTransactionCallback go into transactionsByAccountId and are merged into the items on
 * the next refreshList. The loadComplete and loadFailed flags, together with the adapter, balances
 * and errorType fields, let onConfigurationChanged rebuild the views and restore whichever state
 * was reached.
 */
package app.listeners;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.banking.apigeeconnectionmodule.api.ApigeeConnection;
import com.banking.apigeeconnectionmodule.api.ApigeeConnection.ErrorType;
import com.banking.apigeeconnectionmodule.api.ApigeeConnection.ReturnType;
import com.banking.apigeeconnectionmodule.api.BalanceCallback;
import com.banking.apigeeconnectionmodule.api.TransactionCallback;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.model.datacontainer.QuickBalanceDataContainer;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.QuickBalanceManager;
import com.banking.bankinglibrary.utils.Utils;

import di.com.commonmodule.datacontainers.Transaction;
import di.com.commonmodule.datacontainers.WearBalance;

import app.adapters.QuickBalanceAdapter;
import tracking.AnalyticsTracker;
import app.client.ClientInfo;
import app.common.DeviceIdProvider;
import app.common.PreferenceStore;
import app.services.ServiceLocator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class QuickBalanceFragment extends Fragment {

    public static final int DEFAULT_VALUE;

    public ListView listView;
    public QuickBalanceAdapter adapter;
    /**
     * Items shown by the adapter; the balance callback appends to this list and refreshList hands
     * it to the adapter.
     */
    public ArrayList<QuickBalanceDataContainer> quickBalanceItems;
    /**
     * Receives one new connection per loaded balance, built with the same mode as the main
     * connection.
     */
    public ArrayList<ApigeeConnection> connections = new ArrayList<>();
    public ArrayList<WearBalance> balances;

    /**
     * Per-account transaction results: a list when received, null when the request failed, an
     * empty list for NO_TRANSACTIONS, and no entry while nothing has arrived.
     */
    public HashMap<String, ArrayList<Transaction>> transactionsByAccountId = new HashMap<>();
    public ProgressBar progressBar;
    public RelativeLayout errorContainer;
    public TextView errorMessageOne, errorMessageTwo, legalText;
    /**
     * Kept from the balance error callback so that a configuration change can show the same error
     * again.
     */
    public ErrorType errorType;

    /**
     * Becomes true once balances, an error or a start failure is known; onConfigurationChanged
     * uses it to choose between the progress bar and the finished state.
     */
    public boolean loadComplete = false;
    /**
     * Set when requestAccounts returns FAILURE or the request cannot be started.
     */
    public boolean loadFailed = false;


    public ClientInfo viewModel;
    public ApigeeConnection apigeeConnection;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so getView() returns the inflated layout. The footer that holds
        // the legal text is inflated without a parent and added to the list.
        listView = (ListView) getView().findViewById(R.id.quick_balance_list_view);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footer = inflater.inflate(R.layout.quick_balance_listview_footer, null, false);
        listView.addFooterView(footer);

        ImageView closeButton = (ImageView) getView().findViewById(R.id.closeButtonImage);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        progressBar = (ProgressBar) getView().findViewById(R.id.quick_balance_progress);
        errorContainer = (RelativeLayout) getView().findViewById(R.id.quick_balance_error_container);
        errorMessageOne = (TextView) getView().findViewById(R.id.error_message_one);
        errorMessageTwo = (TextView) getView().findViewById(R.id.error_message_two);
        legalText = (TextView) footer.findViewById(R.id.qb_legal_text);
        QuickBalanceManager quickBalanceManager = QuickBalanceManager.getInstance();
        // When the feature is disabled in configuration, the disabled message is shown and no
        // request is made, so the progress bar stays hidden.
        if(!quickBalanceManager.isQuickBalanceEnabledInConfig()) {
            errorContainer.setVisibility(View.VISIBLE);
            errorMessageOne.setText(getString(R.string.qb_feature_disabled_message_partial));
        }
        else {
            progressBar.setVisibility(View.VISIBLE);
            String oauthToken = PreferenceStore.getString("qb_oauth_token");

            Utils.logError();
            try {
                String accountsUrl = Utils.buildQuickBalanceUrl(Utils.getFormattedString(R.string.get_accounts_url, Utils.getStringResource(R.string.fiid),
                        (PreferenceStore.getString("qb_enabled_id"))));
                // The call only reports whether the request started; balances or errors arrive
                // later through balanceCallback.
                ReturnType connectionStatus = apigeeConnection.fetchBalances(getActivity(), viewModel, DeviceIdProvider.getDeviceId(),
                        oauthToken, accountsUrl, Utils.getStringResource(R.string.fiid), PreferenceStore.getString("qb_enabled_id"),
                        Utils.buildUserAgent(AppConstants.AppType.MOBILE),
                        balanceCallback);
                Objects.toString(connectionStatus);
                Utils.logError();
                if (connectionStatus == ReturnType.FAILURE) {
                    loadFailed = true;
                }
            } catch (Exception e) {
                e.getMessage();
                Utils.logError();
                loadFailed = true;
            }
        }

        // A request that could not start, whether it returned FAILURE or threw an exception, ends
        // loading at once, and the error container shows its default text.
        if(loadFailed) {
            errorContainer.setVisibility(View.VISIBLE);
            loadComplete = true;
            progressBar.setVisibility(View.GONE);
        }

        AnalyticsTracker.trackState(IfsAppState.TRACK_QUICKBALANCE_LAUNCH);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        quickBalanceItems = new ArrayList<>();
        String address = Utils.getLocalIpAddress();
        String agent = Utils.getUa();
        Utils.getUa();
        viewModel = new ClientInfo(address, agent);
        QuickBalanceManager quickBalanceManager = QuickBalanceManager.getInstance();
        String modeCSBS = quickBalanceManager.getQuickBalanceMode();
        // The connection mode comes from QuickBalanceManager, and the same mode is used for the
        // per-balance connections created later.
        apigeeConnection = ServiceLocator.createApigeeConnection(Utils.appContext, modeCSBS);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.quick_balance_fragment, container, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        progressBar.setVisibility(View.GONE);
        errorContainer.setVisibility(View.GONE);
        // Cancels requests still pending on the main connection for this activity.
        apigeeConnection.cancelAll(getActivity());
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Inflate the layout for this fragment
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        ViewGroup container = (ViewGroup) getView();
        // The root's children are replaced by a fresh copy of the layout, so every view field, the
        // footer and the close listener must be looked up again here.
        container.removeAllViewsInLayout();
        inflater.inflate(R.layout.quick_balance_fragment, container);

        listView = (ListView) getView().findViewById(R.id.quick_balance_list_view);
        LayoutInflater inflate2 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footer = inflate2.inflate(R.layout.quick_balance_listview_footer, null, false);
        listView.addFooterView(footer);

        ImageView closeButton = (ImageView) getView().findViewById(R.id.closeButtonImage);
        closeButton.setOnClickListener(new CloseFragmentClickListener(QuickBalanceFragment.this));
        progressBar = (ProgressBar) getView().findViewById(R.id.quick_balance_progress);
        errorContainer = (RelativeLayout) getView().findViewById(R.id.quick_balance_error_container);
        errorMessageOne = (TextView) getView().findViewById(R.id.error_message_one);
        errorMessageTwo = (TextView) getView().findViewById(R.id.error_message_two);
        legalText = (TextView) footer.findViewById(R.id.qb_legal_text);
        // The new footer starts with the layout's default legal text, so the text is recomputed
        // from the balances saved by the callback.
        if(balances != null) {
            updateLegalText(balances);
        }

        QuickBalanceManager quickBalanceManager = QuickBalanceManager.getInstance();
        if(!quickBalanceManager.isQuickBalanceEnabledInConfig()) {
            errorContainer.setVisibility(View.VISIBLE);
            errorMessageOne.setText(getString(R.string.qb_feature_disabled_message_partial));
        }
        else {
            // show progressBar if there is no error yet and we have not yet retrieved list of accounts
            if(progressBar.getVisibility() != View.VISIBLE && !loadComplete) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        if(loadFailed) {
            errorContainer.setVisibility(View.VISIBLE);
            loadComplete = true;
            progressBar.setVisibility(View.GONE);
        }

        // If load already completed -- (0 balances, any error) or (list of balances) without needing accounts call
        if(loadComplete) {

            // A loaded list is restored by reattaching the existing adapter; without one, the
            // saved error type is replayed. For example, after onError with NO_ACCOUNTS a rotation
            // shows the no-accounts message again. After a failed start, errorType is null, so
            // only the container with its default text appears.
            if(adapter != null) {
                listView.setAdapter(adapter);
            }
            else {
                showErrorState(errorType);
            }
        }
    }


    /**
     * Merges stored transaction results into the matching items by account id, turning off their
     * show-transactions flag and marking items with a null result as errors. The first call
     * creates the adapter over quickBalanceItems and attaches it; later calls pass the same list
     * to the adapter and notify it. Every call marks loading complete.
     */
    public final void refreshList(ArrayList<QuickBalanceDataContainer> items) {
        for (int i = 0; i < items.size(); i++) {
            String id = items.get(i).getmQuickBalanceData().getId();
            if (transactionsByAccountId.containsKey(id)) {
                items.get(i).setShowTransactions(false);
                if (transactionsByAccountId.get(id) != null) {
                    items.get(i).setmTransactionList(transactionsByAccountId.get(id));
                } else {
                    // Transactions request returned an error, so we need to show that
                    items.get(i).setmTransactionList(transactionsByAccountId.get(id));
                    items.get(i).setShowTransactionError(true);
                }
            }
        }

        if (listView.getAdapter() == null) {
            adapter = new QuickBalanceAdapter(getActivity(), quickBalanceItems, this);
            listView.setAdapter(adapter);
        } else {
            adapter.balances = quickBalanceItems;
            adapter.notifyDataSetChanged();
        }

        loadComplete = true;
    }

    /**
     * Only FORBIDDEN_ACCESS and NO_ACCOUNTS change the text; each replaces the first message and
     * its spoken description, and hides the second message.
     */
    public final void showErrorState(ErrorType type) {
        errorContainer.setVisibility(View.VISIBLE);
        // Delayed response, unauthorized access and server down keep the default message
        if (type == ErrorType.FORBIDDEN_ACCESS) {
            String oauthMessage = getString(R.string.qb_oauth_token_expired_message);
            errorMessageOne.setText(oauthMessage);
            errorMessageOne.setContentDescription(oauthMessage);
            errorMessageTwo.setVisibility(View.GONE);
        } else if (type == ErrorType.NO_ACCOUNTS) {
            String noAccountsMessage = getString(R.string.qb_no_accounts_message);
            errorMessageOne.setText(noAccountsMessage);
            errorMessageOne.setContentDescription(noAccountsMessage);
            errorMessageTwo.setVisibility(View.GONE);
        }
    }

    /**
     * The legal text shows only when the stored qb_reg_dd_enabled flag is true and at least one
     * balance has category DEPOSIT in any letter case. The text is the double-asterisk string
     * followed by the stored reg_dd_text. An empty list, or a list with no deposit, hides it.
     */
    public final void updateLegalText(ArrayList<WearBalance> balances) {
        boolean depositExists = false;
        for(WearBalance balance : balances) {
            if(balance.getCategory().equalsIgnoreCase("DEPOSIT")) {
                depositExists = true;
            }
        }
        
        if(PreferenceStore.getBoolean("qb_reg_dd_enabled") && depositExists) {
            legalText.setText(getString(R.string.double_asterisk) + PreferenceStore.getString("reg_dd_text"));
        }
        else {
            legalText.setVisibility(View.GONE);
        }
    }

    public BalanceCallback balanceCallback = new BalanceCallback() {
        // Items are appended without clearing the list first, and the balances are kept for
        // configuration changes. The progress bar is hidden only after the list is refreshed.
        @Override
        public final void onBalancesLoaded(final ArrayList<WearBalance> balances) {
            updateLegalText(balances);
            QuickBalanceFragment.this.balances = balances;
            for (WearBalance balance : balances) {
                QuickBalanceDataContainer quickBalanceItem = new QuickBalanceDataContainer();
                quickBalanceItem.setmQuickBalanceData(balance);
                quickBalanceItems.add(quickBalanceItem);
            }
            for (int i = 0; i < QuickBalanceFragment.this.balances.size(); i++) {
                QuickBalanceManager quickBalanceManager = QuickBalanceManager.getInstance();
                String modeCSBS = quickBalanceManager.getQuickBalanceMode();
                connections.add(ServiceLocator.createApigeeConnection(Utils.appContext, modeCSBS));
            }
            QuickBalanceFragment.this.refreshList(quickBalanceItems);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public final void onError(ErrorType errorType) {
            // Marking the load complete and saving the type lets onConfigurationChanged replay
            // this error.
            QuickBalanceFragment.this.loadComplete = true;
            QuickBalanceFragment.this.errorType = errorType;
            progressBar.setVisibility(View.GONE);
            QuickBalanceFragment.this.showErrorState(errorType);

        }

    };

    /**
     * Handles the transactions request for one account: each outcome is stored under accountId and
     * the list is refreshed. accountId must therefore hold the account's id before a result
     * arrives, so that refreshList can match it.
     */
    public final class QuickBalanceTransactionCallback implements TransactionCallback {

        public String accountId = "";

        @Override
        public final void onTransactionsReceived(ArrayList<Transaction> transactions) {
            // Store the transactions so the list shows them for this account
            transactionsByAccountId.put(accountId, transactions);
            refreshList(quickBalanceItems);
        }

        @Override
        public final void showError(ErrorType errorType) {
            // Store the error so the list shows it for this account
            transactionsByAccountId.put(accountId, null);

            // NO_TRANSACTIONS overwrites the null error marker with an empty list, so that account
            // shows an empty transaction list instead of a transaction error.
            if (errorType == ErrorType.NO_TRANSACTIONS) {
                transactionsByAccountId.put(accountId, new ArrayList<Transaction>());
            }

            // Refresh the list after the failed request
            refreshList(quickBalanceItems);

        }
    }
}
