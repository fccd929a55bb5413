/*
 * Feeds a RecyclerView with one row per account, then optionally an HTML cross-sell card, then a
 * footer row. getItemCount and getItemViewType share one layout rule: positions below
 * accounts.size() are accounts, the position equal to that size is the cross-sell card when the
 * data source enables it, and any later position is the footer. onCreateViewHolder inflates and
 * wires a holder for each type, and onBindViewHolder fills it from an AccountMapper, the data
 * source or app settings. Taps on an account row go through AccountViewHolder.onClick, which
 * updates the host fragment, the session and the selection state that binding also reads.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.TransferActivity;
import com.banking.bankinglibrary.analytics.IfsAppSection;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.components.AccountTitleView;
import com.banking.bankinglibrary.components.XSellWebView;
import com.banking.bankinglibrary.model.datacontainer.AppSettingsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.utils.Utils;

import app.accounts.detail.AccountMapper;
import app.common.AccountDataSource;
import app.common.AccountManagerHolder;
import tracking.AnalyticsTracker;
import app.listeners.AccountDetailsFragment;
import app.listeners.AccountDetailsFragment.AccountsFragmentHost;
import app.listeners.CallbackAdapter;
import session.SessionManager;
import compat.ColorUtils;

import java.util.EnumSet;
import java.util.List;

/**
 * App-specific adapter to be used for presenting a list of accounts in a scrollable list (RecyclerView). Can also contain an optional footer section that
 * contains static text and an optional x-sell card.
 */
