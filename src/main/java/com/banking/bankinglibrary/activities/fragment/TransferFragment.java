package com.banking.bankinglibrary.activities.fragment;

import actions.TransferButtonClickListener;
import app.adapters.TransferAccountsAdapter;
import app.command.DeleteSingleIntraFIRecipientCommand;
import app.command.GetAccountsCommand;
import app.command.GetRecipientsCommand;
import app.command.GetSingleRecipientCommand;
import app.command.PostTestTransferCommand;
import app.command.PostTransferCommand;
import app.common.AccessibilityHelper;
import app.common.AccountManagerHolder;
import app.common.ActionLauncher;
import app.common.AmountFormatter;
import app.common.AppLaunchTimes;
import app.common.DateFormatter;
import listeners.DismissClickListener;
import common.EBillSelectListener;
import app.common.PreferenceStore;
import app.bridge.util.ServiceLocator;
import ficonfig.ConfigLoader;
import json.JsonHelper;
import labels.LabelResolver;
import app.listeners.ConfigPredicate;
import app.listeners.DialogActionClickListener;
import app.listeners.DialogActionClickListener2;
import app.listeners.DialogClickListener;
import app.listeners.DialogClickListener2;
import app.listeners.GenericDialogClickListener;
import app.listeners.LoanOverpaymentClickListener;
import app.listeners.TransferLoanOverpaymentItemClickListener;
import listeners.TransferTypeClickListener;
import listitems.AccountListItem;
import listitems.AddRecipientListItem;
import app.schedule.transfer.ListItem;
import listitems.MessageListItem;
import recipient.RecipientReference;
import app.p2p.screens.BaseFragment;
import session.SessionManager;
import theme.ThemeColors;
import time.DurationFormatter;
import tracking.AnalyticsTracker;
import ui.DragCallback;
import ui.SheetDialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AddIntraFIRecipientActivity;
import com.banking.bankinglibrary.activities.StepUpAuthenticationActivity;
import com.banking.bankinglibrary.activities.TransferDetailActivity;
import com.banking.bankinglibrary.adapters.transfer.RowTrackingStruct;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.components.MoneyControl;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.TransferConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserConfigurationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.AppSettingsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.EpoxyTransferResponse;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.TransferDetailDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.datacontainer.intraFI.EpoxyIntraFIRecipientResponse;
import com.banking.bankinglibrary.model.datacontainer.intraFI.IntraFIRecipientBaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.intraFI.IntraFIRecipientsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.intraFI.IntraFIRecipientsUtils;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscriptions;
import com.banking.bankinglibrary.model.request.beans.AccountDetailsInfoObj;
import com.banking.bankinglibrary.model.request.beans.IntraFIRecipientInfoObj;
import com.banking.bankinglibrary.model.request.beans.IntraFITransferMoneyInfoObj;
import com.banking.bankinglibrary.model.request.beans.TransferMoneyInfoObj;
import com.banking.bankinglibrary.tab.components.MyEditText;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.core.models.request.TransferMoneyRequestBody;
import com.banking.core.models.response.AccountsResponseModel;
import com.banking.core.models.response.ErrorResponse;
import com.banking.core.models.response.TransferResponseModel;

import java.lang.ref.WeakReference;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import org.apache.commons.lang3.ObjectUtils;

