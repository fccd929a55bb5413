/*
 * Keeps one account's transaction history in memory and pages backwards through time. A single
 * static instance, which setAccountHistoryData replaces, stands for the selected account. Callers
 * get a request for the next window from getNextSetOfData, send it, then pass the answer to
 * onNextSetOfData, or call rollback if the request fails. Each answer is appended to history and
 * the display list is rebuilt. updateFilter narrows displayList to items whose description, amount
 * or check number contains the query, and the remaining methods format an item's amounts and text
 * for display.
 */
package com.banking.bankinglibrary.model.datacontainer.history;

import com.banking.bankinglibrary.model.datacontainer.TransactionHistoryContainer;
import com.banking.bankinglibrary.model.datacontainer.epoxy.EpoxyTransactionHistoryResponse;
import com.banking.bankinglibrary.model.datacontainer.epoxy.HistoryItem;
import com.banking.bankinglibrary.model.request.beans.TransactionHistoryInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.core.models.response.AccountTransactionModel;
import com.banking.core.models.response.AccountTransactionsModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import session.SessionManager;

/**
 * Transaction history of the selected account, loaded page by page (30 days a page, going back up
 * to a year) and filtered by the search text. One account is held at a time.
 */
public class TransactionHistoryHandler {
    private static final int DAYS_PER_PAGE = 30;
    /**
     * After 12 loaded pages areMoreTransactionsAvailable turns false. The last window, requested
     * with pagesLoaded 11, ends 341 days back and starts 371 days back.
     */
    private static final int MAX_PAGES = 12;

    /**
     * Shared instance for the selected account; it is null until setAccountHistoryData is first
     * called.
     */
    private static TransactionHistoryHandler accountHistoryData;

    private final String accountId;
    /**
     * history keeps every item in arrival order. displayList is the filtered view rebuilt from it,
     * and getHistoryDisplayList returns it directly.
     */
    private final List<HistoryItem> history = new ArrayList<>();
    private final List<HistoryItem> displayList = new ArrayList<>();
    private int pagesLoaded;
    /**
     * Runs one ahead of pagesLoaded while a request is out. getNextSetOfData builds no other
     * request until an answer or rollback brings the two counts level again.
     */
    private int pagesRequested;
    private boolean loadedOnce;
    private boolean descending = true;
    private String filterQuery = "";

    public TransactionHistoryHandler(String accountId) {
        this.accountId = accountId;
    }

    public static TransactionHistoryHandler getAccountHistoryData() {
        return accountHistoryData;
    }

    /**
     * Each call drops the old instance together with its pages and filter, even when the account
     * id is the same.
     */
    public static void setAccountHistoryData(String accountId) {
        accountHistoryData = new TransactionHistoryHandler(accountId);
    }

    /**
     * Converts core service models into HistoryItems. Double amount fields become text through
     * text(). A missing transaction list gives an empty list, and a missing range gives null
     * dates.
     */
    public static EpoxyTransactionHistoryResponse getEpoxyTransactionHistoryResponse(AccountTransactionsModel model) {
        List<HistoryItem> items = new ArrayList<>();
        if (model.getTransactionModel() != null) {
            for (AccountTransactionModel t : model.getTransactionModel()) {
                items.add(new HistoryItem(t.getAcctId(), t.getAmount(), text(t.getAmountToPrincipal()), text(t.getAmountToInterest()),
                        t.getCheckImageIdentifier(), t.getCheckNumber(), t.getCreditTransaction(),
                        t.getDepositSlipIdentifier(), t.getDescription(), t.getDisplayDescription(),
                        t.getPending(), t.getTransactionDate(), text(t.getLedgerBalance())));
            }
        }
        String start = model.getRange() == null ? null : model.getRange().getStartDate();
        String end = model.getRange() == null ? null : model.getRange().getEndDate();
        return new EpoxyTransactionHistoryResponse(model.getAccountId(), start, end, model.getSortOrder(), items);
    }

    private static String text(Double value) {
        // null stays null rather than becoming "null"; 12.5 becomes "12.5".
        return value == null ? null : String.valueOf(value);
    }

    public String getAccountId() {
        return accountId;
    }

    public boolean matchAccountId(String id) {
        return accountId != null && accountId.equals(id);
    }

    public boolean isEpoxyEnabled() {
        // Boolean.TRUE.equals treats a null flag as false.
        return Boolean.TRUE.equals(Utils.isCbsEnabled());
    }

    public boolean isDescending() {
        return descending;
    }

    public boolean hasHistory() {
        return loadedOnce;
    }

    public boolean areMoreTransactionsAvailable() {
        return pagesLoaded < MAX_PAGES;
    }

    public TransactionHistoryInfoObj getNextSetOfData() {
        // Returns null when all 12 pages are loaded or a request is already pending, that is, when
        // pagesRequested is above pagesLoaded.
        if (!areMoreTransactionsAvailable() || pagesRequested > pagesLoaded) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar end = Calendar.getInstance();
        // Each loaded page moves the end back 31 days. With pagesLoaded 2 the window ends 62 days
        // before today and starts 92 days before.
        end.add(Calendar.DAY_OF_YEAR, -(DAYS_PER_PAGE + 1) * pagesLoaded);
        // The clone lets start move back while end stays where it is.
        Calendar start = (Calendar) end.clone();
        start.add(Calendar.DAY_OF_YEAR, -DAYS_PER_PAGE);
        // The page is marked as requested before returning, so a second call returns null until
        // onNextSetOfData or rollback runs.
        pagesRequested = pagesLoaded + 1;
        TransactionHistoryInfoObj request = new TransactionHistoryInfoObj(accountId,
                format.format(start.getTime()), format.format(end.getTime()));
        SessionManager session = SessionManager.getInstance();
        request.setUserId(session.customerId);
        request.setFiCustomerId(session.getFICustomerId());
        return request;
    }

