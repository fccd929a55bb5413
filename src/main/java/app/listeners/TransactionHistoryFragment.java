/*
 * Shows the transaction history of one account in a paged RecyclerView, with search filtering and
 * an empty or error message in place of the list. The rows live in the shared
 * TransactionHistoryHandler.getAccountHistoryData() object. showAccount binds or resets it for the
 * chosen account, loadNextPage sends page requests under id 1003, and onRefresh merges the stored
 * response into it. updateEmptyState then chooses list or message. Search text flows through
 * SearchQueryListener into applyFilter. A query restored before the view exists waits in
 * pendingQuery and comes back through SearchQueryHandler.
 */
package app.listeners;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.HistoryRowPredicate;
import app.adapters.PendingItemPredicate;
import app.adapters.TransactionHistoryAdapter;
import app.common.AccountManagerHolder;
import app.common.DateFormatter;
import app.command.GetTransactionHistoryCommand;
import app.p2p.screens.BaseFragment;
import app.view.widgets.CustomFontResolver;
import app.search.SearchCallbacks;
import tracking.AnalyticsTracker;
import theme.ThemeColors;
import session.SessionManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.model.datacontainer.TransactionHistoryContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.datacontainer.epoxy.EpoxyTransactionHistoryResponse;
import com.banking.bankinglibrary.model.datacontainer.history.HistoryRowHeader;
import com.banking.bankinglibrary.model.datacontainer.history.TransactionHistoryHandler;
import com.banking.bankinglibrary.model.request.beans.TransactionHistoryInfoObj;
import com.banking.bankinglibrary.utils.ColorConfig;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.appbar.AppBarLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.OptionalInt;
import java.util.stream.IntStream;

public class TransactionHistoryFragment extends BaseFragment implements SearchCallbacks, GetTransactionHistoryCommand.TransactionHistoryListener {

    /************************************************
     CONSTANTS
     ************************************************/
    public static final int NO_ERROR_CODE = 0;
    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate.
     */
    private static final String DETAILS_SHOW_KEY = "DETAILS_SHOW_KEY";
    private static final String ERROR_CODE_KEY = "ERROR_CODE_KEY";
    private static final String ERROR_TEXT_KEY = "ERROR_TEXT_KEY";

    /************************************************
     MEMBERS
     ************************************************/
    /**
     * listener interested in account selection
     */
    public AccountSelectionListener accountSelectionListener;
    /**
     * list of transactions
     */
    public RecyclerView transactionList;
    /**
     * adapter for the list of transactions
     */
    public TransactionHistoryAdapter historyAdapter;

    public TextView noResultText;

    public LinearLayoutManager layoutManager;
    /**
     * Gate for scroll paging: the scroll listener clears it before loading a page and sets it
     * again only when currentFragment is non-null.
     */
    public boolean loadingMore = true;
    public boolean detailsShown;
    public boolean searchExpanded;
    /**
     * Set in onCreate from the smallest screen width; false selects the wide layout, where the
     * search view stays open and is shown or hidden as a whole.
     */
    public boolean compactLayout = true;
    /**
     * Non-zero only after handleErrorMessage saw a failure for request 1003; updateEmptyState then
     * shows errorText or the No_History string instead of the list.
     */
    public int errorCode;
    public String errorText;

    public Account account;
    public SearchView searchView;
    public SearchQueryHandler searchHandler;
    /**
     * Query that arrived while searchView was still null; onCreateView replays it once the view
     * exists.
     */
    public String pendingQuery;
    /**
     * Set to this in onCreateView; the scroll listener loads more pages only through this
     * reference.
     */
    public TransactionHistoryFragment currentFragment;
    public ImageView logoutIcon;
    public TextView toolbarTitle;
    public View noResultLayout;
    public View noResultSeparator;

    /************************************************
     INITIALIZATION
     ************************************************/

