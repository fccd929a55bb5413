/*
 * Feeds a RecyclerView with one account's transaction history: an account-summary row when
 * showHeader is set, then transaction and section-header rows from items, then a progress footer
 * when showFooter is set. getItemCount and getItemViewType map positions to item indexes by
 * subtracting one when the summary row is shown, and binding and click handling repeat that
 * offset. onCreateViewHolder picks a layout per view type and stores the parent context that
 * summary binding reads. Summary and transaction rows share accountViewModel, and transaction text
 * comes from the handler that TransactionHistoryHandler.getAccountHistoryData() returns. Tapping a
 * row may open a check-image or deposit-slip screen.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.CheckImageDisplayActivity;
import com.banking.bankinglibrary.activities.DepositSlipImageActivity;
import com.banking.bankinglibrary.components.AccountTitleView;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.datacontainer.epoxy.HistoryItem;
import com.banking.bankinglibrary.model.datacontainer.history.HistoryRowHeader;
import com.banking.bankinglibrary.model.datacontainer.history.TransactionHistoryHandler;
import com.banking.bankinglibrary.utils.Utils;
import com.di.cmf.accounts.NativeAccount;

import app.accounts.detail.AccountMapper;
import compat.ColorUtils;
import app.common.AppLaunchTimes;
import app.common.DateFormatter;
import app.listeners.TransactionHistoryFragment;
import app.ui.listeners.ActionClickListener;
import session.SessionManager;
import theme.ThemeColors;
import app.view.widgets.CustomFontResolver;

import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;

/**
 * Positions run summary (when showHeader), then one per entry in items, then the progress footer
 * (when showFooter); every position-to-index conversion in this class assumes that order.
 */