public class TransferFragment extends BaseFragment implements TransferAccountsAdapter.RowActionListener, DragCallback.DragListener, GetSingleRecipientCommand.RecipientListener,
		DeleteSingleIntraFIRecipientCommand.DeleteSingleRecipientListener, PostTransferCommand.TransferListener, PostTestTransferCommand.TestTransferListener, GetAccountsCommand.GetAccountsListener {

	public static final int zeroValue = 0x0;
	/** Transfer state a shared listener starts from. */
	public static final int DEFAULT_STATE = 0;
	/**
	 * Bundle keys written in onSaveInstanceState and read back in onCreateView, restoreState and
	 * restoreViews; renaming one breaks restoring state saved under the old key.
	 */
	private static final String SELECTED_TO_ACCOUNT_TYPE = "SELECTED_TO_ACCOUNT_TYPE";
	private static final String SHOW_OVERPAYMENT_ROW = "SHOW_OVERPAYMENT_ROW";
	private static final String TRANSFER_BUTTON_ENABLED_KEY = "TRANSFER_BUTTON_ENABLED_KEY";
	private static final String VERIFY_SOURCE_FUND_BOOL = "VERIFY_SOURCE_FUND_BOOL";
	private static final String FROM_ITEM_SELECTED_BOOL = "FROM_ITEM_SELECTED_BOOL";
	private static final String TO_ITEM_SELECTED_BOOL = "TO_ITEM_SELECTED_BOOL";
	private static final String AMOUNT_ENTERED = "AMOUNT_ENTERED";
	private static final String FROM_ITEM_SELECTED = "FROM_ITEM_SELECTED";
	private static final String TO_ITEM_SELECTED = "TO_ITEM_SELECTED";
	private static final String TRANSFER_OVERPAYMENT_TYPE = "TRANSFER_OVERPAYMENT_TYPE";
	private static final String TRANSFER_AMOUNT = "TRANSFER_AMOUNT";
	private static final String TRANSFER_FEE = "TRANSFER_FEE";
	private static final String DELETE_TARGET_KEY = "DELETE_TARGET_KEY";
	private static final String LOAD_MANAGER_STATE_KEY = "LOAD_MANAGER_STATE_KEY";
	private static final String BOTTOM_SHEET_TYPE_KEY = "BOTTOM_SHEET_TYPE_KEY";
	private static final String BOTTOM_SHEET_REMOVE_ROW = "BOTTOM_SHEET_REMOVE_ROW";
	private static final String TRANSFER_IN_PROGRESS_KEY = "TRANSFER_IN_PROGRESS_KEY";
	private static final String IS_HELOC_SELCTED_BOOL = "IS_HELOC_SELCTED_BOOL";
	private static final String ENTERED_AMOUNT = "ENTERED_AMOUNT";
	/**
	 * Dialog id of the transfer confirmation dialog; createDialog builds it, and handleResponse
	 * opens it once a fee or payoff quote arrives.
	 */
	private static final int TRANSFER_AMOUNT_DIALOG_ID = 104;
	/**
	 * Argument key whose value is the id of a destination account; applyPayButtonArguments
	 * preselects that account when the screen is opened from a pay button.
	 */
	private static final String PAY_BUTTON_ARGUMENT = "pay button to Transfer";

	/**
	 * When true, validateAmount caps the amount at the source balance instead of the configured
	 * maximum, and getEligibleAccounts drops source accounts that have neither an available nor a
	 * current balance.
	 */
	public boolean verifySourceFunds;
	public String selectedToAccountType;
	public String payOffAmountFormatted;
	public MoneyControl amountInput;
	public TextView helocWarningText;
	public Button transferButton;
	public boolean transferButtonEnabled;
	/**
	 * Guard against double submission: the submit methods return at once while it is set, and the
	 * reply and error handlers clear it.
	 */
	public boolean transferInProgress;
	public LinearLayout fromRow;
	public LinearLayout toRow;
	public ConstraintLayout amountRow;
	public LinearLayout transferTypeRow;
	public View transferTypeTopBorder;
	public LinearLayout contextMessageRow;
	public LinearLayout memoRow;
	public MyEditText memoText;
	public ImageView contextMessageIcon;
	public AccountDetailsDataContainer accountDetails;
	public SheetDialog bottomSheet;
	public TransferAccountsAdapter accountListAdapter;
	public RecipientLoader recipientLoader;
	public TransferHandler transferHandler;
	/**
	 * Items of the list shown in the open bottom sheet; refreshAccountList, clearDeleteTarget and
	 * deleteRecipient search it by type and id.
	 */
	public ArrayList<ListItem> currentList;
	/**
	 * Kind of bottom sheet shown: 0 none, 100 from-account list, 101 to-account and recipient
	 * list, 102 transfer type options.
	 */
	public int bottomSheetType;
	/**
	 * Row the user swiped to delete, kept until the delete dialog is answered; deleteRecipient and
	 * clearDeleteTarget both null it.
	 */
	public RowTrackingStruct deleteTarget;
	/**
	 * Row that was selected in the to-list before recreation; addRecipientsToList marks the
	 * matching row selected again and then drops it.
	 */
	public RowTrackingStruct pendingRemoveRow;
	/**
	 * Recipient taken out of the cached list by deleteRecipient, kept so a failed delete (1063)
	 * can put it back.
	 */
	public IntraFIRecipientBaseDataContainer selectedRecipient;
	public TransferConfiguration.TransferMemoConfiguration memoConfiguration;
	/**
	 * URL passed to PostTransferCommand for non-test transfers.
	 */
	public String requestUrl;
	/**
	 * Time left in the current cutoff window, formatted by isWithinCutoffWindow and placed into
	 * the cutoff message; empty when outside the window.
	 */
	public String remainingTimeText;
	public boolean toItemSelected = false;
	public boolean fromItemSelected = false;
	public boolean amountEntered = false;
	public boolean helocSelected = false;
	public double enteredAmount = 0.0;
	/**
	 * Positions of the selected rows in freshly built lists; -1 means nothing is selected, and
	 * restoreViews uses them to select the same rows again.
	 */
	public int toItemIndex = -1;
	public int fromItemIndex = -1;
	public Account fromAccount = null;
	public Account toAccount = null;
	public IntraFIRecipientBaseDataContainer toRecipient = null;
	public String amountText = null;
	public String transferFee = null;
	/**
	 * Chosen transfer type; it decides the server transfer type, the payment option sent and
	 * whether the payoff amount replaces the typed amount.
	 */
	public TransferUtils.LoanOverpaymentDisplayOption overpaymentType = TransferUtils.LoanOverpaymentDisplayOption.REGULAR;
	public boolean overpaymentRowShown = false;
	public boolean toRecipientSelected = false;
	/**
	 * Set while the step-up authentication activity is open, so onResume can clear the error state
	 * when the user comes back.
	 */
	public boolean stepUpPending = false;
	/**
	 * True until the first server reply or cutoff popup, so the cutoff warning is shown once when
	 * the screen opens.
	 */
	public boolean firstResume = true;

	/**
	 * Clears the sheet reference on every dismissal, so showBottomSheet builds a new dialog next
	 * time instead of reusing a dismissed one.
	 */
	public final DialogInterface.OnDismissListener dismissListener =
			new DialogInterface.OnDismissListener() {
				@Override
				public final void onDismiss(final DialogInterface dialogInterface) {
					bottomSheet = null;
				}
			};

	/**
	 * Static so TransferHandler can call it through its weak reference. Works only while the
	 * to-list sheet (101) is open; other sheet kinds are left alone.
	 */
	public static void refreshAccountList(final TransferFragment outerInstance) {
		if (101 == outerInstance.bottomSheetType) {
			final TransferAccountsAdapter adapter = outerInstance.accountListAdapter;
			if ((null != adapter) && (null != outerInstance.currentList)) {
				final View expandedView = adapter.expandedView;
				if (null != expandedView) {
					// The adapter may have enlarged one row to show its swipe actions; putting its
					// height back to WRAP_CONTENT stops a stale expanded row after the rebuild.
					final ViewGroup.LayoutParams layoutParams = expandedView.getLayoutParams();
					layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
					adapter.expandedView.setLayoutParams(layoutParams);
					adapter.expandedView = null;
				}
				final TransferAccountsAdapter listAdapter = outerInstance.accountListAdapter;
				// The items are rebuilt rather than edited, so recipients added or removed in the
				// cache since the sheet opened show up.
				listAdapter.items = outerInstance.getToAccountItems();
				listAdapter.refreshRows();
				listAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Returns the first cutoff config that ConfigPredicate accepts for the given day name, such as
	 * MONDAY. When none matches, an empty config comes back instead of null, so callers only need
	 * to check its fields.
	 */
	public static TransferConfiguration.CutoffTimeConfig findCutoffConfig(TransferConfiguration.CutoffTimeConfigs configs, String weekDay) {
		return (TransferConfiguration.CutoffTimeConfig) configs.getCutoffTimeConfig().stream()
				.filter(new ConfigPredicate(weekDay, 1))
				.findFirst()
				.orElse(new TransferConfiguration.CutoffTimeConfig());
	}

	/**
	 * Copies the core transfer reply field by field into the EpoxyTransferResponse shape the rest
	 * of the screen reads from cache; a null model gives null.
	 */
	public static EpoxyTransferResponse toEpoxyTransferResponse(TransferResponseModel model) {
		if (model != null) {
			TransferResponseModel.TransferResponse transferResponse = model.getTransferResponse();
			return new EpoxyTransferResponse.Builder(transferResponse.getFromAccountId(),
					transferResponse.getToAccountId())
					.fromAccountAvailableBalance(transferResponse.getFromAccountAvailableBalance())
					.toAccountBalance(transferResponse.getToAccountBalance())
					.fromAccountBalance(transferResponse.getFromAccountBalance()).regE(transferResponse.getRegE())
					.toAccountAvailableBalance(transferResponse.getToAccountAvailableBalance())
					.toAcctPayOffAmount(transferResponse.getToAcctPayOffAmount())
					.transferFee(transferResponse.getTransferFee()).transferStatus(transferResponse.getTransferStatus())
					.build();
		}
		return null;
	}

	/**
	 * Linear search using ListItem.equals; returns the position of the first equal item, or -1
	 * when none matches or the list is empty.
	 */
	public static int indexOfItem(final ArrayList listItems, final ListItem target) {
		int index = -1;
		for (int x = 0x0; x < listItems.size(); ++x) {
			final ListItem listItem = (ListItem) listItems.get(x);
			if (listItem.equals(target)) {
				index = x;
				break;
			}
		}

		return index;
	}

	/**
	 * 99 opens the remove-recipient confirmation and 98 the message that the recipient can't be
	 * removed; both ids match cases in createDialog.
	 */
	public final void showDeleteDialog(final boolean canDelete) {
		if (canDelete) {
			this.startForResultWithCaller(99);
		} else {
			this.startForResultWithCaller(98);
		}
	}

	/**
	 * Selecting a new destination always starts from a clean amount and the regular transfer type,
	 * so a payoff or overpayment choice for the old account does not carry over.
	 */
	public final void selectPayee(int adapterType, ListItem listItem) {
		this.updateAccountRow(adapterType, listItem);
		this.amountText = "0.00";
		this.amountInput.setAmount("0.00");
		this.amountRow.setVisibility(View.VISIBLE);
		this.selectedToAccountType = listItem.getAccountType();
		this.overpaymentType = TransferUtils.LoanOverpaymentDisplayOption.REGULAR;
		// The transfer type row only appears for accounts TransferUtils reports as supporting
		// overpayment.
		this.setTransferTypeVisible(TransferUtils.supportsOverpayment((Account) listItem.getTarget()));
	}

	/** Called after the from or to selection changes. */
	public void onSelectionChanged() {
	}

	/** The transfer waiting for confirmation; null while none is. */
	public Object pendingTransfer;

	/** Opens a step of the transfer flow; 11 asks for the loan's payoff amount (1045). */
	public void navigateTo(int step) {
		if (11 == step) {
			// Uses toAccount, so a destination account (not a recipient) must be selected before
			// this step runs.
			this.submitAccountTransfer(11);
		}
	}

	/** Continues the checked transfer: the test transfer that quotes the fee. */
	public void proceed() {
		this.submitTransfer();
	}

	/** Asks to confirm removing the recipient (99), or tells that it can't be removed (98), as after 1067. */
	public void setDeleteEnabled(boolean enabled) {
		this.showDeleteDialog(enabled);
	}

	/**
	 * Undoes a swipe when removal is cancelled or refused: the matching row in the open to-list is
	 * unswiped and unselected, other selections are cleared, and deleteTarget is always nulled,
	 * even with no sheet open.
	 */
	public final void clearDeleteTarget() {
		if ((null != this.deleteTarget) && (101 == this.bottomSheetType)) {

			if (null != this.currentList) {

				boolean found = false;
				ListItem foundItem = null;
				for (final Object object : this.currentList) {
					final ListItem listItem = (ListItem) object;
					if ((listItem.getType() == this.deleteTarget.type) && listItem.getId().equals(this.deleteTarget.id)) {
						foundItem = listItem;
						found = true;
						break;
					}
				}

				if (found) {
					foundItem.setSwiped(false);
					foundItem.setSelected(false);
					final String customerId = this.deleteTarget.id;
					this.accountListAdapter.clearOtherSelections(null);
				}
			}
		}
		this.deleteTarget = null;
	}

	// Backend call to Intra FI Delete Single Recipient
	public final void deleteRecipient() {
		if (null != this.deleteTarget) {
			boolean isSelected = false;
			boolean filterSelect = false;
			if ((101 == this.bottomSheetType) && (null != this.currentList)) {
				// Finds the swiped row and notes whether it is the recipient currently chosen as
				// destination, because deleting that one must also clear the to selection.
				for (final Iterator iterator = this.currentList.iterator(); !filterSelect && iterator.hasNext(); ) {
					final ListItem listItem = ((ListItem) iterator.next());
					if ((listItem.getType() == this.deleteTarget.type) &&
							listItem.getId().equals(this.deleteTarget.id)) {
						final String sessionDataKey = this.deleteTarget.id;
						filterSelect = true;
						if ((null != this.toRecipient) && listItem.getId().equals(this.toRecipient.getId())) {
							isSelected = true;
						}
					}
				}
			}
			final RecipientLoader loader = this.recipientLoader;
			if (null != loader) {
				boolean didRemove = false;
				final int recipientType = this.deleteTarget.type;
				final String sessionDataKey = this.deleteTarget.id;
				synchronized (LOAD_MANAGER_STATE_KEY) {
					// Only a recipient row (type 1) and a fully loaded list (state 2) are removed;
					// otherwise didRemove stays false and no request is sent.
					if ((2 == loader.loadState) && (1 == recipientType)) {
						this.selectedRecipient = IntraFIRecipientsUtils.INSTANCE.findRecipient(sessionDataKey);
						didRemove = IntraFIRecipientsUtils.INSTANCE.removeRecipient(this.selectedRecipient);
					}
				}
				// The request goes out only when the cache removal succeeded, so cache and server
				// don't disagree when the recipient was already missing.
				if ((didRemove) && (1 == this.deleteTarget.type) && !TextUtils.isEmpty(this.deleteTarget.id)) {
					if (Utils.isEpoxyBackend()) {
						if (null != this.selectedRecipient) {
							final EpoxyIntraFIRecipientResponse epoxyRecipient = (EpoxyIntraFIRecipientResponse) this.selectedRecipient;
							final Context context = requireContext();
							final HashMap params = new HashMap<>();
							params.put("recipientId", epoxyRecipient.getId());
							params.put("recipientAccountNumber", epoxyRecipient.getAccountId());
							params.put("recipientNickname", epoxyRecipient.getNickName());
							params.put("recipientLastname", epoxyRecipient.getPassCode());
							executeRequest(new DeleteSingleIntraFIRecipientCommand(context, params, this), R.string.deleting_recipient_message, 1063);
						}
					} else {
						// Legacy path: the request object carries the institution id, the customer
						// id and the recipient id, and startRequestOrRetry sends it.
						final IntraFIRecipientInfoObj delRequest = new IntraFIRecipientInfoObj(1063);
						delRequest.setFIID(Utils.getString(R.string.fiid));
						delRequest.setFICustomerId(SessionManager.getInstance().customerId);
						delRequest.setRecipientId(this.deleteTarget.id);
						this.startRequestOrRetry(delRequest, true);
					}
					AnalyticsTracker.trackState(IfsAppState.TRANSFER_RECIPIENT_REMOVED);
				}
			}
			// Cleared before the handler message so a later clearDeleteTarget finds nothing to
			// undo.
			this.deleteTarget = null;
			if (filterSelect) {
				// Message 3 refreshes the list and also clears the to selection, because the
				// deleted recipient was the chosen destination; message 5 only refreshes.
				if (isSelected) {
					this.transferHandler.sendEmptyMessage(3);
				} else {
					this.transferHandler.sendEmptyMessage(5);
				}
			}
		}
	}

	/**
	 * Fetches one recipient by id as request 1062; when it succeeds, handleResponse hands it to
	 * RecipientLoader.onRecipientAdded. An empty id sends nothing.
	 */
	public void loadRecipient(final RecipientReference recipientReference) {
		final String recipientId = (String) recipientReference.recipientId;
		if (!TextUtils.isEmpty(recipientId)) {
			if (Utils.isEpoxyBackend()) {
				this.executeRequest(new GetSingleRecipientCommand(this.requireContext(), recipientId, this), R.string.loading_recipient_message, 1062);
			} else {
				final IntraFIRecipientInfoObj singleRecipient = new IntraFIRecipientInfoObj(1062);
				singleRecipient.setFIID(Utils.getString(R.string.fiid));
				singleRecipient.setFICustomerId(SessionManager.getInstance().customerId);
				singleRecipient.setRecipientId(recipientId);
				this.startRequestOrRetry(singleRecipient, false);
			}
		}
	}

	/**
	 * Closes the sheet and clears its state first, then applies the pick. Type 0 rows are accounts
	 * and type 1 rows are recipients; the adapter type (100 from, 101 to) says which side the pick
	 * is for.
	 */
	public final void onRowSelected(final int adapterType, final ListItem listItem) {
		this.resetState();
		switch (listItem.getType()) {
			case 0:
				if (100 == adapterType) {
					this.updateAccountRow(adapterType, listItem);
					// The home equity warning depends on the source account's category matching
					// the HOME_EQUITY_LOAN enum name exactly.
					this.helocSelected = listItem.getAccountCategory().equals(Account.AccountTypeEnum.HOME_EQUITY_LOAN.name());
					this.updateDescription();
				} else if (101 == adapterType) {
					this.selectPayee(adapterType, listItem);
				}
				break;
			case 1:
				this.updateAccountRow(adapterType, listItem);
				this.amountRow.setVisibility(View.VISIBLE);
				this.selectedToAccountType = listItem.getAccountType();
				this.overpaymentType = TransferUtils.LoanOverpaymentDisplayOption.REGULAR;
				// Recipients never offer a transfer type, so the row is hidden and the type reset
				// to regular.
				this.setTransferTypeVisible(false);
				break;
		}
	}

	@Override
	public void handleResponse() {
		final int requestType = SessionManager.getInstance().activeRequestId;
		// The account reload after a transfer is done, so the flag set at 448 is cleared and the
		// result screen opens.
		if (1002 == requestType) {
			PreferenceStore.putBoolean("updateAcc", false);
			this.openTransferDetail();
		} else if ((1005 == requestType) || (1064 == requestType)) {
			this.transferInProgress = false;
			PreferenceStore.putBoolean("updateAcc", true);
			final AccountDetailsDataContainer adDC = (AccountDetailsDataContainer) SessionManager.getInstance()
					.getCachedData(AccountDetailsDataContainer.class.getName());
			if (null != adDC) {
				adDC.invalidate(true);
			}
			if (ActionLauncher.Companion.isAccountsEnabled()) {
				this.executeRequest(new GetAccountsCommand(this.requireContext(), true, false, this), R.string.Loading_Ret_AccInfo_Message, 1002);
			} else {
				final AccountDetailsInfoObj adInfoObj = new AccountDetailsInfoObj();
				adInfoObj.setFIID(Utils.getString(R.string.fiid));
				adInfoObj.setFICustomerId(SessionManager.getInstance().customerId);
				adInfoObj.setRequestType(1002);
				this.startRequest(adInfoObj);
			}
		} else if (1045 == requestType) {
			this.transferInProgress = false;
			boolean hasPayOffAmount;
			if (Utils.isEpoxyBackend()) {
				final EpoxyTransferResponse epoxyTransferResponse = (EpoxyTransferResponse) SessionManager.getInstance()
						.getCachedData(EpoxyTransferResponse.class.getName());
				if (epoxyTransferResponse == null || TextUtils.isEmpty(epoxyTransferResponse.getToAcctPayOffAmount())) {
					hasPayOffAmount = false;
				} else {
					this.amountText = epoxyTransferResponse.getToAcctPayOffAmount();
					this.payOffAmountFormatted = Utils.formatCurrency(epoxyTransferResponse.getToAcctPayOffAmount());
					hasPayOffAmount = true;
				}
			} else {
				final TransferDetailDataContainer transferDetailData = (TransferDetailDataContainer) SessionManager.getInstance()
						.getCachedData(TransferDetailDataContainer.class.getName());
				if (transferDetailData == null || TextUtils.isEmpty(transferDetailData.getToAcctPayOffAmount())) {
					hasPayOffAmount = false;
				} else {
					this.amountText = transferDetailData.getToAcctPayOffAmount();
					this.payOffAmountFormatted = Utils.formatCurrency(transferDetailData.getToAcctPayOffAmount());
					hasPayOffAmount = true;
				}
			}
			if (hasPayOffAmount) {
				if (this.validateAmount()) {
					startForResultWithCaller(TRANSFER_AMOUNT_DIALOG_ID);
				}
			} else {
				this.showErrorMessage(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_BackendServerError);
			}
			// The button is enabled again whether or not the quote was usable.
			this.setTransferButtonEnabled(true);
		} else if (1061 == requestType) {
			final RecipientLoader loader = this.recipientLoader;
			final IntraFIRecipientsUtils utils = IntraFIRecipientsUtils.INSTANCE;
			if (utils.isIntraFITransferEnabled()) {
				synchronized (LOAD_MANAGER_STATE_KEY) {
					loader.loadState = 2;
					utils.getIntraFIRecipientsList().size();
				}
				this.transferHandler.sendEmptyMessage(1);
			}
		} else if (1062 == requestType) {
			this.recipientLoader.onRecipientAdded();
		} else if ((1065 == requestType) || (1066 == requestType)) {
			this.transferInProgress = false;
			this.updateTransferFee();
			startForResultWithCaller(TRANSFER_AMOUNT_DIALOG_ID);
		} else if (1067 == requestType) {
			boolean canDelete = true;
			if (null != this.deleteTarget) {
				final Subscriptions subscriptions = TransferUtils.getSubscriptions();
				if (subscriptions != null
						&& subscriptions.getUnexpiredSubscriptionCountForRecipientTransfer("LUCKY_TRANSFER", this.deleteTarget.id) != 0) {
					canDelete = false;
				}
			} else {
				canDelete = false;
			}
			this.showDeleteDialog(canDelete);
		}
		// Runs after any reply, so the cutoff warning appears once after the first server response
		// when the current time is inside a cutoff window.
		if (this.firstResume && this.isWithinCutoffWindow()) {
			final String cutoffPopupMessage = LabelResolver.format(TransferUtils.getCutoffMessage(), "${HH:mm}", remainingTimeText);
			this.showErrorAndRefresh(R.string.Dialog_Information_Title, cutoffPopupMessage);
		}
		this.firstResume = false;
	}

	/**
	 * Reads the fee from whichever cached reply the active backend wrote. A non-numeric Epoxy
	 * value, or an empty legacy one, leaves transferFee null, which hides the fee row. For
	 * example, a fee of 2.5 becomes "2.5" and then the formatted currency string.
	 */
	public final void updateTransferFee() {
		String transferFeeFetched = null;
		if (Utils.isEpoxyBackend()) {
			final EpoxyTransferResponse transferResponse = (EpoxyTransferResponse) SessionManager.getInstance().getCachedData(EpoxyTransferResponse.class.getName());
			if (transferResponse != null) {
				transferFeeFetched = String.valueOf(transferResponse.getTransferFee());
				// String.valueOf turns a missing fee into "null", which the numeric check turns
				// into an empty string.
				transferFeeFetched = Utils.isNumeric(transferFeeFetched) ? transferFeeFetched : "";
			}
		} else {
			final TransferDetailDataContainer cachedData = (TransferDetailDataContainer) SessionManager.getInstance().getCachedData(TransferDetailDataContainer.class.getName());
			if (null != cachedData) {
				transferFeeFetched = cachedData.getTransferFee();
			}
		}
		if (!TextUtils.isEmpty(transferFeeFetched)) {
			this.transferFee = Utils.formatCurrency(transferFeeFetched);
		} else {
			this.transferFee = null;
		}
	}

	/**
	 * transferType is an action code passed through to TransferUtils.getTransferType and the
	 * request; 10 and 11 go out through here after step-up or for a payoff quote, and 12 comes
	 * from submitTransfer. fromAccount and toAccount must both be set.
	 */
	public final void submitAccountTransfer(final int transferType) {
		if (!transferInProgress) {
			transferInProgress = true;
			if (Utils.isEpoxyBackend()) {
				final TransferMoneyRequestBody reqBody = buildTransferBody(this.toAccount.getAcctIdentifier(), transferType, null);
				this.startTransferRequest(reqBody, transferType);
			} else {
				TransferUtils.getTransferType(transferType, this.overpaymentType);
				final String fromAccount = this.fromAccount.getAcctIdentifier();
				final String toAccount = this.toAccount.getAcctIdentifier();
				final TransferMoneyInfoObj tmInfoObj = new TransferMoneyInfoObj(transferType);
				tmInfoObj.setAmount(this.getAmountDigits());
				tmInfoObj.setFromAccount(fromAccount);
				tmInfoObj.setToAccount(toAccount);
				tmInfoObj.setUserId(SessionManager.getInstance().customerId);
				tmInfoObj.setTransferType(TransferUtils.getTransferType(transferType, this.overpaymentType).name());

				// Ordinals 1 to 6 of the overpayment option add a payment option type to the
				// request; any other ordinal sends none.
				switch (this.overpaymentType.ordinal()) {
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
						tmInfoObj.setPaymentOptionType(TransferUtils.toTransferType(this.overpaymentType).name());
						break;
					default:
						break;
				}

				// The memo is sent only when not empty, and getMemoText already returns empty
				// while memos are turned off.
				if (!this.getMemoText().isEmpty()) {
					tmInfoObj.setTransferMemo(this.getMemoText());
				}
				this.startRequest(tmInfoObj);
			}
		}
	}

	@Override
	public final void onAccountsLoaded(final AccountsResponseModel accountsResponse) {
		if (accountsResponse != null) {
			Utils.saveAccountsResponse(accountsResponse);
			this.onAccountsUpdated(true);
		}
	}

	/**
	 * Same flow as submitAccountTransfer, but the destination is a recipient. The legacy request
	 * carries no payment option type, because recipients never offer a transfer type.
	 */
	public final void submitRecipientTransfer(final int transferActionType) {
		if (!transferInProgress) {
			transferInProgress = true;
			if (Utils.isEpoxyBackend()) {
				// For Epoxy the recipient id fills both the destination account id and the
				// recipient id of the body.
				final TransferMoneyRequestBody reqBody = this.buildTransferBody(this.toRecipient.getId(), transferActionType, this.toRecipient.getId());
				this.startTransferRequest(reqBody, transferActionType);
			} else {
				TransferUtils.getTransferType(transferActionType, this.overpaymentType);
				final String fromAccount = this.fromAccount.getAcctIdentifier();
				final String recipientId = this.toRecipient.getId();
				final IntraFITransferMoneyInfoObj itInfoObj = new IntraFITransferMoneyInfoObj(transferActionType);
				itInfoObj.setAmount(this.getAmountDigits());
				itInfoObj.setFromAccount(fromAccount);
				itInfoObj.setUserId(SessionManager.getInstance().customerId);
				itInfoObj.setTransferType(TransferUtils.getTransferType(transferActionType, this.overpaymentType).name());
				itInfoObj.setToRecipientId(recipientId);
				if (!this.getMemoText().isEmpty()) {
					itInfoObj.setTransferMemo(this.getMemoText());
				}
				this.startRequest(itInfoObj);
			}
		}
	}

	/**
	 * Preselects the destination whose id came in the arguments and fills in a suggested amount:
	 * the minimum payment, or else the next payment, marking the amount as entered; with neither,
	 * 0.00 and amountEntered untouched.
	 */
	public final void applyPayButtonArguments() {
		final Bundle args = getArguments();
		if (args != null) {
			final String accId = args.getString(PAY_BUTTON_ARGUMENT, "");
			if (!TextUtils.isEmpty(accId)) {
				final ArrayList<ListItem> toAccountItems = this.getToAccountItems();
				ListItem targetListItem = null;
				// getToAccountItems can add recipient rows and placeholder rows, so the null id
				// check keeps those from failing the comparison.
				for (int x = 0x0; x < toAccountItems.size(); x++) {
					final ListItem listItem = toAccountItems.get(x);
					if ((null != listItem.getId()) && listItem.getId().equals(accId)) {
						targetListItem = listItem;
						break;
					}
				}
				if (null != targetListItem) {
					this.selectPayee(101, targetListItem);
					final Account account = (Account) targetListItem.getTarget();
					String amount = account.getMinimumPaymentAmount();
					final String nextPayment = account.getNextPayment();
					if (!TextUtils.isEmpty(amount)) {
						this.amountEntered = true;
					} else if (!TextUtils.isEmpty(nextPayment)) {
						this.amountEntered = true;
						amount = nextPayment;
					} else {
						amount = "0.00";
					}
					this.amountInput.setVisibility(View.VISIBLE);
					this.amountInput.setAmount(amount);
				}
			}
		}
	}

	/**
	 * Posts the text to TransferHandler as message 99 instead of announcing at once, so the
	 * announcement runs after the current UI work on the main looper; it is skipped when
	 * accessibility is off, the text is empty or the handler is gone.
	 */
	public final void announceAccessibility(final CharSequence text) {
		if (AccessibilityHelper.isEnabled(this.context) && null != this.transferHandler && !TextUtils.isEmpty(text)) {
			final Bundle bundle = new Bundle();
			bundle.putString("ACCESSIBILITY_STRING_KEY", text.toString());
			final Message accessibilityMessage = new Message();
			accessibilityMessage.what = 99;
			accessibilityMessage.setData(bundle);
			this.transferHandler.sendMessage(accessibilityMessage);
		}
	}

	/**
	 * Picks the progress message for the action code and sends the body. Test transfer types go
	 * through PostTestTransferCommand; every other type goes through PostTransferCommand with
	 * requestUrl. The request id comes from TransferMoneyInfoObj.requestTypeFor, so replies reach
	 * handleResponse under that id.
	 */
	public final void startTransferRequest(TransferMoneyRequestBody transferMoneyRequestBody, int transferActionType) {
		int requestType = TransferMoneyInfoObj.requestTypeFor(transferActionType);
		int dialogMessage;
		switch (transferActionType) {
			case 10:
				dialogMessage = R.string.Loading_Trnf_Message;
				break;
			case 11:
				dialogMessage = R.string.Loading_Trnf_Message;
				break;
			case 12:
				dialogMessage = R.string.Please_wait;
				break;
			case 14:
				dialogMessage = R.string.Please_wait;
				break;
			case 15:
				dialogMessage = R.string.Loading_Trnf_Message;
				break;
			default:
				dialogMessage = R.string.Please_wait;
				break;
		}
		TransferUtils.TransferType transferType = TransferUtils.getTransferType(transferActionType, this.overpaymentType);
		boolean isTestTransfer = transferType == TransferUtils.TransferType.TEST_LOC_PAYDOWN
				|| transferType == TransferUtils.TransferType.TEST_LUCKY_TRANSFER
				|| transferType == TransferUtils.TransferType.TEST_PAYOFF
				|| transferType == TransferUtils.TransferType.TEST_TRANSFER;

		if (isTestTransfer) {
			transferType.name();
			executeRequest(new PostTestTransferCommand(requireContext(), transferMoneyRequestBody, this), dialogMessage, requestType);
		} else {
			transferType.name();
			executeRequest(new PostTransferCommand(requireContext(), this.requestUrl, transferMoneyRequestBody, this), dialogMessage, requestType);
		}
	}

	/**
	 * Starts the quote step (action 12 for an account, 14 for a recipient). transferFee is cleared
	 * first so a fee from an earlier quote can't appear in the next confirmation. Returns false
	 * when no destination is selected.
	 */
	public boolean submitTransfer() {
		boolean doTransfer = true;
		this.transferFee = null;
		if (this.toAccount != null) {
			this.submitAccountTransfer(12);
		} else if (this.toRecipient != null) {
			this.submitRecipientTransfer(14);
		} else {
			doTransfer = false;
		}
		return doTransfer;
	}

	/**
	 * actionState 1 is ItemTouchHelper's swipe state. Once a row moves more than 100 pixels either
	 * way, delete is armed only for recipient rows (type 1); account rows are disarmed.
	 */
	@Override
	public final void onSwipeMoved(final RecyclerView.ViewHolder viewHolder, final float dx, final int actionState) {
		if (1 == actionState && 100.0F < Math.abs(dx)) {
			final TransferAccountsAdapter.RowViewHolder rowHolder = (TransferAccountsAdapter.RowViewHolder) viewHolder;
			rowHolder.deleteArmed = 1 == rowHolder.item.getType();
		}
	}

	public void setupTransferButton() {
		this.transferButton.setEnabled(this.transferButtonEnabled);
		this.transferButton.setOnClickListener(new TransferButtonClickListener(this, 4));
	}

	/**
	 * Reads the cutoff configs from the TransferConfiguration JSON; a parse failure or missing
	 * text gives an empty config. It then checks whether Pacific time now falls strictly inside
	 * today's window, or inside yesterday's window when today's has not opened. Any exception
	 * leaves the result false.
	 */
	public final boolean isWithinCutoffWindow() {
		boolean isWithinCutoffWindow = false;
		try {
			TransferConfiguration.CutoffTimeConfigs cutoffTimeConfigs;
			TransferConfiguration transferConfiguration = ServiceLocator.get(TransferConfiguration.class);
			if (Objects.nonNull(transferConfiguration) && Objects.nonNull(transferConfiguration.getCutoffTime())) {
				try {
					if (LabelResolver.isNotEmpty(transferConfiguration.getCutoffTime())) {
						final JsonHelper jsonParser = new JsonHelper();
						cutoffTimeConfigs = (TransferConfiguration.CutoffTimeConfigs) jsonParser.fromJson(TransferConfiguration.CutoffTimeConfigs.class, transferConfiguration.getCutoffTime());
					} else {
						cutoffTimeConfigs = new TransferConfiguration.CutoffTimeConfigs();
					}
				} catch (Exception e) {
					cutoffTimeConfigs = new TransferConfiguration.CutoffTimeConfigs();
				}
			} else {
				cutoffTimeConfigs = new TransferConfiguration.CutoffTimeConfigs();
			}

			TransferConfiguration cutoffConfiguration = ServiceLocator.get(TransferConfiguration.class);
			boolean shouldTransferCutoffApply = cutoffConfiguration != null && cutoffConfiguration.shouldCutoffEnabled();
			// Both the enable flag and a non-empty config set are needed; otherwise the result
			// stays false and remainingTimeText is not touched.
			if (shouldTransferCutoffApply && !ObjectUtils.isEmpty(cutoffTimeConfigs)) {
				final LocalDateTime zonedDateTime = LocalDateTime.now(ZoneId.of("America/Los_Angeles"));
				final String weekDay = zonedDateTime.getDayOfWeek().toString();

				final TransferConfiguration.CutoffTimeConfig cutoffTime = findCutoffConfig(cutoffTimeConfigs, weekDay);
				LocalDateTime fromZonedDateTime = null;
				LocalDateTime toZonedDateTime = null;

				if (LabelResolver.isNotEmpty(cutoffTime.getStartTimeInPT()) && !ObjectUtils.isEmpty(cutoffTime.getDurationInMinutes())) {
					LocalTime startTime = LocalTime.parse(cutoffTime.getStartTimeInPT());
					fromZonedDateTime = zonedDateTime.with(startTime);
					// Example: start 20:00 and 480 minutes give a window from 20:00 to 04:00 the
					// next morning.
					toZonedDateTime = fromZonedDateTime.plusMinutes(cutoffTime.getDurationInMinutes().intValue());
				}

				// Before today's window opens, the previous day's window may still be running.
				if (ObjectUtils.isEmpty(fromZonedDateTime) || zonedDateTime.isBefore(fromZonedDateTime)) {
					// Example: at 01:00 Tuesday, Tuesday's 20:00 start is still ahead, so Monday's
					// 20:00 plus 480 minutes gives a window ending 04:00 Tuesday; 01:00 is inside
					// it and 3 hours remain.
					final TransferConfiguration.CutoffTimeConfig lastDayCutoffTime =
							findCutoffConfig(cutoffTimeConfigs, zonedDateTime.minusDays(1).getDayOfWeek().toString());
					if (LabelResolver.isNotEmpty(lastDayCutoffTime.getStartTimeInPT()) && !ObjectUtils.isEmpty(lastDayCutoffTime.getDurationInMinutes())) {
						LocalTime startTime = LocalTime.parse(lastDayCutoffTime.getStartTimeInPT());
						fromZonedDateTime = zonedDateTime.minusDays(1).with(startTime);
						toZonedDateTime = fromZonedDateTime.plusMinutes(lastDayCutoffTime.getDurationInMinutes().intValue());
					}
				}

				// The bounds are exclusive. When neither today nor yesterday has a configured
				// start, the comparison with a null bound throws, and the outer catch returns
				// false.
				if (zonedDateTime.isAfter(fromZonedDateTime) && zonedDateTime.isBefore(toZonedDateTime)) {
					isWithinCutoffWindow = true;
				}
				remainingTimeText = isWithinCutoffWindow ? DurationFormatter.format(ChronoUnit.MILLIS.between(zonedDateTime, toZonedDateTime)) : "";
			}
		} catch (Exception e) {
		}
		return isWithinCutoffWindow;
	}

	/**
	 * Reuses an existing sheet when there is one and swaps its content. The dismiss listener is
	 * set again each time, so a dismissal always clears the reference.
	 */
	public final void showBottomSheet(View rowView) {
		if (null == bottomSheet) {
			bottomSheet = new SheetDialog(requireContext());
		}
		bottomSheet.setContentView(rowView);
		bottomSheet.setOnDismissListener(dismissListener);
		bottomSheet.show();
	}

	/**
	 * Checks, in order: a source is picked, a destination is picked, an amount was entered. The
	 * first one missing opens its row through performClick and returns false. Then it checks the
	 * minimum amount, then either the source balance (when verifying funds) or the configured
	 * maximum, and finally that source and destination differ. Only a parsable amount can pass.
	 */
	public boolean validateAmount() {
		boolean valid = false;
		boolean parsed = false;
		String amountDigits;
		// For payoff options the amount comes from amountText, which the 1045 reply filled with
		// the quoted payoff, not from the input field. The currency symbol and commas are
		// stripped, so 1,250.00 becomes 1250.00.
		if (TransferUtils.isPayoffOption(this.overpaymentType)) {
			amountDigits = this.amountText.replace(Utils.getCurrencySymbol(), "").replace(",", "").trim();
		} else {
			amountDigits = this.getAmountText().replace(Utils.getCurrencySymbol(), "").replace(",", "").trim();
		}
		float fAmount;
		try {
			fAmount = Float.parseFloat(amountDigits);
			parsed = true;
		} catch (final Exception e) {
			// An unparsable amount counts as 0 and fails the minimum check below; parsed stays
			// false so the method can't return true.
			fAmount = 0.0f;
		}

		if (!this.fromItemSelected) {
			this.fromRow.performClick();
		} else if (!this.toItemSelected) {
			this.toRow.performClick();
		} else if (!this.amountEntered) {
			this.amountRow.performClick();
		} else if (TextUtils.isEmpty(amountDigits) || fAmount < Float.parseFloat(Utils.getString(R.string.transfer_min_amount))) {
			final String amount = Utils.formatCurrency(Utils.getString(R.string.transfer_min_amount));
			final String msg = Utils.getFormattedString(R.string.Invalid_ammount_filled, amount);
			this.showErrorAndRefresh(R.string.Dialog_Information_Title, msg);
		} else {
			boolean error = false;
			if (this.verifySourceFunds) {
				float fromAvailableBalance = 0.0f;
				// The available balance is used unless it is missing or exactly "0.00"; then the
				// current balance is used. Example: available "0.00", current "500.00", amount 600
				// gives the insufficient-funds message. With neither balance the limit is 0, so
				// any positive amount fails.
				if ((null != this.fromAccount.getAvailableBalance()) && !this.fromAccount.getAvailableBalance().equalsIgnoreCase("0.00")) {
					fromAvailableBalance = Float.parseFloat(this.fromAccount.getAvailableBalance());
				} else if ((null != this.fromAccount.getCurrentBalance()) && !this.fromAccount.getCurrentBalance().equalsIgnoreCase("0.00")) {
					fromAvailableBalance = Float.parseFloat(this.fromAccount.getCurrentBalance());
				}

				if (fAmount > fromAvailableBalance) {
					final String msg;
					if (TransferUtils.isPayoffOption(this.overpaymentType) && !TextUtils.isEmpty(this.payOffAmountFormatted)) {
						msg = Utils.getFormattedString(R.string.overpayment_insufficient_amount_message, this.payOffAmountFormatted);
					} else {
						msg = Utils.getString(R.string.dialog_insufficient_amount);
					}
					this.showErrorAndRefresh(R.string.Dialog_Information_Title, msg);
					error = true;
				}
			} else if (fAmount > Float.parseFloat(Utils.getString(R.string.tranfer_max_amount))) {
				final String amount = Utils.formatCurrency(Utils.getString(R.string.tranfer_max_amount));
				final String msg = Utils.getFormattedString(R.string.Invalid_max_ammount_filled, amount);
				this.showErrorAndRefresh(R.string.Dialog_Information_Title, msg);
				error = true;
			}

			if (!error) {
				// Account equality decides whether source and destination are the same; with a
				// recipient as destination, toAccount is null and the check passes.
				final boolean fromSameAsToAccount =
						(null != this.fromAccount)
								&& this.fromAccount.equals(this.toAccount);

				if (fromSameAsToAccount) {
					this.showErrorMessage(R.string.Select_dif_account, R.string.Dialog_Information_Title);
				} else {
					valid = parsed;
				}
			}
		}

		return valid;
	}

	@Override
	public final void onAccountsError(ErrorResponse errorResponse) {
		this.onRequestFailed(errorResponse);
	}

	/**
	 * Appends the recipient part of the to-list: the loaded recipients when the loader is in state
	 * 2, an error row (message type 92) when loading failed (3), and an add-recipient row while
	 * loading hasn't finished (0 or 1). With intra-FI transfers off nothing is added.
	 */
	public void addRecipientsToList(final ArrayList<ListItem> arrayList) {
		if (IntraFIRecipientsUtils.INSTANCE.isIntraFITransferEnabled()) {
			final int state = this.recipientLoader.loadState;
			// Only state 2 passes this test; state 3 goes to the error row below.
			if (((2 == state) || (3 == state)) && state != 3) {
				IntraFIRecipientsUtils.INSTANCE.addRecipientsToTransferList(arrayList);
				final RowTrackingStruct remainingNewRecipient = this.pendingRemoveRow;
				// Selects the row saved before recreation again once recipients are in the list,
				// then forgets it so later rebuilds don't select it again.
				if (null != remainingNewRecipient) {
					for (final ListItem listItem : arrayList) {
						if ((listItem.getType() == remainingNewRecipient.type) && listItem.getId().equals(remainingNewRecipient.id)) {
							listItem.setSelected(true);
							break;
						}
					}
					this.pendingRemoveRow = null;
				}
			} else if (3 == state) {
				final String message = Utils.getString(R.string.intra_fi_error_recipients);
				arrayList.add(new MessageListItem(message, 92));
			} else {
				arrayList.add(new AddRecipientListItem());
			}
		}
	}

	/**
	 * Title resource and text for an error dialog chosen from a server error code.
	 */
	public static final class DialogMessage {
		public final int titleRes;
		public final String message;

		public DialogMessage(int titleRes, String message) {
			this.titleRes = titleRes;
			this.message = message;
		}
	}

	@Override
	public void handleErrorMessage(final Message msg) {
		boolean processedError = false;
		final ErrorDataContainer error = SessionManager.getInstance().getError(msg.arg2);
		final int requestType = SessionManager.getInstance().activeRequestId;
		// A failed account reload after a transfer still opens the detail screen, because the
		// transfer itself went through.
		if (1002 == requestType) {
			clearErrorState();
			this.openTransferDetail();
		} else if (1067 == requestType) {
			if (!isSessionExpired(error)) {
				clearErrorState();
				this.startForResultWithCaller(97);
				processedError = true;
			}
		} else if (1061 == requestType) {
			// Recipients failed to load: state 3 and removing the cached list make the to-list
			// show the error row after message 2 rebuilds it. An expired session skips this and
			// goes to the base handler.
			if (!isSessionExpired(error)) {
				if (error != null) {
					error.getErrorType();
					error.getHttpStatusCode();
					error.getErrorCode();
					error.getErrorMessage();
					error.getStatusMessage();
				}
				synchronized (LOAD_MANAGER_STATE_KEY) {
					this.recipientLoader.loadState = 3;
					SessionManager.getInstance().removeCachedData(IntraFIRecipientsDataContainer.class.getName());
				}
				this.transferHandler.sendEmptyMessage(2);
				processedError = true;
			}
		} else if (1062 == requestType) {
			if (!isSessionExpired(error)) {
				final ErrorDataContainer recipientError = SessionManager.getInstance().getError(msg.arg2);
				if (recipientError != null) {
					recipientError.getErrorType();
					recipientError.getHttpStatusCode();
					recipientError.getErrorCode();
					recipientError.getErrorMessage();
					recipientError.getStatusMessage();
				}
				clearErrorState();
				final FragmentActivity activity = getActivity();
				final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(R.string.AlertTitle_Sorry);
				builder.setMessage(R.string.intra_fi_unable_to_load_recipient);
				builder.setPositiveButton(R.string.AlertButton_OK, new DismissClickListener());
				builder.show();
				processedError = true;
			}
		} else if (1063 == requestType) {
			if (!isSessionExpired(error)) {
				final ErrorDataContainer deleteError = SessionManager.getInstance().getError(msg.arg2);
				if (deleteError != null) {
					deleteError.getErrorType();
					deleteError.getHttpStatusCode();
					deleteError.getErrorCode();
					deleteError.getErrorMessage();
					deleteError.getStatusMessage();
				}
				// The delete failed, so the recipient removed from the cache in deleteRecipient is
				// added back while the list is still loaded, and message 5 refreshes the rows.
				synchronized (LOAD_MANAGER_STATE_KEY) {
					if ((2 == this.recipientLoader.loadState) && (null != this.selectedRecipient)) {
						IntraFIRecipientsUtils.INSTANCE.addRecipient(this.selectedRecipient);
					}
				}
				this.transferHandler.sendEmptyMessage(5);
				clearErrorState();
				this.showErrorMessage(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_BackendServerError);
				processedError = true;
			}
		} else {
			// Transfer posts can fail with two codes in the message text: TFR_10071 shows the
			// risk-advice text from the institution config, and TFR_10072 opens step-up
			// authentication, whose result arrives in onActivityResult with request code 100.
			if (((1005 == requestType) || (1064 == requestType)) && (null != error) && !isSessionExpired(error)) {
				if (error.getErrorMessage().contains("TFR_10071")) {
					transferInProgress = false;
					final String errorMessage = ConfigLoader.get(FISpecificConfiguration.class)
							.getStepUpAuth().getRiskAdvice().getErrorMessage().getStringForLocale(Utils.getLocale());
					this.showErrorAndRefresh(R.string.AlertTitle_Sorry, errorMessage);
					processedError = true;
				} else if (error.getErrorMessage().contains("TFR_10072")) {
					transferInProgress = false;
					final Intent stepupIntent = new Intent(this.getHostContext(), StepUpAuthenticationActivity.class);
					// The step-up URL comes from the cached user configuration, so that cache must
					// be present for this branch.
					final String stepUpURL = ((UserConfigurationDataContainer) SessionManager.getInstance().getCachedData(
							UserConfigurationDataContainer.class.getName())).getStepUpAuthenticationTransferUrl();
					stepupIntent.putExtra("KEY_SSO_WEBVIEW_TITLE", Utils.getString(R.string.NavBarTitle_Step_Up_Authentication));
					stepupIntent.putExtra("KEY_SSO_REQUEST_URL", stepUpURL);
					this.stepUpPending = true;
					startActivityForResult(stepupIntent, 100);
					processedError = true;
				}
			}
			if (!processedError) {
				transferInProgress = false;
				// For arg1 2008, an error code that resolveErrorMessage turns into text is shown
				// directly. Codes listed in overpay_error_codes get the overpayment title, all
				// others the generic sorry title.
				if ((2008 == msg.arg1) && (null != error) && !isSessionExpired(error)) {
					DialogMessage dialogMessage = null;
					final String errorCode = error.getErrorCode();
					if (!TextUtils.isEmpty(errorCode)) {
						final String dialogMsg = this.resolveErrorMessage(errorCode);
						if (!TextUtils.isEmpty(dialogMsg)) {
							List<String> errorCodes = Arrays.asList(this.getResources().getStringArray(R.array.overpay_error_codes));
							int dialogTitle = errorCodes.contains(errorCode) ?
									R.string.overpayment_error_amount_incorrect_dialog_title : R.string.AlertTitle_Sorry;
							dialogMessage = new DialogMessage(dialogTitle, dialogMsg);
						}
					}
					if (null != dialogMessage) {
						this.showError(dialogMessage.titleRes, dialogMessage.message);
						processedError = true;
					}
				}
			}
		}
		if (!processedError) {
			super.handleErrorMessage(msg);
		}
		setTransferButtonEnabled(true);
	}

	/**
	 * Fills the optional parts of the confirmation dialog: a fee row with a tinted alert icon when
	 * transferFee is set, and the configured confirmation message when it is not empty. The scroll
	 * wrapper for that message is only shown on non-compact layouts.
	 */
	public final void populateConfirmation(Context context, View dialogView) {
		final boolean isFeeSet = !TextUtils.isEmpty(this.transferFee);
		if (isFeeSet) {
			final TextView feeText = (TextView) dialogView.findViewById(R.id.transfer_fee_text);
			final Drawable feeAlertIcon = ResourcesCompat.getDrawable(this.getResources(), R.drawable.icon_alert_transfer_fee, null);
			if (null != feeAlertIcon) {
				feeAlertIcon.setColorFilter(ContextCompat.getColor(context, R.color.transfer_alert_icon), PorterDuff.Mode.SRC_ATOP);
			}
			feeText.setCompoundDrawablesWithIntrinsicBounds(feeAlertIcon, null, null, null);
			// The fee text is treated as HTML, so markup in the string resource shows as
			// formatting.
			feeText.setText(Html.fromHtml(Utils.getFormattedString(R.string.dialog_transfer_fee_text, this.transferFee), 0));
			dialogView.findViewById(R.id.transfer_fee_row).setVisibility(View.VISIBLE);
		}

		final TransferConfiguration transferConfig = ServiceLocator.get(TransferConfiguration.class);
		final String confirmationText = transferConfig.getConfirmationMessage().getString();
		if (!TextUtils.isEmpty(confirmationText)) {
			final TextView confirmationTextView = (TextView) dialogView.findViewById(R.id.confirmation_message_text);
			confirmationTextView.setText(confirmationText);
			confirmationTextView.setVisibility(View.VISIBLE);
			if (!Utils.isCompact()) {
				dialogView.findViewById(R.id.confirmation_message_scroll).setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Updates the amount row's spoken description and shows the home equity warning only when such
	 * a source is selected and a warning text exists.
	 */
	public final void updateDescription() {
		this.amountRow.setContentDescription(buildAccessibilityDescription());
		if (helocSelected && null != TransferUtils.getHelocWarning()) {
			this.helocWarningText.setText(TransferUtils.getHelocWarning());
			this.helocWarningText.setContentDescription(TransferUtils.getHelocWarning());
			this.helocWarningText.setVisibility(View.VISIBLE);
		} else {
			this.helocWarningText.setVisibility(View.GONE);
		}
	}

	/**
	 * The flag is true only when app settings exist and the config value parses as true; a missing
	 * value gives false.
	 */
	public final void loadVerifySourceFlag() {
		this.verifySourceFunds = AppSettingsDataContainer.getInstance() != null
				&& AppLaunchTimes.getConfigValue(R.bool.default_verify_source_funds, "transferVerifySourceFunds") != null
				&& Boolean.parseBoolean(AppLaunchTimes.getConfigValue(R.bool.default_verify_source_funds, "transferVerifySourceFunds"));
	}

	/**
	 * Hides the transfer form and shows the no-accounts message when there are no accounts, or
	 * exactly one account and it is closed. && binds tighter than ||, so the closed check applies
	 * only to the single-account case.
	 */
	public final void showEmptyAccountState() {
		final List<? extends Account> accounts = this.accountDetails != null ?
				this.accountDetails.getSortedList() : null;
		if (accounts == null || accounts.isEmpty() || accounts.size() == 1
				&& accounts.get(0).getAccountStatus().equalsIgnoreCase("CLOSED")) {
			final View noDataLayout = findViewByIdSafe(R.id.no_account_layout);

			final TextView lineOneView = (TextView) noDataLayout.findViewById(R.id.no_data_line_1);
			final TextView noAccountView = (TextView) noDataLayout.findViewById(R.id.no_data_line_2);
			noAccountView.setText(Utils.getString(R.string.no_account_found));
			lineOneView.setVisibility(View.GONE);
			this.findViewByIdSafe(R.id.transfer_container).setVisibility(View.GONE);
			noDataLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public Dialog createDialog(final int dialogId) {
		BaseFragment.pendingDialogId = dialogId;
		Dialog dialog;
		final AlertDialog.Builder builder;
		switch (dialogId) {
			// 97 is the generic error after the subscription check (1067) fails.
			case 97:
				builder = new AlertDialog.Builder(this.requireContext());
				builder.setMessage(R.string.AlertMessage_BackendServerError);
				builder.setCancelable(false)
						.setNegativeButton(R.string.AlertButton_OK, new DialogClickListener2(this, 1));
				dialog = builder.create();
				break;
			case 98:
				builder = new AlertDialog.Builder(this.requireContext());
				builder.setMessage(R.string.intra_fi_block_delete_recipient_message);
				builder.setCancelable(false)
						.setNegativeButton(R.string.AlertButton_OK, new DialogActionClickListener2(this, 3));
				dialog = builder.create();
				break;
			// Remove-recipient confirmation; it names the swiped recipient when deleteTarget is
			// set, otherwise it uses a generic message.
			case 99:
				builder = new AlertDialog.Builder(this.requireContext());
				final String message;
				if (null != this.deleteTarget) {
					message = Utils.getFormattedString(R.string.intra_fi_delete_recipient_remove_message, deleteTarget.displayName);
				} else {
					message = Utils.getString(R.string.intra_fi_delete_recipient_message);
				}
				builder.setMessage(message);
				builder.setCancelable(false)
						.setPositiveButton(Utils.getString(R.string.intra_fi_remove_positive_button), new GenericDialogClickListener(this, 2))
						.setNegativeButton(Utils.getString(R.string.intra_fi_remove_negative_button), new DialogClickListener(this, 3));
				dialog = builder.create();
				break;
			// Transfer confirmation: source, destination (account or recipient), amount, transfer
			// type when not regular, fee and configured message. fromAccount must be set.
			case TRANSFER_AMOUNT_DIALOG_ID:
				final Context context = this.requireContext();
				builder = new AlertDialog.Builder(context);
				final LayoutInflater inflater = LayoutInflater.from(context);
				final View dialogView = inflater.inflate(R.layout.transfer_dialog, null);
				final TextView dialogFrom = (TextView) dialogView.findViewById(R.id.Txt_DialogFrom);
				dialogFrom.setText(TransferUtils.getAccountDisplayName(this.fromAccount));
				final TextView fromNumber = (TextView) dialogView.findViewById(R.id.txt_fromAccNumber);
				fromNumber.setText(this.fromAccount.getDisplayAccNumber());
				final TextView toNumber;
				if (null != this.toAccount) {
					toNumber = (TextView) dialogView.findViewById(R.id.txt_toAccNumber);
					toNumber.setVisibility(View.VISIBLE);
					toNumber.setText(this.toAccount.getDisplayAccNumber());
					final TextView dialogTo = (TextView) dialogView.findViewById(R.id.Txt_DialogTo);
					dialogTo.setText(TransferUtils.getAccountDisplayName(this.toAccount));
				} else if (null != this.toRecipient) {
					toNumber = (TextView) dialogView.findViewById(R.id.txt_toAccNumber);
					toNumber.setVisibility(View.VISIBLE);
					toNumber.setText(this.toRecipient.getDisplayAccountNumber());
					final TextView dialogTo = (TextView) dialogView.findViewById(R.id.Txt_DialogTo);
					dialogTo.setText(this.toRecipient.getNickName());
				}
				final String currencySymbol = Utils.getCurrencySymbol();
				// When no amount was stored, the typed amount is stripped of the currency symbol
				// and commas and kept in amountText, so the dialog and the later request use the
				// same digits.
				if (this.amountText == null) {
					final CharSequence amount = this.getAmountText();
					this.amountText = amount.toString().replace(currencySymbol, "").replace(",", "").trim();
				}
				final TextView dialogAmount = (TextView) dialogView.findViewById(R.id.Txt_DialogAmount);
				dialogAmount.setText(Utils.formatCurrency(this.amountText));
				if (this.overpaymentType != TransferUtils.LoanOverpaymentDisplayOption.REGULAR) {
					final TextView dialogTransferType = (TextView) dialogView.findViewById(R.id.transfer_type_value);
					dialogTransferType.setText(this.overpaymentType.toString());
					dialogView.findViewById(R.id.transfer_confirmation_type_row).setVisibility(View.VISIBLE);
				}

				this.populateConfirmation(context, dialogView);
				builder.setView(dialogView);
				builder.setCancelable(false)
						.setPositiveButton(Utils.getString(R.string.AlertButton_Yes), new DialogActionClickListener(this, 2))
						.setNegativeButton(Utils.getString(R.string.AlertButton_No), new LoanOverpaymentClickListener(this, 1));
				builder.setTitle(Utils.getString(R.string.transfer_confirmation_dialog_title));
				dialog = builder.create();
				break;
			default:
				dialog = super.createDialog(dialogId);
				break;
		}
		return dialog;
	}

	/**
	 * Closes the bottom sheet and forgets its kind, list and adapter. Later refreshes and delete
	 * lookups then see no open list. The pan soft input mode is set again because the sheet may
	 * have changed it.
	 */
	public final void resetState() {
		this.bottomSheetType = 0;
		this.currentList = null;
		this.accountListAdapter = null;
		if (null != this.bottomSheet) {
			this.bottomSheet.dismiss();
		}
		this.requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	@Override
	public void onAddRecipient() {
		this.resetState();
		final Intent intent = new Intent(getHostContext(), AddIntraFIRecipientActivity.class);
		this.requireActivity().startActivityForResult(intent, 99);
	}

	/**
	 * Fills the from row (100) or to row (101) for the picked item and stores the selection.
	 * Account rows (type 0) show text by category; recipient rows (type 1, to side only) show the
	 * nickname. Any other adapter type for an account row returns at once.
	 */
	public final void updateAccountRow(final int requestType, final ListItem listItem) {
		if (0 == listItem.getType()) {
			final TextView regdLineView = (TextView) this.findViewByIdSafe(R.id.tr_from_regd_line);
			final TextView payOffLineView = (TextView) this.findViewByIdSafe(R.id.tr_to_payoff_amount_line);
			final TextView topLineView, middleLineView, lastLineView;
			if (101 == requestType) {
				topLineView = (TextView) this.findViewByIdSafe(R.id.tr_to_top_line);
				middleLineView = (TextView) this.findViewByIdSafe(R.id.tr_to_middle_line);
				lastLineView = (TextView) this.findViewByIdSafe(R.id.tr_to_bottom_line);
			} else if (100 == requestType) {
				topLineView = (TextView) this.findViewByIdSafe(R.id.tr_from_top_line);
				middleLineView = (TextView) this.findViewByIdSafe(R.id.tr_from_middle_line);
				lastLineView = (TextView) this.findViewByIdSafe(R.id.tr_from_bottom_line);
			} else {
				return;
			}
			final String top = listItem.getDisplayName();
			topLineView.setVisibility(View.VISIBLE);
			topLineView.setText(top);
			topLineView.setContentDescription(top);
			final Account account = (Account) listItem.getTarget();

			final boolean from = (100 == requestType);
			// The payoff line is hidden first and only shown again by the loan branches below that
			// find a non-zero payoff amount.
			if ((101 == requestType) && (null != payOffLineView)) {
				payOffLineView.setVisibility(View.GONE);
			}
			if (from || (101 == requestType)) {
				middleLineView.setVisibility(View.VISIBLE);
				if ("DEPOSIT".equalsIgnoreCase(account.getCategory())) {
					EBillSelectListener.setRowText(middleLineView, EBillSelectListener.getBalanceText(account));
					EBillSelectListener.setRowText(lastLineView, AmountFormatter.format(EBillSelectListener.getAmountValue(account)));
				} else if ("LOAN".equalsIgnoreCase(account.getCategory()) && !(account.getAccountTypeEnum() == Account.AccountTypeEnum.CREDIT_CARD_LOAN)) {
					if (101 == requestType) {
						final String dueDate = !TextUtils.isEmpty(account.getDueDate()) ? Utils.getFormattedString(R.string.due_prefix, DateFormatter.format(account.getDueDate(), "MMM d")) : "";
						EBillSelectListener.setRowText(middleLineView, dueDate);
						EBillSelectListener.setRowText(lastLineView, AmountFormatter.format(EBillSelectListener.getRowAmount(account, 101)));
						// The payoff line stays empty when the payoff is missing, formats to zero,
						// or amounts are masked.
						EBillSelectListener.setRowText(payOffLineView, !TextUtils.isEmpty(account.getPayOffAmount()) && !Utils.formatCurrency(account.getPayOffAmount()).equals(Utils.formatCurrency("0.00"))
								&& !AccountManagerHolder.isMasked() ?
								Utils.getFormattedString(R.string.transfer_to_account_payoff_text, Utils.formatCurrency(account.getPayOffAmount())) : "");
					} else {
						middleLineView.setVisibility(View.GONE);
						EBillSelectListener.setRowText(lastLineView, AmountFormatter.format(EBillSelectListener.getRowAmount(account, 100)));
					}
				} else if ("LOAN".equalsIgnoreCase(account.getCategory()) && (account.getAccountTypeEnum() == Account.AccountTypeEnum.CREDIT_CARD_LOAN)) {
					if (101 == requestType) {
						String miniTerm = null;

						// Credit cards show minimum due together with statement balance, or
						// whichever one of the two exists; with neither, the middle line gets
						// null.
						if (!TextUtils.isEmpty(account.getNextPayment()) && !TextUtils.isEmpty(account.getLastStateMentBal())) {
							miniTerm = Utils.getFormattedString(R.string.Tranfer_min_due_of_message, AmountFormatter.format(account.getNextPayment()), AmountFormatter.format(account.getLastStateMentBal()));
						} else if (TextUtils.isEmpty(account.getNextPayment()) && !TextUtils.isEmpty(account.getLastStateMentBal())) {
							miniTerm = Utils.getFormattedString(R.string.Tranfer_stmt_bal_message, AmountFormatter.format(account.getLastStateMentBal()));
						} else if (TextUtils.isEmpty(account.getLastStateMentBal()) && !TextUtils.isEmpty(account.getNextPayment())) {
							miniTerm = Utils.getFormattedString(R.string.Tranfer_min_due_message, AmountFormatter.format(account.getNextPayment()));
						}

						EBillSelectListener.setRowText(middleLineView, miniTerm);
						EBillSelectListener.setRowText(lastLineView, AmountFormatter.format(EBillSelectListener.getCreditRowAmount(account, 101)));
						if (!TextUtils.isEmpty(account.getPayOffAmount()) && !Utils.formatCurrency(account.getPayOffAmount()).equals(Utils.formatCurrency("0.00"))
								&& !AccountManagerHolder.isMasked()) {
							EBillSelectListener.setRowText(payOffLineView, Utils.getFormattedString(R.string.transfer_to_account_payoff_text, Utils.formatCurrency(account.getPayOffAmount())));
						}
					} else {
						middleLineView.setVisibility(View.GONE);
						EBillSelectListener.setRowText(lastLineView, AmountFormatter.format(EBillSelectListener.getCreditRowAmount(account, 100)));
					}
				} else if ("INVESTMENT".equalsIgnoreCase(account.getCategory())) {
					EBillSelectListener.setRowText(middleLineView, EBillSelectListener.getBalanceText(account));
					EBillSelectListener.setRowText(lastLineView, AmountFormatter.format(account.getCurrentBalance()));
				} else if ("CROSS_USER_ACCOUNT".equalsIgnoreCase(account.getCategory())) {
					EBillSelectListener.setRowText(middleLineView, account.getPrimaryHolderName());
					EBillSelectListener.setRowText(lastLineView, Utils.getString(R.string.Transfer_linked));
				} else if ("TIERED_LOAN".equalsIgnoreCase(account.getCategory())) {
					// Tiered loans use the available balance when present, else the current
					// balance, and update only the last and payoff lines.
					final String value = account.hasAvailableBalance() ? account.getAvailableBalance() : account.getCurrentBalance();
					EBillSelectListener.setRowText(lastLineView, AmountFormatter.format(value));
					if (101 == requestType) {
						EBillSelectListener.setRowText(payOffLineView, !TextUtils.isEmpty(account.getPayOffAmount()) && !AccountManagerHolder.isMasked() ?
								Utils.getFormattedString(R.string.transfer_to_account_payoff_text, Utils.formatCurrency(account.getPayOffAmount())) : "");
					}
				}
			}

			final String announcement;
			if (100 == requestType) {
				final View fromView = this.findViewByIdSafe(R.id.tr_from_layout);
				fromView.setVisibility(View.VISIBLE);

				this.fromAccount = account;
				final ArrayList<ListItem> listItems = this.getFromAccountItems();
				// The index is looked up in a new list so it matches the list that restoreViews
				// rebuilds after recreation; -1 means the account is no longer eligible and counts
				// as not selected.
				this.fromItemIndex = indexOfItem(listItems, listItem);
				this.fromItemSelected = -1 != this.fromItemIndex;
				this.onSelectionChanged();
				regdLineView.setVisibility(View.GONE);
				// The config decides whether total or regular Reg D info decides if the Reg D line
				// is shown.
				final boolean regdRefresh = ServiceLocator.get(TransferConfiguration.class).shouldUseTotalTransferCountForRegD() ?
						account.hasTotalRegDInfo() : account.hasRegDInfo();
				if (regdRefresh) {
					final String regDText = AccountManagerHolder.getRegDText(account);
					if (!TextUtils.isEmpty(regDText)) {
						regdLineView.setText(regDText);
						regdLineView.setVisibility(View.VISIBLE);
					}
				}
				announcement = Utils.getString(R.string.from_account_prefix);
			} else {
				this.toRecipientSelected = false;
				final View toAccountesView = this.findViewByIdSafe(R.id.tr_to_layout);
				toAccountesView.setVisibility(View.VISIBLE);
				final View toRecipientView = this.findViewByIdSafe(R.id.tr_to_recipient_layout);
				toRecipientView.setVisibility(View.GONE);

				// Choosing an account as destination clears any recipient, so only one of
				// toAccount and toRecipient is set.
				this.toAccount = account;
				this.toRecipient = null;
				final ArrayList<ListItem> listItems = this.getToAccountItems();
				this.toItemIndex = indexOfItem(listItems, listItem);
				this.toItemSelected = -1 != this.toItemIndex;
				this.onSelectionChanged();
				announcement = Utils.getString(R.string.to_account_prefix);

				String contextMessage = null;
				String accountType = account.getAccountType();
				final TransferConfiguration.ContextualMessageConfiguration contextualMessageConfiguration =
						ServiceLocator.get(TransferConfiguration.class).getContextualMessageConfiguration();
				// A contextual message for the account type appears only when the feature is on
				// and a message exists for that type.
				if (Objects.nonNull(contextualMessageConfiguration)
						&& contextualMessageConfiguration.isContextMessageEnabled()) {
					contextMessage = contextualMessageConfiguration.getContextualMessagesByAccountType(accountType);
				}
				if (null == contextMessage) {
					this.contextMessageRow.setVisibility(View.GONE);
				} else {
					this.contextMessageRow.setVisibility(View.VISIBLE);
					final TextView contextMsgTitle = (TextView) this.findViewByIdSafe(R.id.transfer_context_msg_label);
					contextMsgTitle.setText(contextMessage);
					this.contextMessageIcon.setContentDescription(contextMessage);
				}
			}
			// The announcement is the side prefix followed by the text of the four row lines.
			this.announceAccessibility(announcement + EBillSelectListener.buildAccessibilityText(topLineView, middleLineView, lastLineView, payOffLineView));
		} else if ((101 == requestType) && (1 == listItem.getType())) {
			this.toRecipientSelected = true;
			final View toAccountView = this.findViewByIdSafe(R.id.tr_to_layout);
			toAccountView.setVisibility(View.GONE);
			final View toRecipientView = this.findViewByIdSafe(R.id.tr_to_recipient_layout);
			toRecipientView.setVisibility(View.VISIBLE);
			this.contextMessageRow.setVisibility(View.GONE);

			final TextView nicknameView = (TextView) this.findViewByIdSafe(R.id.tr_to_recipient_line);
			final String display = listItem.getDisplayName();
			nicknameView.setText(display);
			nicknameView.setContentDescription(display);

			// Choosing a recipient clears toAccount, so the submit methods take the recipient
			// path.
			this.toRecipient = (IntraFIRecipientBaseDataContainer) listItem.getTarget();
			this.toAccount = null;
			final ArrayList<ListItem> listItems = this.getToAccountItems();
			this.toItemIndex = indexOfItem(listItems, listItem);
			this.toItemSelected = -1 != this.toItemIndex;
			this.onSelectionChanged();
			this.announceAccessibility(Utils.getString(R.string.to_recipient_prefix) + listItem.getDisplayName());
		}
	}

	public final void updateTransferType() {
		final TextView tView = (TextView) this.findViewByIdSafe(R.id.tr_transfer_type_input);
		tView.setText(this.overpaymentType.toString());
		this.announceAccessibility(Utils.getString(R.string.transfer_type_prefix) + this.overpaymentType.toString());
	}

	/**
	 * Works out the loan paydown and payoff flags from the transfer type for the action code and
	 * overpayment option, then packs amount, source, memo, payment option and destination ids. The
	 * amount digits must parse as a double, or Double.parseDouble throws NumberFormatException.
	 */
	public final TransferMoneyRequestBody buildTransferBody(String toAccountId, int transferActionType,
													   String toRecipientId) {
		final TransferUtils.TransferType locType = TransferUtils.getTransferType(transferActionType, this.overpaymentType);
		final boolean isLocPaydown = locType == TransferUtils.TransferType.TEST_LOC_PAYDOWN
				|| locType == TransferUtils.TransferType.LOC_PAYDOWN;
		final TransferUtils.TransferType payoffType = TransferUtils.getTransferType(transferActionType, this.overpaymentType);
		final boolean isPayoff = payoffType == TransferUtils.TransferType.TEST_PAYOFF
				|| payoffType == TransferUtils.TransferType.PAYOFF;

		TransferMoneyRequestBody body = new TransferMoneyRequestBody(
				Double.parseDouble(this.getAmountDigits()),
				fromAccount.getAcctIdentifier(),
				this.getMemoText(),
				isLocPaydown,
				TransferUtils.toPaymentOptionType(TransferUtils.toTransferType(this.overpaymentType)),
				isPayoff,
				toAccountId,
				toRecipientId);

		return body;
	}

	/**
	 * Builds eligible accounts from the cached account details in their sorted order. From (100)
	 * needs isTransferFrom, plus some balance while funds are verified; any other type needs
	 * isTransferTo. No cache gives an empty list.
	 */
	public final ArrayList<Account> getEligibleAccounts(int adapterType) {
		AccountDetailsDataContainer accountDetailsDataContainer = (AccountDetailsDataContainer) SessionManager.getInstance()
				.getCachedData(AccountDetailsDataContainer.class.getName());
		List<? extends Account> list = accountDetailsDataContainer != null ? accountDetailsDataContainer.getSortedList() : null;
		boolean verify = this.verifySourceFunds;
		ArrayList<Account> items = new ArrayList<>();
		AppSettingsDataContainer.getInstance();

		if (list != null) {
			for (Account account : list) {
				if (adapterType == 100) {
					if (account.isTransferFrom()) {
						boolean hasUsableBalance = (!verify || (account.hasAvailableBalance() || account.hasCurrentBalance()));
						if (hasUsableBalance) {
							items.add(account);
						}
					}
				} else {
					if (account.isTransferTo())
						items.add(account);
				}
			}
		}

		return items;
	}

	public final String buildAccessibilityDescription() {
		// The spoken text is the amount label and the described amount separated by "\r", followed
		// by the home equity warning when it applies.
		final StringBuilder message = new StringBuilder(Utils.getString(R.string.Transfer_amount) + "\r" + AccessibilityHelper.describe(getAmountText()));
		if (helocSelected && null != TransferUtils.getHelocWarning()) {
			message.append(TransferUtils.getHelocWarning());
		}

		return message.toString();
	}

	/**
	 * Reads amountText, not the input field, so it reflects what applyPayButtonArguments, a payoff
	 * quote or the confirmation dialog last stored; null gives an empty string.
	 */
	public final String getAmountDigits() {
		String amount = "";
		if (this.amountText != null) {
			amount = this.amountText.replace(Utils.getCurrencySymbol(), "").replace(",", "").trim();
		}
		return amount;
	}

	/**
	 * Builds the from or to picker and records it as the open sheet: bottomSheetType, currentList
	 * and accountListAdapter set here are what the refresh and delete code later reads. Returns
	 * null if no inflater is available.
	 */
	@SuppressLint("InflateParams")
	public final View createAccountListView(final int adapterType) {
		final String title = (adapterType == 100) ? getString(R.string.transfer_sheet_title_from) : getString(R.string.transfer_sheet_title_to);

		final LayoutInflater inflater =
				(LayoutInflater) this.getHostContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = null;

		if (inflater != null) {
			layout = inflater.inflate(R.layout.transfers_account_list_layout, null);
			final RecyclerView recyclerView =
					(RecyclerView) layout.findViewById(R.id.list);
			recyclerView.setHasFixedSize(false);
			final LinearLayoutManager recyclerLayout =
					new LinearLayoutManager(this.getActivity(), RecyclerView.VERTICAL, false);
			recyclerLayout.setOrientation(LinearLayoutManager.VERTICAL);
			recyclerView.setLayoutManager(recyclerLayout);
			recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), recyclerLayout.getOrientation()));

			final TextView titleView = (TextView) layout.findViewById(R.id.title);
			titleView.setText(title);
			titleView.setBackgroundColor(ThemeColors.getTitleBackgroundColor());

			this.bottomSheetType = adapterType;
			final ArrayList<ListItem> listItems = (100 == adapterType) ? this.getFromAccountItems() : this.getToAccountItems();
			this.currentList = listItems;

			this.accountListAdapter = new TransferAccountsAdapter(this.context, TransferFragment.this, listItems, adapterType);
			recyclerView.setAdapter(this.accountListAdapter);
			// Swipe is on so recipient rows can be swiped for removal; drag reordering is off.
			final DragCallback callback = new DragCallback(this.accountListAdapter, this);
			callback.swipeEnabled = true;
			callback.dragEnabled = false;
			new ItemTouchHelper(callback).attachToRecyclerView(recyclerView);
			recyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

			if (AccessibilityHelper.isEnabled(this.getHostContext())) {
				titleView.setClickable(true);
				this.announceAccessibility(titleView.getText());
			}
		}

		return layout;
	}

	/**
	 * One row per eligible source account; an empty result gets a single message row (type 91) so
	 * the sheet never opens blank.
	 */
	public final ArrayList<ListItem> getFromAccountItems() {
		ArrayList<Account> list = getEligibleAccounts(100);
		ArrayList<ListItem> items = new ArrayList<>(list.size());

		for (Account account : list) {
			AccountListItem item = new AccountListItem(account, 100);
			items.add(item);
		}
		if (items.isEmpty()) {
			String emptyTxt = Utils.getString(R.string.no_eligible_account);
			items.add(new MessageListItem(emptyTxt, 91));
		}

		return items;
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		if (100 == requestCode) {
			this.stepUpPending = false;
			if (101 == resultCode) {
				if (null != this.toAccount) {
					this.submitAccountTransfer(10);
				} else if (null != this.toRecipient) {
					this.submitRecipientTransfer(15);
				}
			} else if (0 != resultCode) {
				this.showErrorMessage(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_BackendServerError);
			} else {
				this.clearErrorState();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public final View onCreateView(
			final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		this.rootView = wrapInflater(inflater).inflate(R.layout.transfer_amount_layout, container, false);
		this.bottomSheetType = 0;

		this.transferHandler = new TransferHandler();
		// A weak reference keeps queued messages from holding a destroyed fragment; handleMessage
		// drops messages once it is gone.
		this.transferHandler.outer = new WeakReference<>(this);
		this.recipientLoader = new RecipientLoader();
		this.deleteTarget = null;
		this.pendingRemoveRow = null;
		this.transferInProgress = false;

		this.contextMessageRow = (LinearLayout) this.rootView.findViewById(R.id.tr_context_msg_row);
		this.contextMessageIcon = (ImageView) this.rootView.findViewById(R.id.context_msg_icon);

		final MemoClickListener memoClickListener = new MemoClickListener();
		this.memoRow = (LinearLayout) this.rootView.findViewById(R.id.tr_memo_row);
		this.memoRow.setOnClickListener(memoClickListener);
		this.memoRow.setOnTouchListener(memoClickListener);
		this.memoText = (MyEditText) this.rootView.findViewById(R.id.tr_memo_text);
		final LinearLayout description = AccessibilityHelper.isEnabled(requireContext()) ? this.memoRow : null;
		// The memo row gets a spoken description only when accessibility is on; otherwise the
		// watcher gets null and skips it.
		this.memoText.addTextChangedListener(new MemoValidationWatcher(this.memoText, description));

		if (null != savedInstanceState) {
			this.recipientLoader.loadState = savedInstanceState.getInt(LOAD_MANAGER_STATE_KEY);
			this.deleteTarget = (RowTrackingStruct) savedInstanceState.getParcelable(DELETE_TARGET_KEY);
			this.transferInProgress = savedInstanceState.getBoolean(TRANSFER_IN_PROGRESS_KEY);
		}

		this.recipientLoader.load();
		this.initHandleErrorMessage(0);
		this.restoreState(savedInstanceState);
		this.restoreViews(savedInstanceState);
		this.applyPayButtonArguments();

		return this.rootView;
	}

	@Override
	public final void onDestroy() {
		// With the handler gone, announceAccessibility and onRecipientAdded stop posting messages.
		this.transferHandler = null;
		if (null != this.bottomSheet) {
			this.resetState();
		}
		super.onDestroy();
	}

	@Override
	public final void onPause() {
		Utils.getInstance().unregisterListener(this);
		super.onPause();
	}

	@Override
	public final void onResume() {
		try {
			if (!IntraFIRecipientsUtils.INSTANCE.isIntraFITransferEnabled() || !firstResume) {
				TransferFragment transferFragment = ((TransferFragment) this.getParentFragmentManager().findFragmentByTag("f0"));
				if (Objects.nonNull(transferFragment) && !transferFragment.isHidden()) {
					if (this.isWithinCutoffWindow()) {
						firstResume = false;
						final String cutoffPopupMessage = LabelResolver.format(TransferUtils.getCutoffMessage(), "${HH:mm}", remainingTimeText);
						this.showErrorAndRefresh(R.string.Dialog_Information_Title, cutoffPopupMessage);
					}
				}
			}
		} catch (Exception e) {
		}
		// Coming back from step-up without onActivityResult having cleared the flag also clears
		// the error state.
		if (this.stepUpPending) {
			this.clearErrorState();
			this.stepUpPending = false;
		}
		Utils.getInstance().registerListener(this);
		this.showEmptyAccountState();
		PreferenceStore.putInt(R.drawable.icon_transfers, "currentSelectedMenuId");
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(final Bundle savedInstanceState) {
		savedInstanceState.putBoolean(FROM_ITEM_SELECTED_BOOL, this.fromItemSelected);
		savedInstanceState.putBoolean(TO_ITEM_SELECTED_BOOL, this.toItemSelected);
		savedInstanceState.putInt(FROM_ITEM_SELECTED, this.fromItemIndex);
		savedInstanceState.putInt(TO_ITEM_SELECTED, this.toItemIndex);
		savedInstanceState.putBoolean(VERIFY_SOURCE_FUND_BOOL, this.verifySourceFunds);
		savedInstanceState.putSerializable(TRANSFER_OVERPAYMENT_TYPE, this.overpaymentType);
		savedInstanceState.putString(SELECTED_TO_ACCOUNT_TYPE, this.selectedToAccountType);
		savedInstanceState.putBoolean(SHOW_OVERPAYMENT_ROW, this.overpaymentRowShown);
		savedInstanceState.putBoolean(TRANSFER_BUTTON_ENABLED_KEY, this.transferButtonEnabled);
		savedInstanceState.putBoolean(TRANSFER_IN_PROGRESS_KEY, transferInProgress);
		savedInstanceState.putBoolean(IS_HELOC_SELCTED_BOOL, helocSelected);
		savedInstanceState.putDouble(ENTERED_AMOUNT, enteredAmount);

		if ((this.bottomSheet != null) && this.bottomSheet.isShowing()) {
			savedInstanceState.putInt(BOTTOM_SHEET_TYPE_KEY, this.bottomSheetType);
		}

		String amount = "0.00";
		if (this.amountInput != null) {
			Editable editable = this.amountInput.getText();
			// The typed text is saved, including any currency formatting, and getAmountDigits
			// strips it again later.
			amount = (null == editable) ? "0.00" : editable.toString();
		}
		savedInstanceState.putString(TRANSFER_AMOUNT, amount);
		savedInstanceState.putBoolean(AMOUNT_ENTERED, this.amountEntered);
		savedInstanceState.putString(TRANSFER_FEE, this.transferFee);
		if (null != this.deleteTarget) {
			savedInstanceState.putParcelable(DELETE_TARGET_KEY, this.deleteTarget);
		}
		if (null != this.recipientLoader) {
			synchronized (LOAD_MANAGER_STATE_KEY) {
				savedInstanceState.putInt(LOAD_MANAGER_STATE_KEY, this.recipientLoader.loadState);
			}
		}

		if (bottomSheetType > 0) {
			RowTrackingStruct struct = null;
			if (101 == bottomSheetType) {
				if (null != this.currentList) {
					String id = null;
					int adapterValue = -1;
					String name = null;
					// The loop stops at the first selected row.
					for (final Iterator iterator = this.currentList.iterator(); (-1 == adapterValue) && iterator.hasNext(); ) {
						final ListItem listItem = ((ListItem) iterator.next());
						if (listItem.isSelected()) {
							adapterValue = listItem.getType();
							id = listItem.getId();
							name = listItem.getDisplayName();
						}
					}
					if ((-1 != adapterValue) && !TextUtils.isEmpty(id)) {
						struct = new RowTrackingStruct(id, adapterValue, name);
					}
				}
			}
			if (null != struct) {
				savedInstanceState.putParcelable(BOTTOM_SHEET_REMOVE_ROW, struct);
			}
		}

		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Empty while memos are turned off in the configuration or nothing is typed; memoConfiguration
	 * must be set, which restoreViews does.
	 */
	public final String getMemoText() {
		String memo = "";
		if (this.memoConfiguration.isTransferMemoEnabled() && !TextUtils.isEmpty(this.memoText.getText())) {
			final Editable editable = this.memoText.getText();
			if (null != editable) {
				memo = editable.toString();
			}
		}
		return memo;
	}

	public final String getAmountText() {
		final Editable amountText = this.amountInput.getText();
		return amountText == null ? "" : amountText.toString();
	}

	/**
	 * Marks the sheet as the transfer type list (102) and fills it with the options for the chosen
	 * destination account type; a tap goes to TransferLoanOverpaymentItemClickListener.
	 */
	public final View createOverpaymentView() {
		this.bottomSheetType = 102;
		final String title = Utils.getString(R.string.overpayment_selection_popup_title);

		final View layout = View.inflate(this.requireContext(), R.layout.transfer_overpayment_layout, null);
		final ListView listView = (ListView) layout.findViewById(R.id.list);
		final TextView titleView = (TextView) layout.findViewById(R.id.title);
		titleView.setText(title);
		titleView.setContentDescription(title);
		titleView.setBackgroundColor(ThemeColors.getTitleBackgroundColor());

		listView.setAdapter(new LoanOverpaymentAdapter(this.requireActivity(), R.layout.transfer_overpayment_row,
				TransferUtils.getOverpaymentOptions(this.selectedToAccountType)));
		listView.setOnItemClickListener(new TransferLoanOverpaymentItemClickListener(this));

		if (AccessibilityHelper.isEnabled(this.requireContext())) {
			titleView.setClickable(true);
			this.announceAccessibility(titleView.getText());
		}
		return layout;
	}

	/**
	 * Accounts first, then a message row (type 91) if there are none, then the recipient part from
	 * addRecipientsToList; with recipients loaded, the no-accounts row can sit above recipient
	 * rows.
	 */
	public final ArrayList<ListItem> getToAccountItems() {
		ArrayList<Account> list = getEligibleAccounts(101);
		ArrayList<ListItem> items = new ArrayList<>(list.size());

		for (Account account : list) {
			AccountListItem item = new AccountListItem(account, 101);
			items.add(item);
		}
		if (items.isEmpty()) {
			String emptyTxt = Utils.getString(R.string.no_eligible_account);
			items.add(new MessageListItem(emptyTxt, 91));
		}
		this.addRecipientsToList(items);

		return items;
	}

	/**
	 * Showing the row also refreshes its text from overpaymentType; the flag is saved so
	 * restoreViews can restore visibility.
	 */
	public void setTransferTypeVisible(boolean visibility) {
		if (visibility) {
			this.transferTypeRow.setVisibility(View.VISIBLE);
			this.updateTransferType();
			this.overpaymentRowShown = true;
		} else {
			this.transferTypeRow.setVisibility(View.GONE);
			this.overpaymentRowShown = false;
		}
	}

	public void setTransferButtonEnabled(boolean enabled) {
		this.transferButton.setEnabled(enabled);
		this.transferButtonEnabled = enabled;
	}

	/**
	 * INVISIBLE keeps the button's space in the layout while hiding it.
	 */
	public void hideTransferButton() {
		this.transferButton.setVisibility(View.INVISIBLE);
		this.transferButtonEnabled = false;
	}

	@SuppressLint("ClickableViewAccessibility")
	public final void restoreViews(final Bundle savedInstanceState) {

		if (null != savedInstanceState) {
			this.overpaymentType = (TransferUtils.LoanOverpaymentDisplayOption) savedInstanceState.getSerializable(TRANSFER_OVERPAYMENT_TYPE);
			this.selectedToAccountType = savedInstanceState.getString(SELECTED_TO_ACCOUNT_TYPE);
			this.overpaymentRowShown = savedInstanceState.getBoolean(SHOW_OVERPAYMENT_ROW);
		}
		this.transferButton = (Button) this.findViewByIdSafe(R.id.Btn_TransferAmt);
		this.transferButton.setFilterTouchesWhenObscured(false);
		this.fromRow = (LinearLayout) this.findViewByIdSafe(R.id.tr_from_row);
		this.toRow = (LinearLayout) this.findViewByIdSafe(R.id.tr_to_row);
		this.amountRow = (ConstraintLayout) this.findViewByIdSafe(R.id.tr_amount_row);
		this.transferTypeRow =
				(LinearLayout) this.findViewByIdSafe(R.id.tr_transfer_type);
		this.transferTypeTopBorder = this.findViewByIdSafe(R.id.transfer_type_row_top_border);
		this.amountInput = (MoneyControl) this.findViewByIdSafe(R.id.tfrAmntEditTxt);
		this.helocWarningText = (TextView) this.findViewByIdSafe(R.id.heloc_warning_textview_id);

		// From Account Row
		final FromAccountClickListener fromAccountClickListener = new FromAccountClickListener();
		this.fromRow.setOnClickListener(fromAccountClickListener);
		this.fromRow.setOnTouchListener(fromAccountClickListener);

		final ToAccountClickListener toAccountClickListener = new ToAccountClickListener();
		this.toRow.setOnClickListener(toAccountClickListener);
		this.toRow.setOnTouchListener(toAccountClickListener);

		// Amount Row
		final AmountWatcher amountWatcher = new AmountWatcher();
		this.amountRow.setOnClickListener(amountWatcher);
		this.amountRow.setOnTouchListener(amountWatcher);
		this.amountInput.addTextChangedListener(amountWatcher);
		if (AccessibilityHelper.isEnabled(this.requireContext())) {
			this.amountInput.addTextChangedListener(amountWatcher);
			this.amountRow.setContentDescription(this.buildAccessibilityDescription());
		}

		// Transfer Type Row
		this.transferTypeRow.setOnClickListener(new TransferTypeClickListener(this, 6));

		this.getHostWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED |
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		// The input filter takes values from 0 up to the configured maximum transfer amount.
		this.amountInput.setMinMaxFilter("0", Utils.getString(R.string.tranfer_max_amount));

		this.accountDetails = (AccountDetailsDataContainer) SessionManager.getInstance().getCachedData(AccountDetailsDataContainer.class.getName());
		this.setupTransferButton();

		final List<? extends Account> sortedList = this.accountDetails != null ? this.accountDetails.getSortedList() : null;
		if (sortedList != null && !sortedList.isEmpty()) {
			// The saved indices point into lists rebuilt now, so they stay valid only while the
			// cached accounts and recipients keep the same order and eligibility.
			if (this.fromItemSelected) {
				final ArrayList<ListItem> listItems = this.getFromAccountItems();
				this.updateAccountRow(100, listItems.get(this.fromItemIndex));
			}
			if (this.toItemSelected) {
				final ArrayList<ListItem> listItems = this.getToAccountItems();
				this.updateAccountRow(101, listItems.get(this.toItemIndex));
			}
		} else {
			// With no accounts the amount input is locked and the button hidden; the empty-state
			// view is shown here only on a fresh start, because onResume shows it on every resume.
			if (null == savedInstanceState) {
				this.showEmptyAccountState();
			}
			this.amountInput.setClickable(false);
			this.amountInput.setOnEditorActionListener(null);
			this.amountInput.setEnabled(false);
			this.amountInput.setKeyListener(null);
			this.hideTransferButton();
		}

		if (this.amountEntered) {
			this.amountInput.setVisibility(View.VISIBLE);
		} else {
			// Without an entered amount the amount resets to 0.00, replacing any restored value.
			this.amountText = "0.00";
		}
		this.amountInput.setAmount(this.amountText);
		// Restore the transfer type row visibility.
		this.setTransferTypeVisible(this.overpaymentRowShown);

		switch (this.bottomSheetType) {
			case 100:
				this.showBottomSheet(this.createAccountListView(100));
				break;
			// The to-list is reopened after requesting recipients, and the saved selected row is
			// handed to addRecipientsToList so it is selected again.
			case 101:
				if (null != savedInstanceState) {
					this.pendingRemoveRow = (RowTrackingStruct) savedInstanceState.getParcelable(BOTTOM_SHEET_REMOVE_ROW);
				}
				this.recipientLoader.load();
				this.showBottomSheet(this.createAccountListView(101));
				break;
			case 102:
				showBottomSheet(this.createOverpaymentView());
				break;
			default:
				break;
		}
		this.memoConfiguration =
				ServiceLocator.get(TransferConfiguration.class).getTransferMemoConfiguration();
		if (this.memoConfiguration.isTransferMemoEnabled()) {
			this.memoRow.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A fresh start clears selections and amount, enables the button and reads the verify-funds
	 * setting. Otherwise every field comes back from the bundle, and missing keys give 0, false or
	 * null (bottomSheetType 0 when no sheet was showing).
	 */
	public void restoreState(final Bundle savedInstanceState) {
		if (null == savedInstanceState) {
			this.toItemIndex = -1;
			this.fromItemIndex = -1;
			this.toItemSelected = false;
			this.fromItemSelected = false;
			this.amountText = "0.00";
			this.transferFee = null;
			this.bottomSheetType = 0;
			this.transferButtonEnabled = true;
			this.loadVerifySourceFlag();
		} else {
			this.toItemIndex = savedInstanceState.getInt(TO_ITEM_SELECTED);
			this.fromItemIndex = savedInstanceState.getInt(FROM_ITEM_SELECTED);
			this.verifySourceFunds = savedInstanceState.getBoolean(VERIFY_SOURCE_FUND_BOOL);
			this.toItemSelected = savedInstanceState.getBoolean(TO_ITEM_SELECTED_BOOL);
			this.fromItemSelected = savedInstanceState.getBoolean(FROM_ITEM_SELECTED_BOOL);
			this.amountEntered = savedInstanceState.getBoolean(AMOUNT_ENTERED);
			this.amountText = savedInstanceState.getString(TRANSFER_AMOUNT);
			this.transferFee = savedInstanceState.getString(TRANSFER_FEE);
			this.bottomSheetType = savedInstanceState.getInt(BOTTOM_SHEET_TYPE_KEY);
			this.transferButtonEnabled = savedInstanceState.getBoolean(TRANSFER_BUTTON_ENABLED_KEY);
			this.helocSelected = savedInstanceState.getBoolean(IS_HELOC_SELCTED_BOOL);
			this.enteredAmount = savedInstanceState.getDouble(ENTERED_AMOUNT);
		}
	}

	/**
	 * Opens the transfer result screen with source, amount and destination details, then finishes
	 * the host. fromAccount must be set. A recipient destination adds its nickname as well as its
	 * name and masked number.
	 */
	public final void openTransferDetail() {
		Intent i = new Intent(context, TransferDetailActivity.class);
		i.putExtra("from Account", TransferUtils.getAccountDisplayName(fromAccount));
		i.putExtra("Transfer Account", amountText);
		i.putExtra("displayFromAccNumber", fromAccount.getDisplayAccNumber());

		if (this.toRecipient != null) {
			i.putExtra("RECIPIENTNICKNAME", this.toRecipient.getNickName());
		}
		if (toAccount != null) {
			i.putExtra("to Account", TransferUtils.getAccountDisplayName(toAccount));
			i.putExtra("displayToAccNumber", toAccount.getDisplayAccNumber());
		} else if (toRecipient != null) {
			i.putExtra("to Account", toRecipient.getIntraFIRecipientName());
			i.putExtra("displayToAccNumber", toRecipient.getDisplayAccountNumber());
		}
		startActivity(i);
		finishHost();
	}

	/**
	 * Runs on the main looper. Messages 1, 2 and 5 rebuild the open to-list; 3 also clears the to
	 * selection and hides both to layouts; 6 selects a newly added recipient; 99 speaks
	 * accessibility text through the from row.
	 */
	public static final class TransferHandler extends Handler {
		public WeakReference<TransferFragment> outer;

		public TransferHandler() {
			super(Looper.getMainLooper());
		}

		@Override
		public final void handleMessage(final Message msg) {
			final TransferFragment outerInstance = this.outer.get();
			if (outerInstance != null) {
				if ((1 == msg.what) || (2 == msg.what)) {
					refreshAccountList(outerInstance);
				} else if (3 == msg.what) {
					refreshAccountList(outerInstance);
					outerInstance.findViewByIdSafe(R.id.tr_to_layout).setVisibility(View.GONE);
					outerInstance.findViewByIdSafe(R.id.tr_to_recipient_layout).setVisibility(View.GONE);
					outerInstance.toRecipient = null;
					outerInstance.toAccount = null;
					outerInstance.toItemSelected = false;
					outerInstance.toItemIndex = -1;
				} else if (5 == msg.what) {
					refreshAccountList(outerInstance);
				} else if (99 == msg.what) {
					final Bundle bundle = msg.getData();
					if (null != bundle) {
						final CharSequence cs = bundle.getString("ACCESSIBILITY_STRING_KEY");
						if ((null != outerInstance.fromRow) && !TextUtils.isEmpty(cs)) {
							outerInstance.fromRow.announceForAccessibility(cs);
						}
					}
				} else if (6 == msg.what) {
					final Bundle bundle = msg.getData();
					if (null != bundle) {
						final int recipientType = bundle.getInt("NEW_RECIPIENT_TYPE_KEY");
						final String sessionDataKey = bundle.getString("NEW_RECIPIENT_ID_KEY");
						this.handleNewRecipient(outerInstance, recipientType, sessionDataKey);
					}
				}
			}
		}

		/**
		 * Rebuilds the to-list and selects the row whose type and id match the new recipient, as
		 * if the user picked it. Nothing happens with intra-FI transfers off or no match.
		 */
		private void handleNewRecipient(final TransferFragment outerInstance, final int recipientType, final String sessionDataKey) {
			if (IntraFIRecipientsUtils.INSTANCE.isIntraFITransferEnabled()) {
				ListItem findItem = null;
				for (final ListItem listItem : outerInstance.getToAccountItems()) {
					if ((listItem.getType() == recipientType) && listItem.getId().equals(sessionDataKey)) {
						findItem = listItem;
						break;
					}
				}
				if (null != findItem) {
					outerInstance.onRowSelected(101, findItem);
				}
			}
		}
	}

	/**
	 * Tracks recipient loading in loadState: 0 not started, 1 request sent, 2 list loaded, 3
	 * request failed. Every read and write of the state is made under the LOAD_MANAGER_STATE_KEY
	 * lock.
	 */
	public final class RecipientLoader implements GetRecipientsCommand.GetRecipientsListener {

		/** The screen this loader reports to. */
		public final TransferFragment transferFragment = TransferFragment.this;

		public int loadState = 0;

		/**
		 * States 0 and 2 request recipients only when the cached list is empty; otherwise they
		 * mark it loaded. State 1 is marked loaded at once. State 3 retries only while the list is
		 * empty. Nothing happens with intra-FI transfers off.
		 */
		public final void load() {
			final IntraFIRecipientsUtils utils = IntraFIRecipientsUtils.INSTANCE;
			if (utils.isIntraFITransferEnabled()) {
				final List list = utils.getIntraFIRecipientsList();
				synchronized (LOAD_MANAGER_STATE_KEY) {
					switch (this.loadState) {
						case 0:
						case 2:
							if (list.size() <= 0) {
								this.requestRecipients();
							} else {
								this.loadState = 2;
								list.size();
							}
							break;
						case 1:
							list.size();
							this.loadState = 2;
							break;
						case 3:
							if (list.size() == 0) {
								this.requestRecipients();
							}
							break;
						default:
							break;
					}
				}
			}
		}

		/**
		 * Sets state 1 before sending, so addRecipientsToList shows the add-recipient row until
		 * the 1061 reply moves it to 2 or 3.
		 */
		public final void requestRecipients() {
			if (Utils.isEpoxyBackend()) {
				this.loadState = 1;
				executeRequest(new GetRecipientsCommand(requireContext(), this), R.string.loading_recipients_message, 1061);
			} else {
				final IntraFIRecipientInfoObj req = new IntraFIRecipientInfoObj(1061);
				req.setFIID(Utils.getString(R.string.fiid));
				req.setFICustomerId(SessionManager.getInstance().customerId);
				this.loadState = 1;
				startRequestOrRetry(req, true);
			}
		}

		/**
		 * Adds the single recipient fetched by request 1062 to the cache, only while the list is
		 * loaded. It then posts message 6 with its type (1) and id so the handler selects it as
		 * destination. A null recipient, another state or an empty id posts nothing.
		 */
		public final void onRecipientAdded() {
			final IntraFIRecipientsUtils utils = IntraFIRecipientsUtils.INSTANCE;
			final IntraFIRecipientBaseDataContainer newRecipient = (IntraFIRecipientBaseDataContainer) utils.getNewIntraFIRecipient();
			boolean isOk = false;
			if (null != newRecipient) {
				synchronized (LOAD_MANAGER_STATE_KEY) {
					if (2 == this.loadState) {
						if (!utils.addRecipient(newRecipient)) {
							newRecipient.getId();
						}
						isOk = true;
					}
				}
			}
			if (isOk) {
				final TransferFragment outInstance = TransferFragment.this;
				final String key = newRecipient.getId();
				if (null != outInstance.transferHandler && !TextUtils.isEmpty(key)) {
					final Message newRecipientMessage = new Message();
					newRecipientMessage.what = 6;
					final Bundle bundle = new Bundle();
					bundle.putInt("NEW_RECIPIENT_TYPE_KEY", 1);
					bundle.putString("NEW_RECIPIENT_ID_KEY", key);
					newRecipientMessage.setData(bundle);
					outInstance.transferHandler.sendMessage(newRecipientMessage);
				}
			}
		}
	}

	/**
	 * Filters memo edits: after each change every configured pattern must match the whole text, or
	 * the text goes back to what it was before the edit. An empty memo is always accepted.
	 */
	public static final class MemoValidationWatcher implements TextWatcher {

		private String previousText;
		private final EditText memoField;
		private final View descriptionView;
		private final String memoLabel;

		public MemoValidationWatcher(final MyEditText memoText, final LinearLayout memoRow) {
			this.memoField = memoText;
			this.descriptionView = memoRow;

			this.memoLabel = memoRow != null ? Utils.getString(R.string.transfer_memo_label) : "";
		}

		@Override
		public final void afterTextChanged(final Editable editable) {

			// The watcher detaches while it may rewrite the field, so its own setText and append
			// don't call it again, and reattaches at the end.
			this.memoField.removeTextChangedListener(this);
			final List<TransferConfiguration.ValidatorConfiguration> configurations = ServiceLocator.get(TransferConfiguration.class)
					.getTransferMemoConfiguration().getValidators();
			boolean isPass = true;

			if (Objects.nonNull(configurations) && !configurations.isEmpty()) {
				final int count = configurations.size();

				for (int x = 0x0; x < count; x++) {
					final String pattern = configurations.get(x).getValidatorPattern();
					if (!TextUtils.isEmpty(pattern)) {
						final Pattern validatorPattern = Pattern.compile(pattern);
						final java.util.regex.Matcher validatorMatcher = validatorPattern.matcher(editable);
						// The non-short-circuit & still tries every pattern; one failing pattern
						// makes the edit fail.
						isPass = isPass & validatorMatcher.matches();
					}
				}
			}

			// Reject the edit and put back the previous text.
			if (!isPass && !TextUtils.isEmpty(editable.toString())) {
				this.memoField.setText("");
				this.memoField.append(this.previousText);
			}
			if (Objects.nonNull(this.descriptionView)) {
				// The memo row's spoken description becomes the memo label and the current text,
				// separated by "\r".
				this.descriptionView.setContentDescription(this.memoLabel.concat(new StringBuilder().append("\r").append((Object) this.memoField.getText()).toString()));
			}

			this.memoField.addTextChangedListener(this);
		}

		@Override
		public final void beforeTextChanged(final CharSequence cs, final int start, final int count, final int after) {
			// Keeps the text from before each edit, which afterTextChanged puts back when
			// validation fails.
			this.previousText = cs.toString();
		}

		@Override
		public final void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
		}
	}

	public final class MemoClickListener implements View.OnTouchListener, View.OnClickListener {

		/**
		 * The 100 ms delay lets the focus change settle before the keyboard is asked for;
		 * otherwise showSoftInput may find the field not yet focused.
		 */
		private void showKeyboard() {
			final InputMethodManager inputManager = (InputMethodManager) getHostSystemService(Context.INPUT_METHOD_SERVICE);
			TransferFragment.this.memoText.postDelayed(new Runnable() {
				@Override
				public final void run() {
					TransferFragment.this.memoText.requestFocus();
					inputManager.showSoftInput(TransferFragment.this.memoText, 0);
				}
			}, 100L);
		}

		@Override
		public void onClick(final View v) {
			v.requestFocus();
			showKeyboard();
		}

		@Override
		public final boolean onTouch(final View v, final MotionEvent event) {
			// ACTION_UP is turned into a click and consumed, so taps on the row behave the same
			// for touch and for accessibility clicks.
			if (MotionEvent.ACTION_UP == event.getAction()) {
				v.performClick();
				return true;
			}
			return false;
		}
	}

	public final class FromAccountClickListener implements View.OnClickListener, View.OnTouchListener {

		@Override
		public void onClick(final View v) {
			v.requestFocus();
			final View rowView = TransferFragment.this.createAccountListView(100);
			showBottomSheet(rowView);
		}

		@Override
		public final boolean onTouch(final View v, final MotionEvent event) {
			if (MotionEvent.ACTION_UP == event.getAction()) {
				v.performClick();
				return true;
			}
			return false;
		}
	}

	public final class ToAccountClickListener implements View.OnClickListener, View.OnTouchListener {

		@Override
		public void onClick(final View v) {
			// Recipients are loaded before the list is built, so a fetch that is needed starts and
			// the list shows the add-recipient row until it finishes.
			v.requestFocus();
			TransferFragment.this.recipientLoader.load();
			final View rowView = TransferFragment.this.createAccountListView(101);
			showBottomSheet(rowView);
		}

		@Override
		public final boolean onTouch(final View v, final MotionEvent event) {
			if (MotionEvent.ACTION_UP == event.getAction()) {
				v.performClick();
				return true;
			}
			return false;
		}
	}

	public final class AmountWatcher implements View.OnClickListener, View.OnTouchListener, TextWatcher {

		/**
		 * Keeps enteredAmount and the spoken descriptions in step with the input; text that
		 * doesn't parse as a double leaves the previous enteredAmount.
		 */
		@Override
		public final void afterTextChanged(final Editable editable) {
			TransferFragment.this.amountRow.setContentDescription(buildAccessibilityDescription());
			try {
				TransferFragment.this.enteredAmount = Double.parseDouble(editable.toString());
				updateDescription();
			} catch (final NumberFormatException e) {
				e.toString();
			}
		}

		@Override
		public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
		}

		@Override
		public void onClick(final View v) {
			TransferFragment.this.amountRow.setContentDescription(buildAccessibilityDescription());
			v.requestFocus();
			if (TransferFragment.this.amountInput.getVisibility() != View.VISIBLE) {
				TransferFragment.this.amountInput.setVisibility(View.VISIBLE);
			}
			final InputMethodManager inputManager = (InputMethodManager) getHostSystemService(Context.INPUT_METHOD_SERVICE);
			TransferFragment.this.amountInput.postDelayed(new Runnable() {
				@Override
				public final void run() {
					TransferFragment.this.amountInput.requestFocus();
					inputManager.showSoftInput(TransferFragment.this.amountInput, 0);
				}
			}, 100L);
			TransferFragment.this.amountEntered = true;
		}

		@Override
		public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
		}

		@Override
		public final boolean onTouch(final View v, final MotionEvent event) {
			if (MotionEvent.ACTION_UP == event.getAction()) {
				TransferFragment.this.amountRow.setContentDescription(buildAccessibilityDescription());
				v.performClick();
				return true;
			}
			return false;
		}
	}
}