    @Override
    public final boolean canShowErrorDialog() {
        // Only failures of history page requests (id 1003) are handled here. The handler is rolled
        // back only when the stored container belongs to the same account. The footer is shown
        // again and the empty state re-evaluated. The method returns false in every case.
        if (SessionManager.getSession().activeRequestId == 1003) {
            TransactionHistoryContainer container = (TransactionHistoryContainer) SessionManager.getSession().getStoredObject(
                    TransactionHistoryContainer.class.getName()
            );
            if (container != null) {
                TransactionHistoryHandler data = TransactionHistoryHandler.getAccountHistoryData();
                if (data != null && data.matchAccountId(container.getAccountId())) {
                    data.rollback();
                }
            }

            if (historyAdapter != null) {
                historyAdapter.showFooter = true;
                historyAdapter.notifyDataSetChanged();
            }
            updateEmptyState();
        }
        return false;
    }

    @Override
    public final void onQuerySubmitted(String newText) {
        // Drops any queued restore message first, so a delayed setSearchQuery cannot overwrite the
        // text the user just submitted.
        searchHandler.removeMessages(SearchQueryHandler.SEARCH_QUERY_UPDATED);
        applyFilter(newText);
    }


    @Override
    public final void showError(int titleResId, String errorMessage) {
        // The message is kept only when a positive error code was captured; with a zero or
        // negative code, updateEmptyState keeps whatever errorText already held, or falls back to
        // No_History.
        if (errorCode > NO_ERROR_CODE) {
            this.errorText = errorMessage;
        }
        super.showError(titleResId, errorMessage);
    }

    @Override
    public final void onRefresh() {
        // Merges the response stored in the session into the handler, reading the Epoxy or the
        // container response type according to the handler's mode.
        boolean dataUpdated = false;
        boolean hasMoreData = false;
        TransactionHistoryHandler data = TransactionHistoryHandler.getAccountHistoryData();
        if (data != null) {
            if (data.isEpoxyEnabled()) {
                EpoxyTransactionHistoryResponse result = (EpoxyTransactionHistoryResponse) SessionManager.getSession().getStoredObject(
                        EpoxyTransactionHistoryResponse.class.getName()
                );

                if (result != null) {
                    // A response for another account is not merged, but hasMoreData is still read
                    // from the handler.
                    if (data.matchAccountId(result.getAccountId())) {
                        dataUpdated = data.onNextSetOfData(result);
                    }
                    hasMoreData = data.areMoreTransactionsAvailable();
                }

            } else {
                TransactionHistoryContainer result = (TransactionHistoryContainer) SessionManager.getSession().getStoredObject(
                        TransactionHistoryContainer.class.getName()
                );

                if (result != null) {
                    if (data.matchAccountId(result.getAccountId())) {
                        dataUpdated = data.onNextSetOfData(result);
                    }
                    hasMoreData = data.areMoreTransactionsAvailable();
                }
            }
        }

        if (historyAdapter != null) {
            historyAdapter.showFooter = true;
            historyAdapter.notifyDataSetChanged();
        }

        // Example: a page that adds no rows (onNextSetOfData returns false) while more pages exist
        // leads straight to another request, not to an empty state.
        if (dataUpdated) {
            updateEmptyState();
        } else if (hasMoreData) {
            loadNextPage();
        } else {
            updateEmptyState();
        }
    }

    @Override
    public final void onRequestCancelled() {
        resetState(false);
    }

    /************************************************
     USER INTERACTION
     ************************************************/

    /**
     * interface for listeners that are interested in account selection
     */
    public interface AccountSelectionListener {
        /**
         * notifies that an account has been selected
         */
        void onAccountSelected(Account selectedAccount);
    }

    /** Lets the transaction list take touches again. */
    public final void enableTouchEvents() {
        if (transactionList != null) {
            transactionList.setEnabled(true);
        }
    }

    /**
     * Returning true tells SearchView that closing was handled here. The filter is cleared and the
     * view disabled and hidden.
     */
    public final SearchView.OnCloseListener closeListener = new SearchView.OnCloseListener() {

        @Override
        public boolean onClose() {
            applyFilter(null);
            searchView.setEnabled(false);
            searchView.setVisibility(View.GONE);
            return true;
        }
    };

    /**
     * Holds its callbacks weakly, so the SearchView does not keep the fragment alive. Both methods
     * return false, which leaves SearchView's default handling in place.
     */
    public static final class SearchQueryListener implements SearchView.OnQueryTextListener {