public final class TransactionHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final TransactionHistoryFragment.AccountSelectionListener listener;
    /**
     * Copy of the list given to the constructor, so later changes to the caller's list are not
     * seen here; entries are HistoryItem, some of them HistoryRowHeader, and every index into it
     * is an adapter position minus one when showHeader is set.
     */
    public ArrayList items;
    /**
     * Set from the parent each time onCreateViewHolder runs; summary binding reads dimensions and
     * colors through it, which works because RecyclerView creates a holder before binding it.
     */
    public Context context;
    /**
     * When true, adapter position 0 is the account summary and item i sits at position i + 1.
     */
    public boolean showHeader = true;
    /**
     * When true, one extra position after the last item shows the progress row.
     */
    public boolean showFooter = true;
    /**
     * Rebuilt from account on each summary bind; transaction rows read it to tell loan accounts
     * apart and create it only while it is still null.
     */
    public AccountMapper accountViewModel;
    public final Account account;
    /**
     * Copies the incoming list, keeps account and listener, and calls refresh on the
     * SessionManager instance each time an adapter is built.
     */
    public TransactionHistoryAdapter(List<HistoryItem> items, Account account, TransactionHistoryFragment.AccountSelectionListener listener) {
        this.account = account;
        this.items = new ArrayList(items);
        this.listener = listener;
        SessionManager.getInstance().refresh();
    }
    @Override
    public final int getItemCount() {
        // Adds one position each for header and footer: 5 items with both shown give 7 positions,
        // 0 the summary, 1 to 5 the items, 6 the footer.
        int size = items.size();
        if (showFooter) {
            size++;
        }
        if (showHeader) {
            size++;
        }
        return size;
    }
    // 0 = account summary, 1 = transaction row, 2 = progress footer, 3 = section header
    @Override public final int getItemViewType(int position) {
        if (showHeader && position == 0) {
            return 0;
        }
        // With the header shown, the footer sits one past the last item, so 5 items put it at
        // position 6.
        if (showHeader && position == items.size() + 1) {
            return 2;
        }
        // Without the header, the footer position equals items.size(); getItemCount only yields
        // that position when showFooter adds it.
        if (!showHeader && position == items.size()) {
            return 2;
        }
        // Maps the position back to an item index, e.g. position 3 with the header shown reads
        // items.get(2); the entry's class then chooses between section header and transaction row.
        HistoryItem item = (showHeader && position > 0) ? (HistoryItem) items.get(position - 1) : (HistoryItem) items.get(position);
        boolean isHeaderRow = (item instanceof HistoryRowHeader);
        return isHeaderRow ? 3 : 1;
    }
    /**
     * Takes an index into items, not an adapter position. True only for checking or money-market
     * accounts, compared by enum name, a non-null item that reports a check image, and the launch
     * setting checkImagingEnabled parsing as true; Boolean.parseBoolean gives false for a missing
     * value.
     */
    public final boolean canShowCheckImage(int position) {
        Account accountItem = account;
        if (accountItem != null && (accountItem.getAccountType().equals(Account.AccountTypeEnum.CHECKING.name()) ||
                account.getAccountType().equals(Account.AccountTypeEnum.MONEY_MARKET.name()))) {
            // The account test runs first, so a null account returns false before items is read.
            HistoryItem transactionItem = (HistoryItem) items.get(position);
            return transactionItem != null && transactionItem.hasCheckImage() && Boolean.parseBoolean(AppLaunchTimes.getValue(0, "checkImagingEnabled"));
        }
        return false;
    }
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Item index for this position, used by the transaction branch and as the tag and
        // check-image lookup index.
        int headerOffset = (showHeader && position > 0) ? position - 1 : position;
        // Dispatch is by holder class, which lines up with the view type because
        // onCreateViewHolder builds one holder class per type.
        if (holder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        } else if (holder instanceof AccountSummaryViewHolder) {
            AccountSummaryViewHolder summaryHolder = (AccountSummaryViewHolder) holder;
            // The view model is built here and kept in a field. Transaction rows read it to decide
            // whether the account is a loan, and build it themselves when the summary row has not
            // been bound.
            accountViewModel = new AccountMapper(account);
            summaryHolder.accountTitleView.setAccountViewModel(accountViewModel);

            // The past-due block and the additional-details button below both depend on the native
            // account inside the freshly built view model.
            NativeAccount nativeAccount = accountViewModel.nativeAccount;
            if (nativeAccount != null && nativeAccount.getIsAccountPastDue()) {
                summaryHolder.pastDueInfoLayout.setVisibility(View.VISIBLE);
            }

            // Each summary attribute reveals and fills only its own row, so rows whose attribute
            // is absent keep whatever visibility they already had.
            for (AccountMapper.AccountAttributeItem item : (ArrayList<AccountMapper.AccountAttributeItem>) accountViewModel.getSummaryItems()) {
                switch (item.attribute.getType()) {
                    case CURRENT_BALANCE_AMOUNT:
                        summaryHolder.currentBalanceRow.setVisibility(View.VISIBLE);
                        summaryHolder.currentBalanceLabel.setText(item.getLabel());
                        summaryHolder.currentBalanceLabel.setContentDescription(item.getDisplayLabel());
                        summaryHolder.currentBalanceValue.setText(item.getFormattedValue());
                        summaryHolder.currentBalanceValue.setContentDescription(item.getAccessibilityValue());

                        // The cents views may be absent from the inflated layout, hence the null
                        // check; without them the full formatted value stays in the one view set
                        // above.
                        if (summaryHolder.currentBalanceCentsLayout != null) {
                            // In the emphasized-available mode a current balance labelled with the
                            // standard current-balance string is shrunk to the secondary size and
                            // color and not split into cents.
                            if (Utils.shouldShowAvailableBalanceEmphasized2() && item.getLabel().equals(Utils.getStringResource(R.string.account_details_current_balance_label))) {
                                summaryHolder.currentBalanceCentsLayout.setVisibility(View.GONE);
                                summaryHolder.currentBalanceValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.transaction_header_secondary_amount_size));
                                summaryHolder.currentBalanceValue.setTextColor(context.getColor(R.color.account_secondary_amount));
                            } else {
                                // Splits on a literal dot, escaped because split takes a regex:
                                // "$1,234.56" gives ["$1,234", "56"], the whole part goes to the
                                // value view and the cents view gets "56" through withDotPrefix. A
                                // value with no dot gives one part, and the views keep the unsplit
                                // text.
                                String[] amountComponents = item.getFormattedValue().split("\\.");
                                if (amountComponents.length > 1 && !Utils.anyBlank(amountComponents[0], amountComponents[1])) {
                                    summaryHolder.currentBalanceCentsLayout.setVisibility(View.VISIBLE);
                                    summaryHolder.currentBalanceValue.setText(amountComponents[0]);
                                    summaryHolder.currentBalanceCents.setText(Utils.withDotPrefix(amountComponents[1]));
                                    summaryHolder.currentBalanceValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.transaction_header_primary_amount_size));
                                    summaryHolder.currentBalanceValue.setTextColor(ColorUtils.getColor(context, item.getCurrentBalanceColor()));
                                    summaryHolder.currentBalanceCents.setTextColor(ColorUtils.getColor(context, item.getCurrentBalanceColor()));
                                }
                            }
                        }
                        break;

                    case AVAILABLE_BALANCE_AMOUNT:
                        summaryHolder.availableBalanceRow.setVisibility(View.VISIBLE);
                        summaryHolder.availableBalanceLabel.setText(item.getLabel());
                        summaryHolder.availableBalanceLabel.setContentDescription(item.getDisplayLabel());
                        summaryHolder.availableBalanceValue.setText(item.getFormattedValue());
                        summaryHolder.availableBalanceValue.setContentDescription(item.getAccessibilityValue());

                        if (summaryHolder.availableBalanceCentsLayout != null) {
                            // Available balance takes the opposite styling: split into whole and
                            // cents parts only in the emphasized mode, otherwise secondary size
                            // and color with cents hidden.
                            if (Utils.shouldShowAvailableBalanceEmphasized2()) {
                                String[] amountComponents = item.getFormattedValue().split("\\.");
                                if (amountComponents.length > 1 && !Utils.anyBlank(amountComponents[0], amountComponents[1])) {
                                    summaryHolder.availableBalanceCentsLayout.setVisibility(View.VISIBLE);
                                    summaryHolder.availableBalanceValue.setText(amountComponents[0]);
                                    summaryHolder.availableBalanceCents.setText(Utils.withDotPrefix(amountComponents[1]));
                                    summaryHolder.availableBalanceCents.setTextColor(ColorUtils.getColor(context, item.getValueColor()));
                                    summaryHolder.availableBalanceValue.setTextColor(ColorUtils.getColor(context, item.getValueColor()));
                                } else {
                                    // Without a usable fractional part the cents view is hidden
                                    // and the value view keeps the full text set above.
                                    summaryHolder.availableBalanceCentsLayout.setVisibility(View.GONE);
                                }
                            } else {
                                summaryHolder.availableBalanceCentsLayout.setVisibility(View.GONE);
                                summaryHolder.availableBalanceValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.transaction_header_secondary_amount_size));
                                summaryHolder.availableBalanceValue.setTextColor(context.getColor(R.color.account_secondary_amount));
                            }
                        }
                        break;

                    // Statement balance, due date and due amount each also reveal the shared loan
                    // block that holds their rows.
                    case STATEMENT_BALANCE_AMOUNT:
                        summaryHolder.loanLayout.setVisibility(View.VISIBLE);
                        summaryHolder.statementBalanceRow.setVisibility(View.VISIBLE);
                        summaryHolder.statementBalanceLabel.setText(item.getLabel());
                        summaryHolder.statementBalanceLabel.setContentDescription(item.getDisplayLabel());
                        summaryHolder.statementBalanceValue.setText(item.getFormattedValue());
                        summaryHolder.statementBalanceValue.setContentDescription(item.getAccessibilityValue());
                        break;

                    case DUE_DATE:
                        summaryHolder.loanLayout.setVisibility(View.VISIBLE);
                        summaryHolder.dueDateRow.setVisibility(View.VISIBLE);
                        summaryHolder.dueDateLabel.setText(item.getLabel());
                        summaryHolder.dueDateLabel.setContentDescription(item.getDisplayLabel());
                        summaryHolder.dueDateValue.setText(item.getFormattedValue());
                        summaryHolder.dueDateValue.setContentDescription(item.getAccessibilityValue());
                        break;

                    case DUE_AMOUNT:
                        summaryHolder.loanLayout.setVisibility(View.VISIBLE);
                        summaryHolder.dueAmountRow.setVisibility(View.VISIBLE);
                        summaryHolder.dueAmountLabel.setText(item.getLabel());
                        summaryHolder.dueAmountLabel.setContentDescription(item.getDisplayLabel());
                        summaryHolder.dueAmountValue.setText(item.getFormattedValue());
                        summaryHolder.dueAmountValue.setContentDescription(item.getAccessibilityValue());
                        break;

                    // Past-due rows are revealed without touching the loan block.
                    case PAST_DUE_DATE:
                        summaryHolder.pastDueDateRow.setVisibility(View.VISIBLE);
                        summaryHolder.pastDueDateLabel.setText(item.getLabel());
                        summaryHolder.pastDueDateLabel.setContentDescription(item.getDisplayLabel());
                        summaryHolder.pastDueDateValue.setText(item.getFormattedValue());
                        summaryHolder.pastDueDateValue.setContentDescription(item.getAccessibilityValue());
                        break;

                    case PAST_DUE_AMOUNT:
                        summaryHolder.pastDueAmountRow.setVisibility(View.VISIBLE);
                        summaryHolder.pastDueAmountLabel.setText(item.getLabel());
                        summaryHolder.pastDueAmountLabel.setContentDescription(item.getDisplayLabel());
                        summaryHolder.pastDueAmountValue.setText(item.getFormattedValue());
                        summaryHolder.pastDueAmountValue.setContentDescription(item.getAccessibilityValue());
                        break;

                    case SHOW_PAST_DUE_WARNING_ICON:
                        summaryHolder.pastDueWarningIcon.setVisibility(View.VISIBLE);
                        break;
                }
            }

            // The additional-details section appears only when the native account carries a
            // non-empty list of additional attributes; each link of the chain is null-checked
            // before the next call.
            if (accountViewModel.nativeAccount != null && accountViewModel.nativeAccount.getAdditionalAttributes() != null
                    && accountViewModel.nativeAccount.getAdditionalAttributes().getItems() != null
                    && !accountViewModel.nativeAccount.getAdditionalAttributes().getItems().isEmpty()) {
                summaryHolder.additionalDetailsLayout.setVisibility(View.VISIBLE);
                summaryHolder.additionalDetailsButton.setTextColor(ThemeColors.getButtonTextColor());
                // The click listener is registered on the button found inside the layout and
                // receives this adapter and the account.
                summaryHolder.additionalDetailsLayout.findViewById(R.id.show_additional_account_details_button).setOnClickListener(new ActionClickListener(1, this, account));
            }
        } else if (holder instanceof TransactionViewHolder) {
            TransactionViewHolder transactionHolder = (TransactionViewHolder) holder;

            // Display strings come from this shared handler; when it returns null every string
            // below stays empty, so description, balance, interest and principal views end up
            // hidden and the amount is blank.
            TransactionHistoryHandler accountHistoryData = TransactionHistoryHandler.getAccountHistoryData();
            // Uses the offset index, so with the header shown position 1 reads items.get(0).
            HistoryItem transactionItem = (HistoryItem) items.get(headerOffset);
            // Section-header entries are bound by HeaderViewHolder; this guard leaves the row
            // untouched if one reaches a transaction holder.
            if (!(transactionItem instanceof HistoryRowHeader)) {
                boolean hasCheckImage = transactionItem.hasCheckImage();
                boolean hasDepositSlip = transactionItem.hasDepositSlipImage();
                boolean isPending = transactionItem.isPending();
                boolean isCredit = transactionItem.isCreditTransaction();

                // The view model is built here when the summary row has not been bound yet; see
                // accountViewModel.
                if (accountViewModel == null) {
                    accountViewModel = new AccountMapper(account);
                }
                boolean isLoanAccount = false;
                if (accountViewModel != null && accountViewModel.account != null) {
                    // Loan and tiered-loan categories count as loans, and only they show the
                    // interest and principal split.
                    EnumSet<Account.AccountCategoryEnum> set = EnumSet.of(Account.AccountCategoryEnum.LOAN, Account.AccountCategoryEnum.TIERED_LOAN);
                    isLoanAccount = set.contains(accountViewModel.account.getAccountCategoryEnum());
                }

                String amountToInterest = "";
                String amountToPrincipal = "";
                String description = "";
                String displayAmount = "";
                String accessibilityAmount = "";
                String displayBalance = "";
                String accessibilityBalance = "";

                if (accountHistoryData != null) {
                    // Line-of-credit loans are flagged by comparing the account type to the enum
                    // name, and the flag is passed to the handler's description lookup.
                    boolean isLineOfCreditLoan = account.getAccountType().equals(Account.AccountTypeEnum.LINE_OF_CREDIT_LOAN.name());
                    description = accountHistoryData.getDescriptionForTransactionFiltered(transactionItem, isLineOfCreditLoan);
                    displayAmount = accountHistoryData.getDisplayAmount(transactionItem);
                    accessibilityAmount = accountHistoryData.getAccessibilityAmount(transactionItem);
                    displayBalance = accountHistoryData.getDisplayBalance(transactionItem);
                    accessibilityBalance = accountHistoryData.getAccessibilityBalance(transactionItem);
                    amountToInterest = accountHistoryData.getPaymentAmountToInterest(transactionItem);
                    amountToPrincipal = accountHistoryData.getPaymentAmountToPrincipal(transactionItem);
                }

                // Views are hidden before being conditionally shown because RecyclerView reuses
                // holders; without the reset a recycled row could keep a previous transaction's
                // interest amount.
                transactionHolder.interestAmountText.setVisibility(View.GONE);
                transactionHolder.interestAmount.setVisibility(View.GONE);
                // The interest split shows only for loan accounts with a non-blank amount.
                if (!Utils.isBlank(amountToInterest) && isLoanAccount) {
                    transactionHolder.interestAmountText.setVisibility(View.VISIBLE);
                    transactionHolder.interestAmount.setVisibility(View.VISIBLE);
                    transactionHolder.interestAmountText.setText(R.string.account_details_amount_to_interest_text);
                    transactionHolder.interestAmountText.setContentDescription(Utils.getStringResource(R.string.account_details_amount_to_interest_text));
                    transactionHolder.interestAmount.setText(amountToInterest);
                    transactionHolder.interestAmount.setContentDescription(amountToInterest);
                }

                // Same reset-then-show pattern for the principal split.
                transactionHolder.principalAmountText.setVisibility(View.GONE);
                transactionHolder.principalAmount.setVisibility(View.GONE);
                if (!Utils.isBlank(amountToPrincipal) && isLoanAccount) {
                    transactionHolder.principalAmountText.setVisibility(View.VISIBLE);
                    transactionHolder.principalAmount.setVisibility(View.VISIBLE);
                    transactionHolder.principalAmountText.setText(R.string.account_details_amount_to_principal_text);
                    transactionHolder.principalAmountText.setContentDescription(Utils.getStringResource(R.string.account_details_amount_to_principal_text));
                    transactionHolder.principalAmount.setText(amountToPrincipal);
                    transactionHolder.principalAmount.setContentDescription(amountToPrincipal);
                }

                // Pending and posted rows get different typefaces, applied alike to description,
                // amount, balance and date.
                Typeface typeface = isPending
                        ? CustomFontResolver.getTypefaceByIndex(Utils.appContext, 8)
                        : CustomFontResolver.getTypefaceByIndex(Utils.appContext, 13);

                // An empty description hides the view instead of leaving a blank line.
                if (TextUtils.isEmpty(description)) {
                    transactionHolder.description.setVisibility(View.GONE);
                } else {
                    transactionHolder.description.setVisibility(View.VISIBLE);
                    transactionHolder.description.setTypeface(typeface);
                    transactionHolder.description.setText(description);
                }
                transactionHolder.amount.setTypeface(typeface);
                transactionHolder.amount.setText(displayAmount);
                transactionHolder.amount.setContentDescription(accessibilityAmount);

                // Credits use the primary amount color, every other transaction mid grey.
                if (isCredit) {
                    transactionHolder.amount.setTextColor(Utils.getColorResource(R.color.account_primary_amount));
                } else {
                    transactionHolder.amount.setTextColor(Utils.getColorResource(R.color.mid_grey));
                }
                // Balance stays hidden unless the handler supplies text.
                transactionHolder.balanceAmount.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(displayBalance)) {
                    transactionHolder.balanceAmount.setVisibility(View.VISIBLE);
                    transactionHolder.balanceAmount.setTypeface(typeface);
                    transactionHolder.balanceAmount.setText(displayBalance);
                    transactionHolder.balanceAmount.setContentDescription(accessibilityBalance);
                }

                if (isPending) {
                    String pendingLabel = Utils.getStringResource(R.string.Pending);
                    // Pending rows show the upper-cased Pending string in the date slot, or "---"
                    // when that resource is blank.
                    String displayText = Utils.isBlank(pendingLabel) ? "---" : pendingLabel.toUpperCase();
                    transactionHolder.transactionDate.setVisibility(View.VISIBLE);
                    transactionHolder.transactionDate.setTypeface(typeface);
                    transactionHolder.transactionDate.setText(displayText);
                    transactionHolder.transactionDate.setContentDescription(displayText);
                } else {
                    // Posted rows show the parsed date as abbreviated month, two-digit day and
                    // four-digit year, upper-cased; if the result is empty the date view's
                    // visibility is left as it was.
                    String formattedDate = DateFormatter.format("MMM dd, yyyy", transactionItem.getParsedTransactionDate()).toUpperCase();
                    if (!TextUtils.isEmpty(formattedDate)) {
                        transactionHolder.transactionDate.setVisibility(View.VISIBLE);
                        transactionHolder.transactionDate.setTypeface(typeface);
                        transactionHolder.transactionDate.setText(formattedDate);
                        transactionHolder.transactionDate.setContentDescription(formattedDate);
                    }
                }

                // Deposit slips are offered only when the launch setting depositSlipEnabled is
                // present and parses as true.
                boolean enableDepositSlip = AppLaunchTimes.getValue(0, "depositSlipEnabled") != null &&
                        Boolean.parseBoolean(AppLaunchTimes.getValue(0, "depositSlipEnabled"));

                // Because && binds tighter than ||, the pending test applies only to the
                // deposit-slip half: a pending row whose check image canShowCheckImage accepts
                // still shows the icon.
                if ((hasCheckImage && canShowCheckImage(headerOffset)) || (hasDepositSlip && enableDepositSlip) && !isPending) {
                    transactionHolder.checkImage.setVisibility(View.VISIBLE);
                    // The tag holds the item index, not the adapter position.
                    transactionHolder.checkImage.setTag(headerOffset);
                    // The icon's spoken label reuses the transaction description.
                    transactionHolder.checkImage.setContentDescription(description);
                } else {
                    transactionHolder.checkImage.setVisibility(View.GONE);
                }
            }
        } else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            headerOffset = (showHeader && position > 0) ? position - 1 : position;
            // Section headers take their text from the HistoryRowHeader entry and the theme's
            // header background color.
            HistoryItem item = (HistoryItem) items.get(headerOffset);
            if (item instanceof HistoryRowHeader) {
                HistoryRowHeader historyRowHeader = (HistoryRowHeader) item;
                headerHolder.headerText.setText(historyRowHeader.getHeader());
                headerHolder.headerText.setBackgroundColor(ThemeColors.getHeaderBackgroundColor());
            }
        }
    }
    /**
     * Stores the parent's context in the field summary binding reads, then inflates one layout per
     * view type; any type not listed falls through to the progress footer.
     */
    @Override public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.transaction_history_row, parent, false);
            return new TransactionViewHolder(view);
        } else if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.account_history_header, parent, false);
            // Both balance sublayouts are inflated without attaching, then added to the dynamic
            // fields container in an order set by the emphasized-available flag.
            View availableBalanceLayout = LayoutInflater.from(context).inflate(R.layout.account_summary_available_balance_layout, parent, false);
            View currentBalanceLayout = LayoutInflater.from(context).inflate(R.layout.account_summary_current_balance_layout, parent, false);
            ViewGroup fieldsLayout = (ViewGroup) view.findViewById(R.id.account_summary_dynamic_fields_layout);

            // In the emphasized mode the available balance comes first, otherwise current balance
            // leads.
            if (Utils.shouldShowAvailableBalanceEmphasized2()) {
                fieldsLayout.addView(availableBalanceLayout);
                fieldsLayout.addView(currentBalanceLayout);
            } else {
                fieldsLayout.addView(currentBalanceLayout);
                fieldsLayout.addView(availableBalanceLayout);
            }

            // The holder is built after the sublayouts are added, so its lookups through itemView
            // can reach views inside them.
            return new AccountSummaryViewHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.account_history_list_header, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_bar_item, parent, false);
            return new ProgressViewHolder(view);
        }
    }
    /**
     * Holds the single text view of a section-header row.
     */
    public static final class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final TextView headerText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerText = itemView.findViewById(R.id.transaction_header_text);
        }
    }
    /**
     * Holds the footer's progress bar, which binding sets indeterminate every time.
     */
    public static final class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public ProgressViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progress_bar_item);
        }
    }
    /**
     * Caches every view of the summary row so binding only sets text, colors and visibility.
     */
    public static final class AccountSummaryViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout pastDueInfoLayout;
        public AccountTitleView accountTitleView;
        public LinearLayout loanLayout;
        public LinearLayout currentBalanceRow;
        public TextView currentBalanceLabel;
        public TextView currentBalanceValue;
        public TextView currentBalanceCents;
        public LinearLayout currentBalanceCentsLayout;
        public LinearLayout availableBalanceRow;
        public TextView availableBalanceLabel;
        public TextView availableBalanceValue;
        public TextView availableBalanceCents;
        public LinearLayout availableBalanceCentsLayout;
        public LinearLayout statementBalanceRow;
        public TextView statementBalanceLabel;
        public TextView statementBalanceValue;
        public LinearLayout dueDateRow;
        public TextView dueDateLabel;
        public TextView dueDateValue;
        public LinearLayout dueAmountRow;
        public TextView dueAmountLabel;
        public TextView dueAmountValue;
        public LinearLayout pastDueDateRow;
        public TextView pastDueDateLabel;
        public TextView pastDueDateValue;
        public LinearLayout pastDueAmountRow;
        public TextView pastDueAmountLabel;
        public TextView pastDueAmountValue;
        public ImageView pastDueWarningIcon;
        public LinearLayout additionalDetailsLayout;
        public Button additionalDetailsButton;
        public AccountSummaryViewHolder(View itemView) {
            super(itemView);
            currentBalanceLabel = itemView.findViewById(R.id.account_current_balance_label);
            accountTitleView = itemView.findViewById(R.id.account_summary_account_title_view);
            pastDueInfoLayout = itemView.findViewById(R.id.account_past_due_info_layout);
            loanLayout = itemView.findViewById(R.id.account_list_loan_layout);

            // Balance, statement and due fields are searched within their own row views rather
            // than the whole item.
            currentBalanceRow = itemView.findViewById(R.id.account_current_balance_row);
            currentBalanceLabel = currentBalanceRow.findViewById(R.id.account_current_balance_label);
            currentBalanceValue = currentBalanceRow.findViewById(R.id.account_current_balance_value);
            currentBalanceCents = currentBalanceRow.findViewById(R.id.account_current_balance_value_cents);
            currentBalanceCentsLayout = currentBalanceRow.findViewById(R.id.linear_for_cents_current_balance);

            availableBalanceRow = itemView.findViewById(R.id.account_available_balance_row);
            availableBalanceLabel = availableBalanceRow.findViewById(R.id.account_available_balance_label);
            availableBalanceValue = availableBalanceRow.findViewById(R.id.account_available_balance_value);
            availableBalanceCents = availableBalanceRow.findViewById(R.id.account_available_balance_value_cents);
            availableBalanceCentsLayout = availableBalanceRow.findViewById(R.id.linear_for_cents_available_balance);

            statementBalanceRow = itemView.findViewById(R.id.account_statement_balance_row);
            statementBalanceLabel = statementBalanceRow.findViewById(R.id.account_statement_balance_label);
            statementBalanceValue = statementBalanceRow.findViewById(R.id.account_statement_balance_value);

            dueDateRow = itemView.findViewById(R.id.account_due_date_row);
            dueDateLabel = dueDateRow.findViewById(R.id.account_due_date_label);
            dueDateValue = dueDateRow.findViewById(R.id.account_due_date_value);

            dueAmountRow = itemView.findViewById(R.id.account_due_amount_row);
            dueAmountLabel = dueAmountRow.findViewById(R.id.account_due_amount_label);
            dueAmountValue = dueAmountRow.findViewById(R.id.account_due_amount_value);

            // Past-due fields are searched across the whole item view.
            pastDueDateRow = itemView.findViewById(R.id.account_past_due_date_row);
            pastDueDateLabel = itemView.findViewById(R.id.account_past_due_date_label);
            pastDueDateValue = itemView.findViewById(R.id.account_past_due_date_value);

            pastDueAmountRow = itemView.findViewById(R.id.account_past_due_amount_row);
            pastDueAmountLabel = itemView.findViewById(R.id.account_past_due_amount_label);
            pastDueAmountValue = itemView.findViewById(R.id.account_past_due_amount_value);

            pastDueWarningIcon = itemView.findViewById(R.id.account_past_due_warning_icon);

            additionalDetailsLayout = itemView.findViewById(R.id.show_additional_account_details);
            // The button is looked up inside the additional-details layout, so that layout must be
            // present in the summary view or this call throws.
            additionalDetailsButton = additionalDetailsLayout.findViewById(R.id.show_additional_account_details_button);
        }
    }
    /**
     * Inner rather than static, so clicks can read items, showHeader and canShowCheckImage of the
     * owning adapter.
     */
    public final class TransactionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final AppCompatTextView description;
        public final AppCompatTextView amount;
        public final AppCompatTextView transactionDate;
        public final AppCompatTextView balanceAmount;
        public final ImageView checkImage;
        public final AppCompatTextView principalAmount;
        public final AppCompatTextView interestAmount;
        public final AppCompatTextView interestAmountText;
        public final AppCompatTextView principalAmountText;

        public TransactionViewHolder(View itemView) {
            super(itemView);
            this.description = itemView.findViewById(R.id.txt_description);
            this.amount = itemView.findViewById(R.id.txt_amount);
            this.transactionDate = itemView.findViewById(R.id.txt_transaction_date);
            this.balanceAmount = itemView.findViewById(R.id.txt_balance_amount);
            this.checkImage = itemView.findViewById(R.id.img_check);
            this.principalAmount = itemView.findViewById(R.id.txt_payment_to_principal_amount);
            this.interestAmount = itemView.findViewById(R.id.txt_payment_to_interest_amount);
            this.interestAmountText = itemView.findViewById(R.id.payment_to_interest_amount_text);
            this.principalAmountText = itemView.findViewById(R.id.payment_to_principal_amount_text);
            // The check icon starts hidden; binding decides whether to show it.
            checkImage.setVisibility(View.GONE);
            // The whole row is the click target, not just the check icon.
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            TransactionHistoryHandler accountHistoryData = TransactionHistoryHandler.getAccountHistoryData();
            // Converts the layout position to an item index the same way binding does; a holder
            // with no position gives -1, which stays negative and fails the guard below, so the
            // click is ignored.
            int adjustedPosition = getLayoutPosition();
            if (showHeader && adjustedPosition > 0) {
                adjustedPosition--;
            }
            // Clicks do nothing while the shared handler is missing.
            if (accountHistoryData != null && adjustedPosition >= 0) {
                HistoryItem item = (HistoryItem) items.get(adjustedPosition);
                // Check images take priority, so a row qualifying for both opens only the check
                // screen; deposit slips need the same launch setting as binding and a posted
                // transaction.
                if (canShowCheckImage(adjustedPosition)) {
                    showCheckImage(v, adjustedPosition, accountHistoryData);
                } else if (item.hasDepositSlipImage() && (AppLaunchTimes.getValue(0, "depositSlipEnabled") != null && Boolean.parseBoolean(AppLaunchTimes.getValue(0, "depositSlipEnabled"))) && !item.isPending()) {
                    showDepositSlip(v, adjustedPosition);
                }
            }
        }
        /**
         * Opens the check-image screen with the item's account id and its place in the handler's
         * check list.
         */
        private void showCheckImage(View view, int adjustedPosition, TransactionHistoryHandler accountHistoryData) {
            Context context = view.getContext();
            HistoryItem transactionItem = (HistoryItem) items.get(adjustedPosition);
            if (context != null && transactionItem != null) {
                String accountId = transactionItem.getAccountId();
                // This index is the item's place in the handler's check list, not in items;
                // List.indexOf gives -1 when the item is not in it.
                int position = accountHistoryData.getCheckList().indexOf(transactionItem);
                Intent displayImage = new Intent(context, CheckImageDisplayActivity.class);
                displayImage.putExtra("KEY_ACCOUNT_ID", accountId);
                displayImage.putExtra("KEY_POSITION", position);
                context.startActivity(displayImage);
            }
        }
        /**
         * Opens the deposit-slip screen with the account id, slip identifier, date and amount of
         * the tapped item.
         */
        private void showDepositSlip(View view, int adjustedPosition) {
            Context context = view.getContext();
            HistoryItem transactionItem = (HistoryItem) items.get(adjustedPosition);
            if (context != null && transactionItem != null) {
                Intent displayImage = new Intent(context, DepositSlipImageActivity.class);
                Date parsedTransactionDate = transactionItem.getParsedTransactionDate();
                // The date goes out as year-month-day, or null when the item has no parsed date.
                String depositDate = parsedTransactionDate != null ? DateFormatter.format("yyyy-MM-dd", parsedTransactionDate) : null;
                displayImage.putExtra("DEPOSIT_ACCOUNT_ID", transactionItem.getAccountId());
                displayImage.putExtra("DEPOSIT_SLIP_IDENTIFIER", transactionItem.getDepositSlipIdentifier());
                displayImage.putExtra("DEPOSIT_SLIP_DATE", depositDate);
                // The amount is passed as text through String.valueOf.
                displayImage.putExtra("DEPOSIT_SLIP_AMOUNT", String.valueOf(transactionItem.getAmount()));
                context.startActivity(displayImage);
            }
        }
    }
}
