/*
 * Fills a ListView with one row per QuickBalanceDataContainer, showing an account's name, number,
 * balances, loan payment details and, on request, its recent transactions. getView inflates rows
 * once and caches their views in a ViewHolder. It then shows or hides each detail row from the
 * bound WearBalance's fields. Tapping the show-transactions link flags the item on the controller,
 * refreshes the list and starts an account-details fetch with a callback owned by the controller.
 * When getView later finds a transaction list, getViewForTransaction builds one row per
 * transaction, and a message appears instead when the list is empty or the fetch failed.
 */
package app.adapters;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.banking.apigeeconnectionmodule.api.ApigeeConnection;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.model.datacontainer.QuickBalanceDataContainer;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.QuickBalanceManager;
import com.banking.bankinglibrary.utils.Utils;

import di.com.commonmodule.datacontainers.Transaction;
import di.com.commonmodule.datacontainers.WearBalance;

import app.listeners.QuickBalanceFragment;

import helpers.BalanceLabels;
import helpers.DateFormatting;
import app.common.DeviceIdProvider;
import app.common.PreferenceStore;

import tracking.AnalyticsTracker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public final class QuickBalanceAdapter extends BaseAdapter {
	public Context context;
	/**
	 * This is the caller's list itself, not a copy, and getView reads it by position on every
	 * call.
	 */
	public ArrayList<QuickBalanceDataContainer> balances;
	public LayoutInflater inflater;
	/**
	 * Owns the lists and connections that the transaction click handler indexes by row position.
	 */
	public QuickBalanceFragment controller;

	public QuickBalanceAdapter(FragmentActivity activity, ArrayList list,
							   QuickBalanceFragment controller) {
		context = activity;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		balances = list;
		this.controller = controller;
	}

	@Override
	public int getCount() {
		return balances.size();
	}

	@Override
	public Object getItem(int position) {
		return balances.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so an id names a row only while the list order stays the same.
		return position;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		View quickBalanceWidgetAvailableBalance;
		View quickBalanceWidgetCurrentBalance;
		WearBalance balance = balances.get(pos).getmQuickBalanceData();
		final ArrayList<Transaction> transactions = balances.get(pos)
				.getmTransactionList();

		ViewHolder holder = null;

		// Only a fresh row builds the balance widgets, so a recycled view keeps the widget order
		// chosen when it was created.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.quick_balance_row_layout, null);
			quickBalanceWidgetAvailableBalance = inflater.inflate(R.layout.quick_balance_widget_available_balance_layout, null);
			quickBalanceWidgetCurrentBalance = inflater.inflate(R.layout.quick_balance_widget_current_balance_layout, null);
			ViewGroup dynamicLayout = view.findViewById(R.id.quick_balance_dynamic_fields_layout);
			// When emphasized, the available-balance widget comes first and its value is styled;
			// otherwise the current-balance widget leads with its value styled.
			if (Utils.shouldShowAvailableBalanceEmphasized2()) {
				dynamicLayout.addView(quickBalanceWidgetAvailableBalance);
				dynamicLayout.addView(quickBalanceWidgetCurrentBalance);
				TextView availableCreditValue = quickBalanceWidgetAvailableBalance.findViewById(R.id.text_available_credit_val);
				availableCreditValue.setTextAppearance(R.style.qb_text_account_info_value_style);
			} else {
				dynamicLayout.addView(quickBalanceWidgetCurrentBalance);
				dynamicLayout.addView(quickBalanceWidgetAvailableBalance);
				TextView outstandingValue = quickBalanceWidgetCurrentBalance.findViewById(R.id.text_outstanding_val);
				outstandingValue.setTextAppearance(R.style.qb_text_account_info_value_style);
			}
			// These lookups run after the widgets are added, since the outstanding and
			// available-credit value views live inside those widgets.
			holder.accountTitle = view.findViewById(R.id.text_account_title);
			holder.accountNumber = view
					.findViewById(R.id.text_account_title_number);
			holder.outstanding = view.findViewById(R.id.text_outstanding);
			holder.outstandingValue = view
					.findViewById(R.id.text_outstanding_val);
			holder.availableCredit = view.findViewById(R.id.text_available_credit);
			holder.availableCreditValue = view.findViewById(R.id.text_available_credit_val);
			holder.minimumDueValue = view.findViewById(R.id.text_minimum_due_val);
			holder.minimumDue = view.findViewById(R.id.text_minimum_due);
			holder.dueDate = view.findViewById(R.id.text_due_date);
			holder.transactionProgress = view
					.findViewById(R.id.transaction_progress);
			holder.showTransactionsLayout = view
					.findViewById(R.id.showTransactionsLayout);
			holder.transactionsLayout = view
					.findViewById(R.id.transactionsLayout);
			holder.transactionError = view
					.findViewById(R.id.transaction_error_message);
			holder.rowOne = view.findViewById(R.id.relativeLayout_row_one);
			holder.rowTwo = view.findViewById(R.id.relativeLayout_row_two);
			holder.rowThree = view.findViewById(R.id.relativeLayout_row_three);
			holder.rowFour = view.findViewById(R.id.relativeLayout_row_four);

			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}

		String displayName = balance.getDisplayName();
		holder.accountTitle.setText(displayName);
		holder.accountTitle.setContentDescription(displayName);
		String accountNumber = balance.getAccountNumber();
		holder.accountNumber.setText(accountNumber);
		holder.accountNumber.setContentDescription(accountNumber);

		/*
		 * current balance
		 */
		if (!TextUtils.isEmpty(balance.getCurrentBalance())
				&& !balance.getCurrentBalance().equalsIgnoreCase("N/A")) {

			// Shown only when the current balance is non-empty and not "N/A" in any letter case;
			// otherwise the whole row is hidden.
			holder.rowOne.setVisibility(View.VISIBLE);
			String outstandingAmount = Utils.formatCurrency(balance
					.getCurrentBalance());

			holder.outstandingValue.setText(outstandingAmount);
			holder.outstandingValue.setContentDescription(outstandingAmount);
			String outstandingText = BalanceLabels.getOutstandingLabel(context, balance);
			holder.outstanding.setText(outstandingText);
			holder.outstanding.setContentDescription(outstandingText);

		} else {
			holder.rowOne.setVisibility(View.GONE);
		}

		/*
		 * Available balance
		 */

		if (!TextUtils.isEmpty(balance.getAvailableBalance())
				&& !balance.getAvailableBalance().equalsIgnoreCase("N/A")) {

			holder.rowTwo.setVisibility(View.VISIBLE);
			// Deposit accounts get a double-asterisk superscript on the label when the
			// qb_reg_dd_enabled preference is on; every other case uses the plain label.
			if (balance.getCategory().equalsIgnoreCase("DEPOSIT")
					&& PreferenceStore.getBoolean("qb_reg_dd_enabled")) {

				Spanned s = Html.fromHtml(Utils.getFormattedString(
						R.string.super_script_string, context.getResources()
								.getString(R.string.deposit_available), context
								.getString(R.string.double_asterisk)));
				holder.availableCredit.setText(s);
				holder.availableCredit.setContentDescription(s);
			} else {
				String availableCreditText = context.getResources().getString(
						R.string.deposit_available);
				holder.availableCredit.setText(availableCreditText);
				holder.availableCredit
						.setContentDescription(availableCreditText);
			}
			String availableCredit = Utils.formatCurrency(balance
					.getAvailableBalance());

			holder.availableCreditValue.setText(availableCredit);
			holder.availableCreditValue.setContentDescription(availableCredit);
		} else {
			holder.rowTwo.setVisibility(View.GONE);
		}

		// Rows three and four appear only for the LOAN and TIERED_LOAN categories, and each one
		// hides itself when its field is empty.
		if (balance.getCategory().equalsIgnoreCase("LOAN")
				|| balance.getCategory().equalsIgnoreCase("TIERED_LOAN")) {

			if (!TextUtils.isEmpty(balance.getNextPaymentAmount())) {

				holder.rowThree.setVisibility(View.VISIBLE);
				String minimumDueText = Utils.formatCurrency(balance
						.getNextPaymentAmount());

				holder.minimumDueValue.setText(minimumDueText);
				holder.minimumDueValue.setContentDescription(minimumDueText);

				// CREDIT_CARD_LOAN accounts get the credit wording for the minimum due, and other
				// loans get the loan wording.
				if (!"CREDIT_CARD_LOAN"
						.equals(balance.getAccountType())) {
					String minimumDue = context.getResources().getString(
							R.string.loan_nextPaymentAmount);
					holder.minimumDue.setText(minimumDue);
					holder.minimumDue.setContentDescription(minimumDue);
				} else {
					String minimumDue = context.getResources().getString(
							R.string.credit_nextPaymentAmount);
					holder.minimumDue.setText(minimumDue);
					holder.minimumDue.setContentDescription(minimumDue);
				}
			} else {
				holder.rowThree.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(balance.getNextPaymentDate())) {

				holder.rowFour.setVisibility(View.VISIBLE);
				QuickBalanceManager.getInstance();
				String nextPaymentDate = balance.getNextPaymentDate();
				String dueDate;
				if (nextPaymentDate != null && !nextPaymentDate.trim().isEmpty()) {
					try {
						Locale locale = Locale.US;
						// Parses year-month-day followed by a 12-hour hour and minutes in the US
						// locale, then passes DateFormatting a short month-and-day string together
						// with the parsed date.
						Date date = new SimpleDateFormat("yyyy-MM-dd-hh:mm", locale)
								.parse(nextPaymentDate);
						dueDate = DateFormatting.formatDueDate(
								new SimpleDateFormat("MMM d", locale).format(date), date);
					} catch (ParseException e) {
						// A date that fails to parse leaves the due-date text empty while row four
						// stays visible.
						Utils.logError();
						dueDate = "";
					}
				} else {
					dueDate = "";
				}

				holder.dueDate.setText(dueDate);
				holder.dueDate.setContentDescription(dueDate);
			} else {
				holder.rowFour.setVisibility(View.GONE);
			}
		} else {
			holder.rowThree.setVisibility(View.GONE);
			holder.rowFour.setVisibility(View.GONE);
		}

		// A new listener is attached on every bind so that a recycled row's click uses this row's
		// pos.
		holder.showTransactionsLayout
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View clickedView) {

						// These are the flags getView reads to show the progress bar and hide the
						// link, and they are set before the fetch begins.
						controller.quickBalanceItems.get(pos).setShowTransactions(true);
						controller.quickBalanceItems
								.get(pos).setHideTransactionsLink(true);
						controller.refreshList(controller.quickBalanceItems);

						// The account id and connection come from the controller's lists at the
						// same pos, so those lists must stay aligned with this adapter's rows.
						String accountId = controller
								.balances.get(pos).getId();
						ApigeeConnection connection = controller.connections
								.get(pos);

						try {
							AnalyticsTracker
									.track(IfsAppState.TRACK_QUICKBALANCE_ACCOUNT_TRANSACTION);
							// The controller's inner callback is told which account it serves
							// before the request is sent.
							QuickBalanceFragment.QuickBalanceTransactionCallback returnTransactions = controller.new QuickBalanceTransactionCallback();
							returnTransactions.accountId = accountId;
							// The URL is built from the fiid string, the stored qb_enabled_id and
							// the account id, then passed through buildQuickBalanceUrl.
							String accountTransactionDetailsUrl = Utils.getFormattedString(
									R.string.oauth2_base_get_transaction_details_url,
									Utils.getStringResource(R.string.fiid), PreferenceStore
											.getString("qb_enabled_id"),
									accountId);
							accountTransactionDetailsUrl = Utils
									.buildQuickBalanceUrl(accountTransactionDetailsUrl);
							ApigeeConnection.ReturnType returnType = connection
									.fetchAccountDetails(
											controller.getActivity(),
											controller.viewModel,
											DeviceIdProvider.getDeviceId(),
											PreferenceStore
													.getString("qb_oauth_token"),
											accountTransactionDetailsUrl,
											Utils.getStringResource(R.string.fiid),
											PreferenceStore.getString("qb_enabled_id"),
											Utils.buildUserAgent(AppConstants.AppType.MOBILE),
											returnTransactions);

							Objects.toString(returnType);
							Utils.logError();

							// A FAILURE return is reported through the callback's onError with a
							// generic error.
							if (returnType == ApigeeConnection.ReturnType.FAILURE) {
								returnTransactions
										.onError(ApigeeConnection.ErrorType.GENERIC_ERROR);
							}
						} catch (Exception e) {
							// Any exception thrown while building or sending the request is caught
							// and logged, so it never leaves the click handler.
							e.getMessage();
							Utils.logError();
						}
					}
				});

		if (balances.get(pos).isShowTransactions()) {
			holder.transactionProgress.setVisibility(View.VISIBLE);
		} else {
			holder.transactionProgress.setVisibility(View.GONE);
		}

		// The link shows only when the item has not hidden it and QuickBalanceManager has
		// transactions enabled.
		if (!balances.get(pos).isHideTransactionsLink()) {
			if (QuickBalanceManager.getInstance()
					.isQuickBalanceTransactionsEnabled()) {
				holder.showTransactionsLayout.setVisibility(View.VISIBLE);
			} else {
				holder.showTransactionsLayout.setVisibility(View.GONE);
			}

		} else {
			holder.showTransactionsLayout.setVisibility(View.GONE);
		}

		int count;
		if (transactions != null) {
			count = transactions.size();
		} else {
			// The value -1 marks a missing list, keeping it apart from an empty list with a count
			// of 0.
			count = -1;
		}
		if (transactions != null && count > 0) {

			holder.transactionsLayout.setVisibility(View.VISIBLE);
			holder.transactionError.setVisibility(View.GONE);

			// Cleared first because a recycled row may still hold another account's transaction
			// rows.
			holder.transactionsLayout.removeAllViews();

			for (int index = 0; index < count; index++) {

				if (transactions.get(index) != null) {
					// Passing the current child count rather than the loop index keeps ids and
					// positions contiguous when null entries are skipped.
					holder.transactionsLayout
							.addView(getViewForTransaction(transactions.get(index), holder.transactionsLayout,
									holder.transactionsLayout.getChildCount()));
				}
			}

		} else if (transactions != null && count == 0) {
			holder.transactionsLayout.setVisibility(View.GONE);
			holder.transactionError.setVisibility(View.VISIBLE);
			holder.transactionError
					.setText(Utils
							.getStringResource(R.string.no_recent_transactions_message_text));
		} else if (transactions == null
				&& balances.get(pos).isShowTransactionError()) {
			// A missing list with the error flag set shows the fetch error; a missing list without
			// the flag hides both views.
			holder.transactionsLayout.setVisibility(View.GONE);
			holder.transactionError.setVisibility(View.VISIBLE);
			holder.transactionError.setText(Utils
					.getStringResource(R.string.transactions_error_message_text));
		} else {

			holder.transactionError.setVisibility(View.GONE);
			holder.transactionsLayout.setVisibility(View.GONE);
		}

		return view;
	}

	/**
	 * Builds one transaction row with id index + 111 and, for every row after the first, lays it
	 * out below the previous child's id: index 2 gets id 113 and sits below id 112.
	 */
	private View getViewForTransaction(final Transaction transaction,
			ViewGroup parent, int index) {
		RelativeLayout transactionLayout = (RelativeLayout) inflater.inflate(
				R.layout.transaction_layout_template, null);
		transactionLayout.setId(index + 111);
		TextView description = transactionLayout
				.findViewById(R.id.transaction_description);
		description.setText(transaction.getDescription());
		// Boolean.parseBoolean is true only for "true" in any letter case, so a null or other flag
		// shows the amount with a leading minus.
		if (Boolean.parseBoolean(transaction.getCreditFlag())) {
			TextView transactionValue = transactionLayout
					.findViewById(R.id.transaction_value);
			transactionValue
					.setText(Utils.formatCurrency(transaction.getAmount()));

		} else {
			TextView transactionValue = transactionLayout
					.findViewById(R.id.transaction_value);
			transactionValue.setText("-" + Utils.formatCurrency(transaction.getAmount()));

		}

		// Each row after the first is placed below the previous one
		if (index > 0) {

			RelativeLayout previousLayout = (RelativeLayout) parent
					.getChildAt(index - 1);
			int prevRelativeId = previousLayout.getId();
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			// Sets a top margin of 5 pixels, since setMargins takes pixel values.
			params.setMargins(0, 5, 0, 0);
			params.addRule(RelativeLayout.BELOW, prevRelativeId);
			transactionLayout.setLayoutParams(params);

		}

		return transactionLayout;

	}

	/**
	 * Kept in the row view's tag so that recycled rows skip the findViewById lookups.
	 */
	public static final class ViewHolder {

		public TextView accountTitle;
		public TextView accountNumber;
		public TextView outstanding;
		public TextView outstandingValue;
		public TextView availableCredit;
		public TextView availableCreditValue;
		public TextView minimumDueValue;
		public TextView minimumDue;
		public TextView dueDate;
		public ProgressBar transactionProgress;
		public RelativeLayout showTransactionsLayout;
		public RelativeLayout transactionsLayout;
		public TextView transactionError;
		public RelativeLayout rowOne;
		public RelativeLayout rowTwo;
		public RelativeLayout rowThree;
		public RelativeLayout rowFour;
	}

}