        public final WeakReference<SearchCallbacks> callbacks;

        public SearchQueryListener(SearchCallbacks callbacks) {
            this.callbacks = new WeakReference<>(callbacks);
        }

        @Override
        public final boolean onQueryTextSubmit(String newText) {
            SearchCallbacks callbacks = this.callbacks.get();
            if (callbacks != null) {
                callbacks.onQuerySubmitted(newText);
            }
            return false;
        }

        @Override
        public final boolean onQueryTextChange(String newText) {
            SearchCallbacks callbacks = this.callbacks.get();
            if (callbacks != null) {
                callbacks.onQueryChanged(newText);
            }
            return false;
        }
    }

    /**
     * Runs on the main looper and holds its callbacks weakly. It acts only on
     * SEARCH_QUERY_UPDATED, turning the bundled query into setSearchQuery with show set to true.
     */
    public static final class SearchQueryHandler extends Handler {

        private static final int SEARCH_QUERY_UPDATED = 1;
        public final WeakReference<SearchCallbacks> callbacks;

        public SearchQueryHandler(SearchCallbacks callbacks) {
            super(Looper.getMainLooper());
            this.callbacks = new WeakReference<>(callbacks);
        }

        @Override
        public final void handleMessage(Message msg) {
            SearchCallbacks callbacks = this.callbacks.get();
            if (callbacks != null && SEARCH_QUERY_UPDATED == msg.what) {
                Bundle data = msg.getData();
                // The key must match the one sendSearchQuery writes.
                callbacks.setSearchQuery(data.getString("TRANSACTION_SEARCH_QUERY"), true);
            }
        }
    }

    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // End-of-list test: with first visible 40, 10 visible and 50 total, 40 + 10 >= 50
            // loads the next page. An empty list (0 + 0 >= 0) also triggers a load.
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            int totalItemCount = layoutManager.getItemCount();
            int visibleItemCount = layoutManager.getChildCount();
            if (loadingMore && (firstVisibleItem + visibleItemCount >= totalItemCount)) {
                // If currentFragment is null the flag stays false, and no later scroll loads
                // again.
                loadingMore = false;
                TransactionHistoryFragment f = currentFragment;
                if (f != null) {
                    f.loadNextPage();
                    loadingMore = true;
                }
            }
        }
    };

    public final void loadNextPage() {
        // No page is requested for external broker accounts or accounts with history disabled. A
        // null request from the handler also sends nothing.
        if (account != null && !AccountManagerHolder.isExternalBrokerAccount(account) && account.isHistoryEnabled()) {
            TransactionHistoryHandler data = TransactionHistoryHandler.getAccountHistoryData();
            if (data != null) {
                TransactionHistoryInfoObj request = data.getNextSetOfData();
                if (request != null) {
                    if (data.isEpoxyEnabled()) {
                        HashMap<String, String> params = new HashMap<>();
                        if (request.getStartDate() != null) {
                            // The start date is rendered as a yyyy-MM-dd string, which
                            // formatDateTime then receives with the longer pattern; the end date
                            // follows the same steps.
                            params.put("dateRangeStart", DateFormatter.formatDateTime("yyyy-MM-dd hh:mm:ss", DateFormatter.formatDate(request.getStartDate(), "yyyy-MM-dd")));
                        }
                        if (request.getEndDate() != null) {
                            params.put("dateRangeEnd", DateFormatter.formatDateTime("yyyy-MM-dd hh:mm:ss", DateFormatter.formatDate(request.getEndDate(), "yyyy-MM-dd")));
                        }

                        params.put("accountId", request.getAccountId());

                        GetTransactionHistoryCommand command = new GetTransactionHistoryCommand(requireContext(), params, this);
                        // Request id 1003 is what canShowErrorDialog and handleErrorMessage
                        // compare activeRequestId against to recognise history page requests.
                        executeRequest(command, R.string.Loading_Transaction_Message, 1003);
                    } else {
                        startRequestOrRetry(request, true);
                    }
                }
            }
        }
    }

    @Override
    public final void handleErrorMessage(Message msg) {
        if (SessionManager.getSession().activeRequestId == 1003) {
            // Only history page failures record their code, taken from the message's arg1; other
            // requests leave errorCode unchanged.
            errorCode = msg.arg1;
        }
        super.handleErrorMessage(msg);
    }

    @Override
    public final void onQueryChanged(String newText) {
        applyFilter(newText);
    }

    public final void sendSearchQuery(String search) {
        // The query travels through searchHandler, so it is applied on a later main-loop pass, not
        // inside the calling method.
        Message msg = new Message();
        msg.what = SearchQueryHandler.SEARCH_QUERY_UPDATED;
        Bundle params = new Bundle();
        params.putString("TRANSACTION_SEARCH_QUERY", search);
        msg.setData(params);
        searchHandler.sendMessage(msg);
    }

    @Override
    public final void setSearchQuery(String search, boolean show) {
        if (searchView != null) {
            // A non-empty query opens the search field before the text is set.
            if (!TextUtils.isEmpty(search)) {
                searchView.setIconified(false);
            }

            // With show true the search is expanded, opened fully only when there is text. With
            // show false it only loses focus.
            if (show) {
                expandSearch(!TextUtils.isEmpty(search));
            } else {
                searchView.clearFocus();
            }

            searchView.setQuery(search, false);
            pendingQuery = null;
        } else {
            // With no search view yet, the query is kept for onCreateView to replay.
            pendingQuery = search;
        }
    }

    public final void expandSearch(boolean expanded) {
        // searchExpanded becomes true whatever the argument. In the wide layout the view is always
        // opened and shown. In the compact layout, expanded false leaves it iconified.
        searchExpanded = true;
        if (!compactLayout) {
            searchView.setIconified(false);
            searchView.setVisibility(View.VISIBLE);
        } else {
            searchView.setIconified(!expanded);
        }
        searchView.setEnabled(true);
        // Focus is cleared after expanding, so the field opens without taking keyboard focus.
        searchView.clearFocus();
    }

    /************************************************
     UI
     ************************************************/

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        errorCode = NO_ERROR_CODE;
        errorText = null;

        Configuration configuration = getResources().getConfiguration();
        int smallestScreenWidthDp = configuration.smallestScreenWidthDp;
        compactLayout = true;
        // Example: 800dp is wide; 650dp is wide in landscape and compact in portrait; 400dp is
        // always compact.
        if (smallestScreenWidthDp >= 720) {
            compactLayout = false;
        } else if (smallestScreenWidthDp >= 600) {
            compactLayout = (configuration.orientation != Configuration.ORIENTATION_LANDSCAPE);
        }

        // Saved state takes priority over the arguments; both hold the account under ACCOUNT_KEY,
        // the key onSaveInstanceState writes.
        if (savedInstanceState != null) {
            detailsShown = savedInstanceState.getBoolean(DETAILS_SHOW_KEY);
            errorCode = savedInstanceState.getInt(ERROR_CODE_KEY);
            errorText = savedInstanceState.getString(ERROR_TEXT_KEY);
            account = savedInstanceState.getParcelable("ACCOUNT_KEY");
        } else {
            Bundle arguments = getArguments();
            if (arguments != null) {
                account = arguments.getParcelable("ACCOUNT_KEY");
            }
        }
    }

    /**
     * called when the fragment asks for its layout
     *
     * @param inflater           inflater to inflate layout with parameter
     * @param container          can be null
     * @param savedInstanceState can be null
     * @return created view
     */
    @Override
    public final View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = wrapInflater(inflater).inflate(R.layout.base_transaction_history_layout, container, false);

        FrameLayout baseFrame = rootView.findViewById(R.id.base_transaction_frame);

        noResultText = (TextView) findViewByIdSafe(R.id.no_result_view);

        if (compactLayout) {
            AppBarLayout appBarLayout = rootView.findViewById(R.id.transaction_history_toolbar);

            if (appBarLayout != null) {
                Toolbar actionBar = appBarLayout.findViewById(R.id.account_history_toolbar);

                if (actionBar != null) {
                    actionBar.setBackgroundColor(ThemeColors.getBackgroundColor());
                    toolbarTitle = appBarLayout.findViewById(R.id.toolbar_title);
                    toolbarTitle.setVisibility(View.VISIBLE);
                    toolbarTitle.setTextColor(ThemeColors.getTextColor());
                    toolbarTitle.setText(R.string.Account_DetailScreen_Title);
                    logoutIcon = appBarLayout.findViewById(R.id.logout_icon);
                    logoutIcon.setColorFilter(ThemeColors.getTextColor());
                    logoutIcon.setOnClickListener(new NavigationClickListener(this, 1));

                    actionBar.setNavigationContentDescription(R.string.action_bar_up_description);
                    actionBar.setNavigationIcon(ColorConfig.getTintedIcon(ThemeColors.getTextColor()));
                    actionBar.setNavigationOnClickListener(new ViewActionClickListener(this, 0));
                }
            }

        }

        noResultLayout = findViewByIdSafe(R.id.no_result_view_layout);
        // Without a separate layout, the text view itself is shown and hidden as the no-result
        // area.
        if (noResultLayout == null) {
            noResultLayout = noResultText;
        }

        noResultSeparator = findViewByIdSafe(R.id.no_result_separator);

        // Created before the search setup below, because replaying pendingQuery posts to this
        // handler.
        searchHandler = new SearchQueryHandler(this);

        View contentView = wrapInflater(inflater).inflate(R.layout.transaction_details_layout, container, false);
        baseFrame.addView(contentView);

        transactionList = (RecyclerView) findViewByIdSafe(R.id.transaction_recycler_view);
        layoutManager = new LinearLayoutManager(getActivity());
        transactionList.setLayoutManager(layoutManager);
        transactionList.addOnScrollListener(scrollListener);
        // Enables scroll paging; until this assignment the scroll listener cannot load pages.
        currentFragment = this;
        RecyclerView finalTransactionList = transactionList;
        finalTransactionList.addItemDecoration(new DividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL));

        searchView = (SearchView) findViewByIdSafe(R.id.transaction_search_view);

        if (searchView != null) {
            SearchManager searchManager = (SearchManager) getHostSystemService(Context.SEARCH_SERVICE);
            // Search configuration is taken from the host activity's component.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(requireActivity().getComponentName()));

            searchView.setOnQueryTextListener(new SearchQueryListener(this));
            searchView.setOnSearchClickListener(new ViewClickDispatcher(this, 0));
            searchView.setOnCloseListener(closeListener);
            // Adds the search action key and asks the keyboard not to open its full-screen extract
            // editor.
            searchView.setImeOptions((searchView.getImeOptions() | EditorInfo.IME_ACTION_SEARCH | EditorInfo.IME_FLAG_NO_EXTRACT_UI));

            // In the wide layout, visibility follows searchExpanded, which survives only as long
            // as this instance.
            if (!compactLayout) {
                searchView.setVisibility(searchExpanded ? View.VISIBLE : View.GONE);
                searchView.setIconified(false);
                searchView.clearFocus();
            }

            // Replays a query set while the view did not exist; it is applied later through
            // searchHandler.
            if (!TextUtils.isEmpty(pendingQuery)) {
                sendSearchQuery(pendingQuery);
            }
        }

        // Binds the account restored in onCreate; this runs on every view creation, not only the
        // first.
        showAccount(account);

        return rootView;
    }

    /**
     * Perform any final cleanup before the fragment is destroyed.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (searchHandler != null) {
            // Removes queued restore messages, so none is applied after the fragment is destroyed.
            searchHandler.removeMessages(SearchQueryHandler.SEARCH_QUERY_UPDATED);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // An empty search field is collapsed when the screen returns.
        if (searchView != null && searchView.getQuery().length() == 0) {
            searchView.setIconified(true);
            searchView.clearFocus();
        }
    }

    /**
     * Save fragment state
     * Called to retrieve per-instance state before being killed
     * so that the state can be restored in onCreate(Bundle).
     *
     * @param outState Bundle in which to place your saved state.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Mirrors the keys and values onCreate restores.
        outState.putBoolean(DETAILS_SHOW_KEY, detailsShown);
        outState.putParcelable("ACCOUNT_KEY", account);
        outState.putInt(ERROR_CODE_KEY, errorCode);
        outState.putString(ERROR_TEXT_KEY, errorText);
    }

    /**
     * called when the user selected the account to display information about
     *
     * @param selectedAccount account selected
     */
    public final void showAccount(Account selectedAccount) {
        this.account = selectedAccount;
        if (account != null) {
            // When the shared handler is missing or holds another account, the adapter is dropped
            // and error state cleared, so nothing from the previous account is shown.
            if (!account.getAcctIdentifier().equals(TransactionHistoryHandler.getAccountHistoryData() == null ? null : TransactionHistoryHandler.getAccountHistoryData().getAccountId())) {
                historyAdapter = null; // need to recreate it
                detailsShown = false;
                errorCode = NO_ERROR_CODE;
                errorText = null;
            }

            boolean show = false;
            String currentAccountId = account.getAcctIdentifier();
            TransactionHistoryHandler data = TransactionHistoryHandler.getAccountHistoryData();
            // Same account: the handler's filter is restored, and search is shown only when there
            // is history or more pages to load.
            if (data != null && data.matchAccountId(currentAccountId)) {
                setSearchQuery(data.getFilterQuery(), data.hasHistory() || data.areMoreTransactionsAvailable());
            } else {
                // Always reset
                TransactionHistoryHandler.setAccountHistoryData(currentAccountId);
                if (searchView != null) {
                    searchView.setQuery(null, false);
                    show = true;
                }

                if (show) {
                    expandSearch(false);
                }
            }

            if (historyAdapter == null) {
                // The adapter is rebuilt only when it was dropped above or never existed.
                refreshTransactionList();
            }

            if (noResultText != null) {
                Typeface font = CustomFontResolver.getTypefaceByIndex(context, 13);
                noResultText.setTypeface(font);
            }

            if (noResultSeparator != null) {
                noResultSeparator.setVisibility(View.VISIBLE);
            }

            showHostDialog(0);
            updateEmptyState();
        }
    }

    /**
     * When history is loaded, an empty filtered result with no more pages shows "no transactions
     * found", and anything else shows the list. Without history, the message comes from the
     * recorded error, then the external broker text, then disabled history. If none applies and
     * more pages exist, a page is requested and no message is shown. The progress dialog showAccount
     * opened is removed once the list or a message shows.
     */
    public final void updateEmptyState() {
        TransactionHistoryHandler data = TransactionHistoryHandler.getAccountHistoryData();
        if (data != null && data.hasHistory()) {
            clearErrorState();
            // Example: a filter matching no rows, with no further pages, shows "no transactions
            // found" and hides the list.
            if (!data.areMoreTransactionsAvailable() && data.getHistoryDisplayList().isEmpty()) {
                noResultText.setText(Utils.getStringResource(R.string.no_transactions_found));
                noResultLayout.setVisibility(View.VISIBLE);
                if (noResultSeparator != null) {
                    noResultSeparator.setVisibility(View.VISIBLE);
                }
                transactionList.setVisibility(View.GONE);
            } else {
                refreshTransactionList();
                transactionList.setVisibility(View.VISIBLE);
                noResultLayout.setVisibility(View.GONE);
            }
        } else {
            String emptyMessage = null;
            if (errorCode != NO_ERROR_CODE) {
                if (!TextUtils.isEmpty(errorText)) {
                    emptyMessage = errorText;
                } else {
                    emptyMessage = context.getResources().getString(R.string.No_History);
                }
            } else if (AccountManagerHolder.isExternalBrokerAccount(account)) {
                emptyMessage = context.getResources().getString(R.string.external_broker_account_message);
                // An empty broker message resource falls back to the default string.
                if(TextUtils.isEmpty(emptyMessage)) {
                    emptyMessage = context.getResources().getString(R.string.external_broker_account_message_default);
                }
            } else if (!account.isHistoryEnabled()) {
                emptyMessage = Utils.getStringResource(R.string.No_History);
            }
            if (emptyMessage == null) {
                // With no message and more pages, a page is requested and emptyMessage stays null,
                // so the list shows and the no-result area hides.
                if (data != null && data.areMoreTransactionsAvailable()) {
                    loadNextPage();
                } else {
                    emptyMessage = context.getResources().getString(R.string.No_transaction_found);
                }
            }
            transactionList.setVisibility(View.VISIBLE);

            if (emptyMessage != null) {
                clearErrorState();
                // Touch is re-enabled on the list 1.5 seconds after a message is shown.
                transactionList.postDelayed(() -> {
                    enableTouchEvents();
                }, 1500L);
                noResultText.setText(emptyMessage);
                noResultLayout.setVisibility(View.VISIBLE);
                // Showing a message also clears the search text, marks search as collapsed and
                // disables it; the wide layout hides it as well.
                boolean resetSearch;
                if (searchView != null) {
                    searchView.setQuery(null, false);
                    resetSearch = true;
                } else {
                    resetSearch = false;
                }

                if (resetSearch) {
                    searchExpanded = false;
                    if (!compactLayout) {
                        searchView.setEnabled(false);
                        searchView.setVisibility(View.GONE);
                    } else {
                        searchView.setEnabled(false);
                    }
                }

                if (noResultSeparator != null) {
                    noResultSeparator.setVisibility(View.GONE);
                }
            } else {
                noResultLayout.setVisibility(View.GONE);
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void refreshTransactionList() {
        transactionList.postDelayed(() -> {
            enableTouchEvents();
        }, 1500L);
        final TransactionHistoryHandler data = TransactionHistoryHandler.getAccountHistoryData();
        if (data != null) {
            List history = data.getHistoryDisplayList();

            // The first build gives the adapter the handler's list as is. Later refreshes copy it
            // into a new list, so inserted headers never touch the handler's list.
            if (historyAdapter == null) {
                historyAdapter = new TransactionHistoryAdapter(history, account, accountSelectionListener);
                transactionList.setAdapter(historyAdapter);
                transactionList.setContentDescription("\u00a0");
            } else {
                historyAdapter.items = new ArrayList<>(history);
                // With section headers on, a pending header is inserted at the first index
                // PendingItemPredicate accepts. A posted header then goes at the first index
                // HistoryRowPredicate accepts. The second search runs on the list after the first
                // insert, so its index already counts the added header.
                if (AccountManagerHolder.hasSectionHeaders()) {
                    OptionalInt index = IntStream.range(0, historyAdapter.items.size())
                            .filter(new PendingItemPredicate(historyAdapter))
                            .findFirst();

                    if (index.isPresent()) {
                        HistoryRowHeader pendingHeader = new HistoryRowHeader();
                        pendingHeader.setHeader(AccountManagerHolder.getPendingSectionTitle());
                        historyAdapter.items.add(index.getAsInt(), pendingHeader);
                    }

                    index = IntStream.range(0, historyAdapter.items.size())
                            .filter(new HistoryRowPredicate(historyAdapter))
                            .findFirst();

                    if (index.isPresent()) {
                        HistoryRowHeader postedHeader = new HistoryRowHeader();
                        postedHeader.setHeader(AccountManagerHolder.getHistorySectionTitle());
                        historyAdapter.items.add(index.getAsInt(), postedHeader);
                    }
                }
                historyAdapter.notifyDataSetChanged();
            }
            // Ascending lists are scrolled back to the first row after each refresh.
            if (!data.isDescending()) {
                transactionList.scrollToPosition(0);
            }

        }
    }

    public final void applyFilter(String query) {
        TransactionHistoryHandler data = TransactionHistoryHandler.getAccountHistoryData();
        // The empty state is re-evaluated only when updateFilter reports a change. The search
        // feature is saved and the analytics event sent only for a non-empty query.
        if (data != null && data.updateFilter(query)) {
            updateEmptyState();
            if (!TextUtils.isEmpty(query)) {
                Utils.saveKnownFeature("transactions_search_feature");
                AnalyticsTracker.trackEvent(IfsAppEvent.TRANSACTION_FILTER_SUCCESS);
            }
        }

        boolean hasFilter = !TextUtils.isEmpty(query);
        if (historyAdapter != null) {
            // Adapter headers are hidden while any filter text is present, whether or not the
            // handler's filter changed.
            historyAdapter.showHeader = !hasFilter;
            historyAdapter.notifyDataSetChanged();
        }
    }
}