public final class AccountListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
  /**
   * Callback interface class to process view clicks
   */
  public interface AccountClickListener
  {
  }

  /**
   * Used for inflation, resources and colors, and for starting TransferActivity from the pay
   * button.
   */
  public final Context context;
  /**
   * Backs the account rows: index i of this list is adapter position i for every position below
   * its size. The pay button reads its account from here, while a row tap reads the fragment's
   * summary list at the same index, so the two lists must be in the same order.
   */
  public final List<Account> accounts;

  /**
   * Holder whose card is currently drawn as selected. Binding and clicks both set it, so the
   * previous card can be deselected when another is chosen. Binding clears it when that holder is
   * rebound to a different position.
   */
  public AccountViewHolder selectedHolder;

  //Click Listener
  public final AccountClickListener clickListener;

  //Data source
  public final AccountDataSource dataSource;

  /**
   * Adds a footer slot to the item count; the footer's content is made visible only when
   * hasDepositAccount is also true.
   */
  public final boolean showFooter;

  /**
   * State Variables
   */
  public boolean hasDepositAccount;

  /**
   * Adapter position to highlight. onClick overwrites it with the tapped position even when
   * selectable is false.
   */
  public int selectedPosition;
  /**
   * When false, cards are never marked selected, although a tap still updates selectedPosition and
   * clears the previous card's highlight.
   */
  public final boolean selectable;

  /**
   * Constructor
   *
   * @param context The context within which views are displayed
   * @param accounts The list of {@link Account}s to display
   * @param selectedPosition The position of the selected account (if there is one like in the summary case)
   * @param dataSource The data source used to create the adapter
   * @param clickListener The click listener for the view
   * @param showFooter Whether the footer should be displayed or not
   * @param selectable Whether or not a selecting an account should display differently (account summary)
   */
  public AccountListAdapter(Context context, List<Account> accounts, int selectedPosition, AccountDataSource dataSource, AccountsFragmentHost clickListener,
                            boolean showFooter, boolean selectable)
  {
    this.context = context;
    this.accounts = accounts;
    this.clickListener = clickListener;
    this.showFooter = showFooter;
    this.dataSource = dataSource;
    // Writes the flag onto the shared data source, so getItemCount, getItemViewType and binding
    // all read the same decision: a cross-sell card exists exactly when a cross-sell configuration
    // was supplied.
    this.dataSource.showXSell = this.dataSource.xSellConfig != null;
    this.selectedPosition = selectedPosition;
    this.selectable = selectable;

    // Scans every account once, so the footer content is shown only if at least one listed account
    // is in the deposit category.
    for (Account account : accounts)
    {
      String category = account.getCategory();
      // Rewrites the category with an initial capital and a lower-case rest, so "dEPOSIT" becomes
      // "Deposit". It is then compared with "DEPOSIT" ignoring case, so any casing matches.
      if (AccountListAdapter.DEPOSIT_ACCOUNT_CATEGORY.equalsIgnoreCase(category.substring(0, 1).toUpperCase() + category.substring(1).toLowerCase()))
      {
        this.hasDepositAccount = true;
      }
    }
  }

  @Override
  public int getItemCount()
  {
    boolean footerCategory = this.showFooter ? true : false;
    int xSellSize = this.dataSource.showXSell ? 1 : 0;
    // Example: 3 accounts with footer and cross-sell both on give 3 + 1 + 1 = 5 rows; with both
    // off, the count is just 3.
    return (accounts.size() + (footerCategory ? 1 : 0) + xSellSize);
  }

  @Override
  public int getItemViewType(int position)
  {
    // Example with 3 accounts and cross-sell on: position 3 is the cross-sell card and position 4
    // the footer. With cross-sell off, position 3 is the footer.
    if (position == this.accounts.size() && this.dataSource.showXSell)
    {
      return AccountListAdapter.XSELL_VIEW_TYPE;
    }

    // Every position past the accounts that is not the cross-sell slot maps to the footer type.
    return position < accounts.size() ? AccountListAdapter.ACCOUNT_VIEW_TYPE : AccountListAdapter.FOOTER_VIEW_TYPE;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int i)
  {
    // Dispatches on the holder class that onCreateViewHolder created for the position's view type.
    if (holder instanceof AccountViewHolder)
    {
      AccountViewHolder accountViewHolder = (AccountViewHolder) holder;
      Account acct = (Account) accounts.get(i);
      AccountMapper mapper = new AccountMapper(acct);

      // Header entries skip all of the account binding below.
      if (!acct.getIsHeader())
      {
        accountViewHolder.accountTitleView.setAccountViewModel(mapper);

        // Configure view from ViewModel items
        // Group rows are set to not visible, then if attribute is present it's shown
        accountViewHolder.accountRow.setVisibility(View.GONE);
        accountViewHolder.availableBalanceRow.setVisibility(View.GONE);
        accountViewHolder.loanLayout.setVisibility(View.GONE);
        accountViewHolder.statementBalanceRow.setVisibility(View.GONE);
        accountViewHolder.dueDateRow.setVisibility(View.GONE);
        accountViewHolder.dueAmountRow.setVisibility(View.GONE);
        accountViewHolder.pastDueDateRow.setVisibility(View.GONE);
        accountViewHolder.pastDueAmountRow.setVisibility(View.GONE);
        accountViewHolder.pastDueInfoLayout.setVisibility(View.GONE);
        accountViewHolder.pastDueWarningIcon.setVisibility(View.GONE);

        // The past-due info block is shown when the mapper's native account reports past due; with
        // no native account it stays hidden.
        boolean accountPastDue = mapper.nativeAccount != null ? mapper.nativeAccount.getIsAccountPastDue() : false;
        if (accountPastDue)
        {
          accountViewHolder.pastDueInfoLayout.setVisibility(View.VISIBLE);
        }

        // The pay button appears only when three things hold: the account is a loan or tiered
        // loan, transfers are enabled, and the account can receive transfers. Every other case
        // hides it.
        boolean accountValueIsCalculated = mapper.account != null
            ? EnumSet.of(Account.AccountCategoryEnum.LOAN, Account.AccountCategoryEnum.TIERED_LOAN).contains(mapper.account.getAccountCategoryEnum())
            : false;
        if (accountValueIsCalculated && Utils.isTransferEnabled() && acct.isTransferTo())
        {
          accountViewHolder.payButtonLayout.setVisibility(View.VISIBLE);
        }
        else if (accountViewHolder.payButtonLayout != null)
        {
          accountViewHolder.payButtonLayout.setVisibility(View.GONE);
        }

        // Each summary attribute the mapper returns re-shows its row and fills the label, the
        // value and the accessibility text. Rows for absent attributes stay hidden from the reset
        // above.
        for (AccountMapper.AccountAttributeItem item : mapper.getSummaryItems())
        {
          switch (item.attribute.getType())
          {
            case CURRENT_BALANCE_AMOUNT:
              accountViewHolder.accountRow.setVisibility(View.VISIBLE);
              accountViewHolder.currentBalanceLabel.setText(item.getLabel());
              accountViewHolder.currentBalanceLabel.setContentDescription(item.getDisplayLabel());
              accountViewHolder.currentBalanceValue.setText(item.getFormattedValue());
              accountViewHolder.currentBalanceValue.setContentDescription(item.getAccessibilityValue());

              // The whole-and-cents split applies only when the cell has a separate cents
              // container.
              if (accountViewHolder.currentCentsLayout != null)
              {
                // In emphasized-available mode the current balance is demoted when its label
                // equals the current-balance string resource. The cents are then hidden and the
                // value gets the secondary size and color.
                if (Utils.shouldShowAvailableBalanceEmphasized2() && item.getLabel().equals(Utils.getStringResource(R.string.account_details_current_balance_label)))
                {
                  accountViewHolder.currentCentsLayout.setVisibility(View.GONE);
                  accountViewHolder.currentBalanceValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.transaction_header_secondary_amount_size));
                  accountViewHolder.currentBalanceValue.setTextColor(context.getColor(R.color.account_secondary_amount));
                }
                else {
                  // Splits the formatted amount at the decimal point: "$1,234.56" puts "$1,234" in
                  // the value view and passes "56" to withDotPrefix for the cents view. The dot is
                  // escaped because split takes a regular expression.
                  String[] prettyAmount = item.getFormattedValue().split("\\.");
                  if (prettyAmount.length > 1 && !TextUtils.isEmpty(prettyAmount[0]) && !TextUtils.isEmpty(prettyAmount[1])) {
                    accountViewHolder.currentCentsLayout.setVisibility(View.VISIBLE);
                    accountViewHolder.currentBalanceValue.setText(prettyAmount[0]);
                    accountViewHolder.currentBalanceCents.setText(Utils.withDotPrefix(prettyAmount[1]));
                    accountViewHolder.currentBalanceValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.transaction_header_primary_amount_size));
                    accountViewHolder.currentBalanceValue.setTextColor(ColorUtils.getColor(context, item.getCurrentBalanceColor()));
                    accountViewHolder.currentBalanceCents.setTextColor(ColorUtils.getColor(context, item.getCurrentBalanceColor()));
                  } else {
                    // With no usable fraction, as in "$1,234", the cents container is hidden and
                    // the value keeps the full string set above.
                    accountViewHolder.currentCentsLayout.setVisibility(View.GONE);
                  }
                }
              }
              break;

            case AVAILABLE_BALANCE_AMOUNT:
              accountViewHolder.availableBalanceRow.setVisibility(View.VISIBLE);

              // The double-asterisk footnote marker is attached only while a session is logged in.
              // It matches the footer text, which starts with the same marker.
              String footnoteString = SessionManager.getInstance().isLoggedIn()
                  ? Utils.appContext.getString(R.string.double_asterisk)
                  : "";

              // The visible label and its content description go through the same superscript
              // format and are both parsed as legacy HTML.
              String label = Utils.getFormattedString(R.string.super_script_string, item.getLabel(), footnoteString);
              String accessibilityLabel = Utils.getFormattedString(R.string.super_script_string, item.getDisplayLabel(), footnoteString);

              accountViewHolder.availableBalanceLabel.setText(Html.fromHtml(label, Html.FROM_HTML_MODE_LEGACY));
              accountViewHolder.availableBalanceLabel.setContentDescription(Html.fromHtml(accessibilityLabel, Html.FROM_HTML_MODE_LEGACY));
              accountViewHolder.availableBalanceValue.setText(item.getFormattedValue());
              accountViewHolder.availableBalanceValue.setContentDescription(item.getAccessibilityValue());

              if (accountViewHolder.availableCentsLayout != null) {
                // This branch mirrors the current-balance case. In emphasized mode the available
                // amount gets the cents split and the item's value color; otherwise it gets the
                // secondary size and color.
                if (Utils.shouldShowAvailableBalanceEmphasized2()) {
                  String[] prettyAmount = item.getFormattedValue().split("\\.");
                  // Same decimal split as the current balance, but here blank parts are detected
                  // with Utils.anyBlank.
                  if (prettyAmount.length > 1 && !Utils.anyBlank(prettyAmount[0], prettyAmount[1])) {
                    accountViewHolder.availableCentsLayout.setVisibility(View.VISIBLE);
                    accountViewHolder.availableBalanceValue.setText(prettyAmount[0]);
                    accountViewHolder.availableBalanceCents.setText(Utils.withDotPrefix(prettyAmount[1]));
                    accountViewHolder.availableBalanceCents.setTextColor(ColorUtils.getColor(context, item.getValueColor()));
                    accountViewHolder.availableBalanceValue.setTextColor(ColorUtils.getColor(context, item.getValueColor()));
                  } else {
                    accountViewHolder.availableCentsLayout.setVisibility(View.GONE);
                  }
                } else {
                  accountViewHolder.availableCentsLayout.setVisibility(View.GONE);
                  accountViewHolder.availableBalanceValue.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                          context.getResources().getDimension(R.dimen.transaction_header_secondary_amount_size));
                  accountViewHolder.availableBalanceValue.setTextColor(context.getColor(R.color.account_secondary_amount));
                }
              }
              break;

            // The statement, due-date and due-amount cases each also make loanLayout visible,
            // since the reset hid it.
            case STATEMENT_BALANCE_AMOUNT:
              accountViewHolder.loanLayout.setVisibility(View.VISIBLE);
              accountViewHolder.statementBalanceRow.setVisibility(View.VISIBLE);
              accountViewHolder.statementBalanceLabel.setText(item.getLabel());
              accountViewHolder.statementBalanceLabel.setContentDescription(item.getDisplayLabel());
              accountViewHolder.statementBalanceValue.setText(item.getFormattedValue());
              accountViewHolder.statementBalanceValue.setContentDescription(item.getAccessibilityValue());
              break;

            case DUE_DATE:
              accountViewHolder.loanLayout.setVisibility(View.VISIBLE);
              accountViewHolder.dueDateRow.setVisibility(View.VISIBLE);
              accountViewHolder.dueDateLabel.setText(item.getLabel());
              accountViewHolder.dueDateLabel.setContentDescription(item.getDisplayLabel());
              accountViewHolder.dueDateValue.setText(item.getFormattedValue());
              accountViewHolder.dueDateValue.setContentDescription(item.getAccessibilityValue());
              break;

            case DUE_AMOUNT:
              accountViewHolder.loanLayout.setVisibility(View.VISIBLE);
              accountViewHolder.dueAmountRow.setVisibility(View.VISIBLE);
              accountViewHolder.dueAmountLabel.setText(item.getLabel());
              accountViewHolder.dueAmountLabel.setContentDescription(item.getDisplayLabel());
              accountViewHolder.dueAmountValue.setText(item.getFormattedValue());
              accountViewHolder.dueAmountValue.setContentDescription(item.getAccessibilityValue());
              break;

            // The past-due date and amount cases leave loanLayout as it is.
            case PAST_DUE_DATE:
              accountViewHolder.pastDueDateRow.setVisibility(View.VISIBLE);
              accountViewHolder.pastDueDateLabel.setText(item.getLabel());
              accountViewHolder.pastDueDateLabel.setContentDescription(item.getDisplayLabel());
              accountViewHolder.pastDueDateValue.setText(item.getFormattedValue());
              accountViewHolder.pastDueDateValue.setContentDescription(item.getAccessibilityValue());
              break;

            case PAST_DUE_AMOUNT:
              accountViewHolder.pastDueAmountRow.setVisibility(View.VISIBLE);
              accountViewHolder.pastDueAmountLabel.setText(item.getLabel());
              accountViewHolder.pastDueAmountLabel.setContentDescription(item.getDisplayLabel());
              accountViewHolder.pastDueAmountValue.setText(item.getFormattedValue());
              accountViewHolder.pastDueAmountValue.setContentDescription(item.getAccessibilityValue());
              break;

            // Only the icon's visibility changes; no text is set.
            case SHOW_PAST_DUE_WARNING_ICON:
              accountViewHolder.pastDueWarningIcon.setVisibility(View.VISIBLE);
              break;
          }
        }

        // Cell layouts without a card-details view skip selection styling entirely.
        final View accountCardDetails = accountViewHolder.accountCardDetails;
        if (accountCardDetails != null)
        {
          // The bound position is the selected one, so the card is highlighted and the holder
          // remembered.
          if (i == selectedPosition && selectable)
          {
            accountCardDetails.setSelected(true);
            this.selectedHolder = accountViewHolder;
          }
          else if (accountViewHolder.equals(this.selectedHolder))
          {
            // A recycled holder that was highlighted for another position loses both the highlight
            // and the reference. A later click then does not deselect a card that now shows a
            // different account.
            this.selectedHolder = null;
            accountCardDetails.setSelected(false);
          }
        }

      }
    }
    else if (holder instanceof FooterViewHolder)
    {
      FooterViewHolder viewHolder = (FooterViewHolder) holder;

      //Setup footer
      viewHolder.footerView.setVisibility(View.GONE);
      // The footer row is counted whenever showFooter is set, but it stays GONE unless a deposit
      // account exists. Its text is the double-asterisk marker, a space, then the Reg DD text from
      // app settings.
      if (hasDepositAccount && showFooter)
      {
        viewHolder.footerView.setVisibility(View.VISIBLE);
        AppSettingsDataContainer instance = AppSettingsDataContainer.getInstance();
        viewHolder.footerText.setText(String.format("%s %s", context.getString(R.string.double_asterisk), instance.getRegDDText()));
      }
    }
    else if (holder instanceof XSellViewHolder)
    {
      XSellViewHolder xSellViewHolder = (XSellViewHolder) holder;

      // The loaded flag makes the web content load once per holder; later rebinds of the same
      // holder leave the card untouched.
      if (!xSellViewHolder.loaded)
      {
        if (xSellViewHolder.parentView != null)
        {
          // Scale is the card's height-to-width ratio.
          double scale = this.dataSource.getXSellScale();

          // Measures the card at the parent's exact width with unconstrained height, so a measured
          // width is available before the card has been laid out.
          xSellViewHolder.itemView.measure(
                  View.MeasureSpec.makeMeasureSpec(xSellViewHolder.parentView.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                  View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)

          );

          ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) xSellViewHolder.itemView.getLayoutParams();
          // Height is content width times scale, rounded up. For example, a width of 1080 px,
          // margins of 16 px on each side and a scale of 0.5 give ceil(1048 × 0.5) = 524 px. A
          // zero or negative result leaves the layout height unchanged.
          int extHeight = (int) Math.ceil((xSellViewHolder.itemView.getMeasuredWidth() - lp.leftMargin - lp.rightMargin) * scale);
          if (extHeight > 0)
          {
            xSellViewHolder.itemView.getLayoutParams().height = extHeight;
          }
        }

        xSellViewHolder.webView.setOnFinishListener(new CallbackAdapter(xSellViewHolder, 1));
        // The HTML is Base64-encoded and loaded with the "base64" encoding, so characters such as
        // '#' or '%' in the markup are not read as URL syntax by WebView.loadData.
        xSellViewHolder.webView.loadData(Base64.encodeToString(this.dataSource.getXSellHtml().getBytes(), Base64.DEFAULT), "text/html", "base64");

        // Set right after the load starts, so rebinding does not reload.
        xSellViewHolder.loaded = true;
      }
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
  {
    RecyclerView.ViewHolder holder;

    // The view type from getItemViewType picks the layout; any unknown type falls through to the
    // account cell.
    switch (i)
    {
      case FOOTER_VIEW_TYPE:
        View view;

        // The footer layout depends on whether the account manager URL is valid. Both layouts must
        // contain account_info_footer_text for binding to set the footer text.
        final String footerUrl = AccountManagerHolder.getUrl();

        // Use the card footer layout if the footer URL is valid
        if (Utils.isValidUrl(footerUrl))
        {
          view = LayoutInflater.from(context).inflate(R.layout.account_detail_footer_card, viewGroup, false);
        }
        else
        {
          view = LayoutInflater.from(context).inflate(R.layout.account_detail_footer, viewGroup, false);
        }

        holder = new FooterViewHolder(view);
        ((FooterViewHolder)holder).footerView = view;
        ((FooterViewHolder)holder).footerText = view.findViewById(R.id.account_info_footer_text);
        break;

      case XSELL_VIEW_TYPE:

        View xsellView = LayoutInflater.from(context).inflate(R.layout.account_detail_xsell_card, viewGroup, false);
        // The parent is kept so binding can size the card against its width.
        holder = new XSellViewHolder(xsellView, viewGroup);

        ((XSellViewHolder)holder).webView = xsellView.findViewById(R.id.xsell_browser);
        ((XSellViewHolder)holder).progressIndicator = xsellView.findViewById(R.id.xsell_progress_indicator);
        break;

      case ACCOUNT_VIEW_TYPE:
      default:

        View itemView = LayoutInflater.from(context).inflate(R.layout.account_list_cell, viewGroup, false);

        // The two balance sub-layouts are added in an order that depends on the mode. In
        // emphasized mode the available balance comes first, otherwise the current balance does,
        // matching which one binding styles as primary.
        ViewGroup dynamicFields = itemView.findViewById(R.id.account_summary_dynamic_fields_layout);

        View accountFieldsSecondaryAmountAboveCurrentBalance = LayoutInflater.from(context).inflate(R.layout.account_summary_available_balance_layout, viewGroup, false);
        View accountFieldsCurrentBalance = LayoutInflater.from(context).inflate(R.layout.account_summary_current_balance_layout, viewGroup, false);
        if (Utils.shouldShowAvailableBalanceEmphasized2())
        {
          dynamicFields.addView(accountFieldsSecondaryAmountAboveCurrentBalance);
          dynamicFields.addView(accountFieldsCurrentBalance);
        }
        else {
          dynamicFields.addView(accountFieldsCurrentBalance);
          dynamicFields.addView(accountFieldsSecondaryAmountAboveCurrentBalance);
        }

        // Any lookup may return null when the cell layout lacks that view. Binding null-checks the
        // cents layouts, card details and pay button layout.
        holder = new AccountViewHolder(itemView);
        ((AccountViewHolder)holder).accountTitleView = itemView.findViewById(R.id.account_summary_account_title_view);
        ((AccountViewHolder)holder).accountRow = itemView.findViewById(R.id.account_current_balance_row);
        ((AccountViewHolder)holder).currentBalanceLabel = itemView.findViewById(R.id.account_current_balance_label);
        ((AccountViewHolder)holder).currentBalanceValue = itemView.findViewById(R.id.account_current_balance_value);
        ((AccountViewHolder)holder).currentBalanceCents = itemView.findViewById(R.id.account_current_balance_value_cents);
        ((AccountViewHolder)holder).availableBalanceRow = itemView.findViewById(R.id.account_available_balance_row);
        ((AccountViewHolder)holder).availableBalanceLabel = itemView.findViewById(R.id.account_available_balance_label);
        ((AccountViewHolder)holder).availableBalanceValue = itemView.findViewById(R.id.account_available_balance_value);
        ((AccountViewHolder)holder).availableBalanceCents = itemView.findViewById(R.id.account_available_balance_value_cents);
        ((AccountViewHolder)holder).loanLayout = itemView.findViewById(R.id.account_list_loan_layout);
        ((AccountViewHolder)holder).statementBalanceRow = itemView.findViewById(R.id.account_statement_balance_row);
        ((AccountViewHolder)holder).statementBalanceLabel = itemView.findViewById(R.id.account_statement_balance_label);
        ((AccountViewHolder)holder).statementBalanceValue = itemView.findViewById(R.id.account_statement_balance_value);
        ((AccountViewHolder)holder).dueDateRow = itemView.findViewById(R.id.account_due_date_row);
        ((AccountViewHolder)holder).dueDateLabel = itemView.findViewById(R.id.account_due_date_label);
        ((AccountViewHolder)holder).dueDateValue = itemView.findViewById(R.id.account_due_date_value);
        ((AccountViewHolder)holder).dueAmountRow = itemView.findViewById(R.id.account_due_amount_row);
        ((AccountViewHolder)holder).dueAmountLabel = itemView.findViewById(R.id.account_due_amount_label);
        ((AccountViewHolder)holder).dueAmountValue = itemView.findViewById(R.id.account_due_amount_value);
        ((AccountViewHolder)holder).pastDueDateRow = itemView.findViewById(R.id.account_past_due_date_row);
        ((AccountViewHolder)holder).pastDueDateLabel = itemView.findViewById(R.id.account_past_due_date_label);
        ((AccountViewHolder)holder).pastDueDateValue = itemView.findViewById(R.id.account_past_due_date_value);
        ((AccountViewHolder)holder).pastDueAmountRow = itemView.findViewById(R.id.account_past_due_amount_row);
        ((AccountViewHolder)holder).pastDueAmountLabel = itemView.findViewById(R.id.account_past_due_amount_label);
        ((AccountViewHolder)holder).pastDueAmountValue = itemView.findViewById(R.id.account_past_due_amount_value);
        ((AccountViewHolder)holder).pastDueInfoLayout = itemView.findViewById(R.id.account_past_due_info_layout);
        ((AccountViewHolder)holder).pastDueWarningIcon = itemView.findViewById(R.id.account_past_due_warning_icon);
        ((AccountViewHolder)holder).accountCardDetails = itemView.findViewById(R.id.account_card_details);
        ((AccountViewHolder)holder).currentCentsLayout = itemView.findViewById(R.id.linear_for_cents_current_balance);
        ((AccountViewHolder)holder).availableCentsLayout = itemView.findViewById(R.id.linear_for_cents_available_balance);
        ((AccountViewHolder)holder).payButtonLayout = itemView.findViewById(R.id.pay_button_layout);
        // The holder is the click listener for both the pay button and the whole row; onClick
        // tells them apart by whether the clicked view is a Button.
        Button payButton = ((Button)itemView.findViewById(R.id.pay_button));

        if (payButton != null)
        {
          payButton.setOnClickListener((AccountViewHolder)holder);
        }

        itemView.setOnClickListener((AccountViewHolder)holder);
        break;
    }

    return (holder);
  }

  /**
   * View Holder class for showing an account
   */
  public final class AccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
  {
    public AccountTitleView accountTitleView;

    public View accountRow;
    public TextView currentBalanceLabel;
    public TextView currentBalanceValue;
    public TextView currentBalanceCents;

    public View availableBalanceRow;
    public TextView availableBalanceLabel;
    public TextView availableBalanceValue;
    public TextView availableBalanceCents;

    /**
     * Container that binding reveals for the statement, due-date and due-amount rows.
     */
    public View loanLayout;
    public View statementBalanceRow;
    public TextView statementBalanceLabel;
    public TextView statementBalanceValue;

    public View dueDateRow;
    public TextView dueDateLabel;
    public TextView dueDateValue;

    public View dueAmountRow;
    public TextView dueAmountLabel;
    public TextView dueAmountValue;

    public View pastDueDateRow;
    public TextView pastDueDateLabel;
    public TextView pastDueDateValue;

    public View pastDueAmountRow;
    public TextView pastDueAmountLabel;
    public TextView pastDueAmountValue;

    public View pastDueInfoLayout;
    public ImageView pastDueWarningIcon;

    /**
     * The view whose selected state marks the chosen account; it is null when the cell layout
     * lacks it.
     */
    public View accountCardDetails;

    public View currentCentsLayout;
    public View availableCentsLayout;
    public View payButtonLayout;

    public AccountViewHolder(View itemView)
    {
      super(itemView);
    }

    @Override
    public void onClick(View view)
    {
      // The position at the time of the tap picks both the transfer target and the new selection.
      int position = getAdapterPosition();

      if (view instanceof Button)
      {
        // Pay button tap: starts TransferActivity, passing the account identifier from this
        // adapter's list under the extra key shown.
        Intent transferIntent = new Intent(AccountListAdapter.this.context, TransferActivity.class);
        transferIntent.putExtra("pay button to Transfer", accounts.get(position).getAcctIdentifier());
        AccountListAdapter.this.context.startActivity(transferIntent);
      }
      else
      {
        // Row tap: the click listener is cast to the fragment host to reach the account details
        // fragment.
        AccountsFragmentHost listener = (AccountsFragmentHost) AccountListAdapter.this.clickListener;
        AccountDetailsFragment fragment = listener.getFragment();
        List<Account> fragmentAccounts = AccountDetailsFragment.getSummaryAccounts();
        // Bounds the index into the fragment's summary list. Past its end, the fragment, session
        // and activity stay unchanged and only the highlight below moves.
        if (fragmentAccounts.size() >= position + 1)
        {
          Account account = fragmentAccounts.get(position);
          // An external broker account launches a separate feature in place of the summary
          // analytics.
          if (AccountManagerHolder.isExternalBroker(account))
          {
            AnalyticsTracker.trackState(IfsAppState.ACCOUNT_EXTERNAL_BROKER);
            Utils.launchFeature("external_broker_feature");
          }
          else if (!account.getIsHeader())
          {
            // Show the number of the linked overdraft account, if it is in the list
            if (account.hasOverdraftAccountHash())
            {
              // Finds the first summary account whose host value hash equals the tapped account's
              // overdraft hash and copies its display number onto the tapped account; with no
              // match, nothing is set.
              for (Account overdraftAccount : AccountDetailsFragment.getSummaryAccounts())
              {
                if (overdraftAccount.hasHostValueHash() && overdraftAccount.getHostValueHash().equals(account.getOverdraftAccountHash()))
                {
                  account.setDisplayOverdraftAccount(overdraftAccount.getDisplayAccNumber());
                  break;
                }
              }
            }

            FragmentActivity activity = fragment.requireActivity();
            // Summary analytics fire for any host that is not an AccountDetailActivity, and for
            // that activity only while its account summary is shown.
            if (activity instanceof AccountDetailActivity ? ((AccountDetailActivity) activity).isAccountSummaryShown : true)
            {
              AnalyticsTracker.trackState(IfsAppState.ACCOUNT_SUMMARY);
              AnalyticsTracker.trackSection(IfsAppSection.ACCOUNTS);
            }
          }
          // The index is stored in the fragment and the session for every in-range tap, including
          // headers and external broker accounts.
          fragment.selectedIndex = position;
          SessionManager.getInstance().selectedAccountIndex = fragment.selectedIndex;
          // Only an AccountDetailActivity host is told about the selected account.
          FragmentActivity hostActivity = fragment.requireActivity();
          if (hostActivity instanceof AccountDetailActivity)
          {
            AccountDetailActivity detailActivity = (AccountDetailActivity) hostActivity;
            detailActivity.currentAccount = account;
            detailActivity.onAccountSelected(account);
          }
        }

        // Selection moves even for an out-of-range tap. The previous card's highlight is cleared
        // first, so at most one card is tracked as selected.
        AccountListAdapter.this.selectedPosition = position;
        if (AccountListAdapter.this.selectedHolder != null && AccountListAdapter.this.selectedHolder.accountCardDetails != null)
        {
          AccountListAdapter.this.selectedHolder.accountCardDetails.setSelected(false);
        }

        // A non-selectable list, or a cell without card details, gets no new highlight.
        // selectedHolder then still points at the previous holder, whose card was just deselected.
        if (this.accountCardDetails == null || !AccountListAdapter.this.selectable)
        {
          return;
        }
        this.accountCardDetails.setSelected(true);
        AccountListAdapter.this.selectedHolder = AccountViewHolder.this;
      }
    }
  }

  /**
   * View Holder class for showing the footer view
   */
  public static final class FooterViewHolder extends RecyclerView.ViewHolder
  {
    public View footerView;
    public TextView footerText;

    public FooterViewHolder(View itemView)
    {
      super(itemView);
    }
  }

  /**
   * View holder class for showing the x-sell view
   */
  public static final class XSellViewHolder extends RecyclerView.ViewHolder
  {
    /**
     * The ViewGroup passed to onCreateViewHolder, whose measured width sizes the card during
     * binding.
     */
    public final ViewGroup parentView;

    public XSellWebView webView;
    public View progressIndicator;
    /**
     * False until onBindViewHolder starts loading the web content into this holder.
     */
    public boolean loaded;

    public XSellViewHolder(View itemView, ViewGroup parentView)
    {
      super(itemView);
      this.parentView = parentView;
    }
  }

  /* Constants */

  //View types
  private static final int ACCOUNT_VIEW_TYPE = 100;

  /**
   * The view-type values only need to differ from each other; getItemViewType returns them and
   * onCreateViewHolder switches on them.
   */
  private static final int FOOTER_VIEW_TYPE = 101;

  private static final int XSELL_VIEW_TYPE = 102;

  /**
   * Each account's normalized category is compared with this value, ignoring case.
   */
  private static final String DEPOSIT_ACCOUNT_CATEGORY = "DEPOSIT";
}