    /**
     * Call this when a request fails, so getNextSetOfData can ask for the same window again.
     */
    public void rollback() {
        pagesRequested = pagesLoaded;
    }

    public boolean onNextSetOfData(EpoxyTransactionHistoryResponse response) {
        if (response.getSortOrder() != null) {
            // Any order other than ASC, compared without case, counts as descending. A null order
            // keeps the previous setting.
            descending = !"ASC".equalsIgnoreCase(response.getSortOrder());
        }
        return addPage(response.getTransactions());
    }

    public boolean onNextSetOfData(TransactionHistoryContainer container) {
        if (container.getSortOrder() != null) {
            descending = !"ASC".equalsIgnoreCase(container.getSortOrder());
        }
        return addPage(container.getTransactions());
    }

    private boolean addPage(List<HistoryItem> items) {
        // An empty page still counts, so the next request moves further back. The return value
        // tells whether this page had any items.
        pagesLoaded++;
        pagesRequested = pagesLoaded;
        // Set on the first answer even when it is empty, which makes hasHistory true from then on.
        loadedOnce = true;
        // addAll throws on a null list; EpoxyTransactionHistoryResponse never passes one.
        history.addAll(items);
        // Rebuilding here makes the new page obey the current filter.
        applyFilter();
        return !items.isEmpty();
    }

    public String getFilterQuery() {
        return filterQuery;
    }

    public boolean updateFilter(String query) {
        // Trims the query and treats null as empty. Text that equals the current query once
        // trimmed, such as "rent " after "rent", returns false without refiltering.
        String newQuery = query == null ? "" : query.trim();
        if (newQuery.equals(filterQuery)) {
            return false;
        }
        filterQuery = newQuery;
        applyFilter();
        return true;
    }

    private void applyFilter() {
        displayList.clear();
        // The query and descriptions are lower-cased with Locale.US, so matching ignores case.
        // Amount and check number are compared as they are.
        String needle = filterQuery.toLowerCase(Locale.US);
        for (HistoryItem item : history) {
            if (needle.isEmpty() || matches(item, needle)) {
                displayList.add(item);
            }
        }
    }

    private static boolean matches(HistoryItem item, String needle) {
        // Prefers displayDescription and falls back to description when it is null or empty. The
        // amount is matched through String.valueOf(double), so 12.5 matches the query "12.5" but
        // not "12.50".
        String description = item.getDisplayDescription() != null && !item.getDisplayDescription().isEmpty()
                ? item.getDisplayDescription() : item.getDescription();
        return (description != null && description.toLowerCase(Locale.US).contains(needle))
                || String.valueOf(item.getAmount()).contains(needle)
                || (item.getCheckNumber() != null && item.getCheckNumber().contains(needle));
    }

    public List<HistoryItem> getHistoryDisplayList() {
        return displayList;
    }

    public List<HistoryItem> getCheckList() {
        // Built from displayList, so only checks that pass the current filter are returned.
        List<HistoryItem> checks = new ArrayList<>();
        for (HistoryItem item : displayList) {
            if (item.hasCheckImage()) {
                checks.add(item);
            }
        }
        return checks;
    }

    public String getDescriptionForTransactionFiltered(HistoryItem item, boolean isLineOfCreditLoan) {
        // Uses the same description fallback as matches and gives an empty string when both are
        // missing. The check number is added as " #" plus the number unless the text already
        // contains it; "CHECK" with number 1045 gives "CHECK #1045".
        String description = item.getDisplayDescription();
        if (description == null || description.isEmpty()) {
            description = item.getDescription();
        }
        if (description == null) {
            description = "";
        }
        if (item.getCheckNumber() != null && !item.getCheckNumber().isEmpty() && !description.contains(item.getCheckNumber())) {
            description = description + " #" + item.getCheckNumber();
        }
        return description;
    }

    public String getDisplayAmount(HistoryItem item) {
        // Formats the absolute amount and puts "-" before it for debits, so an amount of 20.0 or
        // -20.0 on a debit shows as "-" followed by the formatted 20.0.
        String amount = Utils.formatCurrency(String.valueOf(Math.abs(item.getAmount())));
        return item.isCreditTransaction() ? amount : "-" + amount;
    }

    public String getAccessibilityAmount(HistoryItem item) {
        // The spoken form names the direction in words instead of using a sign.
        return (item.isCreditTransaction() ? "credit " : "debit ") + Utils.formatCurrency(String.valueOf(Math.abs(item.getAmount())));
    }

    public String getDisplayBalance(HistoryItem item) {
        // A missing or empty balance gives an empty string without calling formatCurrency.
        return item.getLedgerBalance() == null || item.getLedgerBalance().isEmpty() ? "" : Utils.formatCurrency(item.getLedgerBalance());
    }

    public String getAccessibilityBalance(HistoryItem item) {
        return getDisplayBalance(item);
    }

    public String getPaymentAmountToInterest(HistoryItem item) {
        // Same empty-string rule as getDisplayBalance, applied to the interest part.
        return item.getAmountToInterest() == null || item.getAmountToInterest().isEmpty() ? "" : Utils.formatCurrency(item.getAmountToInterest());
    }

    public String getPaymentAmountToPrincipal(HistoryItem item) {
        // Same empty-string rule, applied to the principal part.
        return item.getAmountToPrincipal() == null || item.getAmountToPrincipal().isEmpty() ? "" : Utils.formatCurrency(item.getAmountToPrincipal());
    }
}
