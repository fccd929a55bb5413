/*
 * Shows one payee's e-bill screen and runs its actions: stopping the e-bill, filing a bill as
 * paid, viewing the bill image, paying, and editing enrollment. onActivityCreated reads the payee
 * id and an optional unpaid bill from the host intent, then uses PayeeEBillState to choose between
 * the pending view and the active bill view. When no bill is at hand, it starts a 1079 bill query.
 * Each finished request comes back to onRefresh2, which branches on the session status code.
 * Confirm dialogs post events on a bus that is registered between onStart and onStop, and the
 * @Subscribe methods turn those events into requests. The EBillsDataContainer held in the session
 * is shared state, and onDestroy removes it unless a configuration change is in progress.
 */
package com.banking.bankinglibrary.activities.fragment;

import app.common.AppConfigProvider;
import app.common.DateFormatter;
import app.common.ViewFinder;
import app.transfer.ui.AlertDialogs;
import ebill.PayeeEBillState;
import app.p2p.screens.BaseFragment;
import session.SessionManager;
import tracking.AnalyticsTracker;
import com.squareup.otto.Subscribe;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayActivity;
import com.banking.bankinglibrary.activities.BillPayEBillEnrollmentActivity;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatusFactory;
import com.banking.bankinglibrary.events.BillPayFileEBillConfirmationEvent;
import com.banking.bankinglibrary.events.BillPayFileEBillRejectEvent;
import com.banking.bankinglibrary.events.BillPayStopEBillConfirmationEvent;
import com.banking.bankinglibrary.events.BillPayStopEBillRejectEvent;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.BillPayPayeeDataContainer;
import com.banking.bankinglibrary.model.datacontainer.EBillsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.StopEBillDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ViewEBillDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.BillQuery;
import com.banking.bankinglibrary.model.datacontainer.billpay.PaymentRulesDataContainer;
import com.banking.bankinglibrary.model.datacontainer.eBill.EBill;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;
import com.banking.bankinglibrary.model.request.beans.BillPayBaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayEBillInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayFileEBillInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayPayeeInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayStopEBillInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayViewEBillInfoObj;
import com.banking.bankinglibrary.tab.components.TextView;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.BillPayEBillViewModel;

import java.util.ArrayList;

public class BillPayManageEBillFragment extends BaseFragment 
{
    public static final int zeroValue = 0;
	/**
	 * The view fields below stay null until onActivityCreated looks them up, and showPendingState
	 * and bindEBill depend on them being set.
	 */
	public View eBillContainer;
	public View pendingContainer;
	public View activeContainer;
	public LinearLayout minimumRow;
    public LinearLayout dueOnRow;
    public LinearLayout totalAmountRow;
	public Button payButton;
	public Button fileButton;
	public Button viewButton;
	public TextView paymentStatusView;
	public TextView pendingStatusView;
	/**
	 * Filled from the "PAYEE_ID" extra with an empty-string default, so later equals calls on it
	 * do not hit null once onActivityCreated has run.
	 */
	public String payeeId;
	/**
	 * This bill comes from the caller, from saved state, or from a 1079 result. loadEBill prefers
	 * it over the cached list, case 1083 clears it, onSaveInstanceState saves it, and the
	 * file-as-paid request sends it.
	 */
	public EBill unpaidBill;
	public Payee payee;
	public String payeeDisplayName;
	/**
	 * Set by bindEBill, and an empty string when the view model has no id. It is sent with the
	 * view-bill request and returned in the pay result.
	 */
	public String eBillId;
	/**
	 * Built from payee and rebuilt on 1083. It decides between the pending and active layouts and
	 * which menu items are visible.
	 */
	public PayeeEBillState eBillState;
	/**
	 * Each listener is created once and reattached to its button every time bindEBill shows a
	 * bill.
	 */
	public final DoneClickListener doneClickListener = new DoneClickListener();
	public final FileEBillClickListener fileClickListener = new FileEBillClickListener();
	public final ViewEBillClickListener viewClickListener = new ViewEBillClickListener();

	/**
	 * Back closes the whole host instead of popping the fragment. The switch reads
	 * event.getKeyCode(), not the keyCode parameter, and other keys go to the base class.
	 */
	@Override
	public final boolean onKeyDownEvent(int keyCode, KeyEvent event) 
	{
		switch (event.getKeyCode()) 
		{
			case KeyEvent.KEYCODE_BACK:
				finishHost();
				return true;
			default:
				return super.onKeyDownEvent(keyCode, event);
		}
	}

	@Override
	public final void onRefresh2()
	{
		// Dispatches on the status code of the completed request.
		switch (SessionManager.getCurrent().statusCode)
		{
			// 1079 is the bill query that loadEBill sends. When the newest cached bill belongs to
			// this payee, it is kept in unpaidBill so later rebinds and saved state reuse it.
			// Otherwise the pending or waiting text is shown.
			case 1079:
				if (this.hasEBillForPayee())
				{
					this.unpaidBill = AppConfigProvider.getEBills().getLatestEBill();
					this.bindEBill(new BillPayEBillViewModel(this.unpaidBill));
				}
				else
                {
                    this.showPendingState();
				}
				break;
			// 1083 is the payee refresh sent by onActivityResult after enrollment is edited. If
			// the container or its payee is null, the payee held before stays in place.
			case 1083:
				BillPayPayeeDataContainer container = AppConfigProvider.getPayeeData();
				if (container != null)
                {
					final Payee payee = container.getPayee();
					if (payee != null)
					{
						this.payee = payee;
					}
				}

				AppConfigProvider.setCurrentPayee(this.payee);

				AppConfigProvider.clearEBillsForPayee(this.payeeId);
				// The held bill is dropped here, and in the non-pending branch below the whole
				// EBillsDataContainer is removed. Without either, loadEBill falls through to its
				// query branch and fetches bills again for the updated payee.
				this.unpaidBill = null;

				this.eBillState = new PayeeEBillState(this.payee);
                if (this.eBillState.isPending())
                {
					this.showPendingState();
				}
                else
                {
					if (AppConfigProvider.getEBills() != null)
					{
                        SessionManager.getCurrent().removeDataContainer(EBillsDataContainer.class.getName());
					}
					this.loadEBill();
				}
				break;
			// 1089 means the bill was filed as paid. Bill data is cleared and the host closes
			// without setting a result.
			case 1089:
				AnalyticsTracker.trackEvent(IfsAppEvent.FILE_EBILL_SUCCESS);

				AppConfigProvider.clearEBillsForPayee(this.payeeId);
				AppConfigProvider.clearPendingEBills();

				this.finishHost();
				break;
			// 1081 is the stop request. Nothing happens unless the returned status is "COMPLETE",
			// compared case-insensitively.
			case 1081:
				StopEBillDataContainer stopContainer = (StopEBillDataContainer) SessionManager
						.getCurrent().getDataContainer(StopEBillDataContainer.class.getName());

				if ("COMPLETE".equalsIgnoreCase(stopContainer.getStatus()))
				{
					AnalyticsTracker.trackEvent(IfsAppEvent.TRACK_EBILL_DELETE);

					AppConfigProvider.clearEBillsForPayee(this.payeeId);

					// This local copy shadows the field with the same value, and the same copy is
					// put into the result intent below.
					String payeeId = this.payeeId;
                    if (!TextUtils.isEmpty(payeeId))
                    {
                        PaymentRulesDataContainer paymentRulesDataContainer = AppConfigProvider
                                .getPaymentRules();
                        if (paymentRulesDataContainer != null) {
                            // The payment rules container is removed only when it belongs to this
                            // payee, so rules loaded for another payee stay in the session.
                            if (payeeId.equals(paymentRulesDataContainer.getPayeeId()))
                            {
                                SessionManager.getCurrent().removeDataContainer(
                                        PaymentRulesDataContainer.class.getName());
                            }
                        }
                    }

					Intent intent = new Intent(this.getHostContext(), BillPayActivity.class);
					intent.putExtra("payeeId", payeeId);
					// Result code 107 with the "payeeId" extra tells the calling activity that
					// this payee's e-bill was stopped.
					this.getActivity().setResult(107, intent);

					this.finishHost();
				}
                break;
			// 1080 returns the bill image address. It opens only when Utils.isValidUrl accepts it.
			case 1080:
				ViewEBillDataContainer viewEBill = (ViewEBillDataContainer) SessionManager
						.getCurrent().getDataContainer(ViewEBillDataContainer.class.getName());
				final String imgUrl = viewEBill.getImageUrl();
				if (Utils.isValidUrl(imgUrl))
				{
					AnalyticsTracker.trackState(IfsAppState.TRACK_VIEW_EBILL);

					final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(imgUrl));
					// Checking resolveActivity first avoids starting an intent no installed app
					// can handle; in that case a short toast appears instead.
					if (intent.resolveActivity(this.getActivity().getPackageManager()) != null)
					{
						this.startActivity(intent);
					}
					else 
					{
						Toast.makeText( this.context , Utils.getStringResource (R.string.supported_applications_not_found), Toast.LENGTH_SHORT).show();
					}
				}
			default:
				break;
		}
	}

	/**
	 * Both status texts follow one rule. Pending gives the pending text. Otherwise, a payee status
	 * of BILLS_AVAILABLE or a requested e-bill gives the waiting text, and anything else gives an
	 * empty string. For example, a payee that is not pending and has BILLS_AVAILABLE gets the
	 * waiting info and waiting message.
	 */
	public final void showPendingState() 
	{
		this.eBillContainer.setVisibility(View.VISIBLE);
        // The error icon and active actions are hidden because bindEBill may have shown them
        // earlier for the same container.
        this.findView(R.id.errorIcon).setVisibility(View.GONE);
        this.findView(R.id.ebill_active_actions_container).setVisibility(View.GONE);
		this.pendingContainer.setVisibility(View.VISIBLE);
		this.activeContainer.setVisibility(View.GONE); 
		this.paymentStatusView.setText(this.eBillState.isPending() ? Utils.getStringResource(R.string.bill_pay_ebill_pending_info) : ((this.eBillState.payee != null
				&& Payee.EBillStatus.BILLS_AVAILABLE == this.eBillState.payee
						.getEBillStatus()) || this.eBillState
				.isEBillRequested()) ? Utils.getStringResource(R.string.bill_pay_ebill_waiting_info)
				: "");
		this.pendingStatusView.setText(this.eBillState.isPending() ? Utils.getStringResource(R.string.bill_pay_ebill_pending_msg) : ((this.eBillState.payee != null
				&& Payee.EBillStatus.BILLS_AVAILABLE == this.eBillState.payee
						.getEBillStatus()) || this.eBillState
				.isEBillRequested()) ? Utils.getStringResource(R.string.bill_pay_ebill_waiting_msg)
				: "");
	}

	/**
	 * Only the newest bill from getLatestEBill is compared. A payee whose bill is not the newest
	 * one in the container therefore gets false. A null container or an empty list also gives
	 * false.
	 */
	public final boolean hasEBillForPayee() 
	{
		boolean hasBill = false;
		EBillsDataContainer eBills = AppConfigProvider.getEBills();
		
		if (eBills != null && !eBills.geteBills().isEmpty())
		{
			final EBill eBill = eBills.getLatestEBill();			
			hasBill = this.payeeId.equals(eBill.getPayeeId());
		}
		
		return hasBill;
	}

	/**
	 * msg.arg1 carries the network status code and msg.arg2 selects the session's error container.
	 * A session timeout goes to dialog request 2, and every other error opens an
	 * ErrorDialogFragment.
	 */
	@Override
	public final void handleErrorMessage(Message msg) 
	{
		this.clearErrorState();
		final ErrorDataContainer errorCtn = SessionManager.getCurrent().getErrorContainer(msg.arg2);
		final NetworkEventListener.Status status = (NetworkEventListener.Status.fromCode(msg.arg1));
		final ErrorStatus errorStatus = ((ErrorStatusFactory) ViewFinder
				.get(ErrorStatusFactory.class)).create(status, errorCtn);
		if (ErrorStatus.Action.SESSION_TIMEOUT.equals(errorStatus.action)) 
		{
			this.handleDialogRequest(2);
		}
		else
		{
			final ErrorDialogFragment dialog = ErrorDialogFragment.newInstance(errorStatus, null);
			dialog.show(getActivity().getSupportFragmentManager(),	ErrorDialogFragment.class.getSimpleName());
		}
	}

	/**
	 * Sources are tried in a fixed order: the held unpaidBill, then the newest cached bill if it
	 * is this payee's, then a network query. The query runs only when payeeId is non-empty and the
	 * state says an e-bill was requested. If none of these applies, the screen is left unchanged.
	 */
	public final void loadEBill() 
	{

		if (this.unpaidBill != null)
		{
			BillPayEBillViewModel viewModel = new BillPayEBillViewModel(this.unpaidBill);
			this.bindEBill(viewModel);
		}
		else if (this.hasEBillForPayee()) 
		{
			BillPayEBillViewModel viewModel = new BillPayEBillViewModel(AppConfigProvider.getEBills().getLatestEBill());
			this.bindEBill(viewModel);
		}
		else if(!TextUtils.isEmpty(this.payeeId) && this.eBillState.isEBillRequested()) 
		{
			final BillQuery query = new BillQuery();
			final BillQuery.Filter filter = new BillQuery.Filter();
			final ArrayList<BillQuery.Filter.Id> itemIds = new ArrayList<BillQuery.Filter.Id>();
			itemIds.add(new BillQuery.Filter.Id(this.payeeId));
			filter.setPayeeIds(itemIds);
			query.setFilter(filter);
			// Code 1079 routes the response back to the 1079 branch of onRefresh2. The filter
			// holds only this payee's id.
			final BillPayBaseInfoObj infoObj = new BillPayEBillInfoObj(1079, query);
			infoObj.setPriority(1);
			this.startRequest(infoObj);
		}

	}

	/**
	 * An empty view model falls back to the pending layout. Otherwise the status text maps as
	 * follows: blank status gives empty, FILED_MARKED_PAID gives waiting, UNPAID not overdue gives
	 * payment due, and UNPAID overdue gives payment overdue. For example, status "unpaid" with an
	 * overdue bill shows the overdue text and also the error icon.
	 */
	public final void bindEBill(BillPayEBillViewModel viewModel) 
	{
		if (!viewModel.isEmpty()) 
		{
			this.eBillContainer.setVisibility(View.VISIBLE);
			// This is the same R.id.ebill_payment_status view that showPendingState writes through
			// paymentStatusView.
			final TextView paymentStatus = (TextView) this.findView(R.id.ebill_payment_status);
			this.eBillId = TextUtils.isEmpty(viewModel.billId)? "" : viewModel.billId;

			if(viewModel.isOverdue())
			{
				this.findView(R.id.errorIcon).setVisibility(View.VISIBLE);
			}
			else
			{
				this.findView(R.id.errorIcon).setVisibility(View.GONE);
			}
			paymentStatus.setText(TextUtils.isEmpty(viewModel.status) ? "": BillPayEBillViewModel.EBillStatus.FILED_MARKED_PAID.toString()
					.equalsIgnoreCase(viewModel.status) ? Utils.getStringResource(R.string.bill_pay_ebill_waiting_info) 
							: BillPayEBillViewModel.EBillStatus.UNPAID.toString().equalsIgnoreCase(viewModel.status) && !viewModel.isOverdue()? Utils.getStringResource(R.string.bill_pay_ebill_payment_due)
							: BillPayEBillViewModel.EBillStatus.UNPAID.toString().equalsIgnoreCase(viewModel.status) && viewModel.isOverdue() ? Utils.getStringResource(R.string.bill_pay_ebill_payment_overdue): "" );

			this.pendingContainer.setVisibility(View.GONE);
			this.activeContainer.setVisibility(View.VISIBLE);
			// Each row layout holds its label in ts_label, set once in onActivityCreated, and its
			// value in ts_account_name, set here.
			final TextView minimumVal = (TextView) this.minimumRow
					.findViewById(R.id.ts_account_name);
			final TextView dueOnVal = (TextView) this.dueOnRow
					.findViewById(R.id.ts_account_name);
			final TextView totalAmountVal = (TextView) this.totalAmountRow
					.findViewById(R.id.ts_account_name);
			minimumVal.setText(TextUtils.isEmpty(viewModel.payeeName) ? ""
					: Utils.formatCurrency(viewModel.payeeName));
			// The stored due date is parsed and rewritten as month abbreviation, two-digit day,
			// and four-digit year. A blank due date sets null text.
			dueOnVal.setText(TextUtils.isEmpty(viewModel.dueDate) ? null : DateFormatter.format("MMM dd, yyyy", DateFormatter.parse(viewModel.dueDate)));
			// The total comes from the wrapped EBill's due amount rather than from a view model
			// field, and a blank amount shows an empty string.
			final String dueAmount = viewModel.eBill.getDueAmount();
			totalAmountVal
					.setText(TextUtils.isEmpty(dueAmount) ? ""
							: Utils.formatCurrency(dueAmount));
			this.findView(R.id.ebill_active_actions_container).setVisibility(View.VISIBLE);
			// Buttons get listeners only once a bill is bound, so in the pending layout they have
			// no click behaviour set here.
			this.payButton.setOnClickListener(this.doneClickListener);
			this.fileButton.setOnClickListener(this.fileClickListener);
			this.viewButton.setOnClickListener(this.viewClickListener);
		}
		else
		{
			this.showPendingState();
		}
	}

	/**
	 * Views must be looked up before showPendingState or loadEBill runs below, and the host intent
	 * must carry extras.
	 */
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);

		this.eBillContainer = this.findView(R.id.ebill_container);
		this.pendingContainer = this.findView(R.id.pending_ebill_container);
		this.activeContainer = this.findView(R.id.active_ebill_container);
		this.minimumRow = (LinearLayout) this.findView(R.id.ebill_minimum_row);
		((TextView) this.minimumRow.findViewById(R.id.ts_label))
				.setText( Utils.getStringResource(R.string.bill_pay_ebill_minimum));
		this.dueOnRow = (LinearLayout) this.findView(R.id.ebill_due_on_row);
		((TextView) this.dueOnRow.findViewById(R.id.ts_label))
				.setText(Utils.getStringResource(R.string.bill_pay_ebill_due_on));
		this.totalAmountRow = (LinearLayout) this
				.findView(R.id.ebill_total_amount_row);
		((TextView) this.totalAmountRow.findViewById(R.id.ts_label))
				.setText(Utils.getStringResource(R.string.bill_pay_ebill_total_amount));
		this.payButton = (Button) this.findView(R.id.ebill_pay_bill_button);
		this.fileButton = (Button) this.findView(R.id.file_ebill_button);
		this.viewButton = (Button) this.findView(R.id.ebill_view_bill_button);
		this.paymentStatusView = (TextView) this.findView(R.id.ebill_payment_status);
		this.pendingStatusView = (TextView) this.findView(R.id.pending_ebill_status);

		AnalyticsTracker.trackState(IfsAppState.TRACK_MANAGE_EBILL);
		this.setNavigationMode(0);

		final Intent intent = this.getHostIntent();
		this.payeeId = intent.getExtras().getString("PAYEE_ID", "");
		this.payeeDisplayName = intent.getExtras().getString("PAYEE_DISPLAY_NAME", "");

		// On first creation the unpaid bill comes from the intent. On recreation it comes from the
		// saved bundle, but only while the host intent still has "UNPAID_BILL".
		if (intent.hasExtra("UNPAID_BILL") && savedInstanceState == null) 
		{
			this.unpaidBill = intent.getParcelableExtra("UNPAID_BILL");
		} 
		else if (intent.hasExtra("UNPAID_BILL") && savedInstanceState != null)
		{
			this.unpaidBill = savedInstanceState.getParcelable("KEY_EBILL_ID");
		}

		if (!TextUtils.isEmpty(this.payeeDisplayName))
		{
			TextView textView = (TextView) this.findView(R.id.ebill_payee_name);
			textView.setText(this.payeeDisplayName);
		}

		// The payee may be null. PayeeEBillState then gets null, which showPendingState and
		// onPrepareOptionsMenu both check for.
		this.payee = AppConfigProvider.getPayeeById(this.payeeId);
		this.eBillState = new PayeeEBillState(this.payee);
		if(this.eBillState.isPending())
		{
			this.showPendingState();

		}
		else
		{
			this.loadEBill();
		}
	}

	/**
	 * Request code 1 matches the enrollment launch in onOptionsItemSelected. On RESULT_OK the
	 * payee is fetched again as 1083, and the reply lands in onRefresh2.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		if (requestCode == 1 && resultCode == Activity.RESULT_OK && this.payee != null)
		{
			BillPayPayeeInfoObj billPayPayeeInfoObj = new BillPayPayeeInfoObj(1083, 2, this.payee.getPayeeId());
			this.startRequest(billPayPayeeInfoObj);
		}
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) 
	{
		// Logout entries are hidden before this screen's own menu is added.
		Utils.hideLogoutMenuItems(menu);
		inflater.inflate(R.menu.billpay_manage_ebill_menu, menu);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Without this call, onCreateOptionsMenu and onPrepareOptionsMenu would not be invoked for
		// this fragment.
		this.setHasOptionsMenu(true);
		return inflater.inflate(R.layout.bill_pay_manage_ebill_fragment, container, false);
	}

	@Override
	public final void onDestroy()
	{
        // On rotation the cached e-bills stay in the session, so the recreated fragment's
        // hasEBillForPayee can still find them. On a real exit they are removed.
        if (!this.getActivity().isChangingConfigurations())
        {
            if(AppConfigProvider.getEBills() != null)
            {
                SessionManager.getCurrent().removeDataContainer(EBillsDataContainer.class.getName());
            }
        }
        super.onDestroy();
	}

	/**
	 * Handles the pay button. It returns result 112 with the payee id and the bound bill id to the
	 * calling activity, then closes the host.
	 */
	private class DoneClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(final View v) 
		{
			final Intent intent = new Intent();
			intent.putExtra("payeeId", BillPayManageEBillFragment.this.payeeId);
			intent.putExtra("KEY_EBILL_ID", BillPayManageEBillFragment.this.eBillId);

			BillPayManageEBillFragment.this.getActivity().setResult(
					112, intent);
			BillPayManageEBillFragment.this.finishHost();
		}
	}

	/**
	 * Update info starts enrollment with request code 1, which onActivityResult handles. Stop
	 * shows a confirm dialog whose confirm event reaches onBillPayStopConfirmationClick through
	 * the bus.
	 */
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) 
	{
		int itemId = item.getItemId();
		if (itemId == R.id.ebill_update_info_item)
		{
			AnalyticsTracker.trackState(IfsAppState.TRACK_UPDATE_EBILL_INFO);

			final Intent enrollIntent = new Intent(this.getHostContext(),
					BillPayEBillEnrollmentActivity.class);
			enrollIntent.putExtra("PAYEE_ID", this.payeeId);
			enrollIntent.putExtra("PAYEE_DISPLAY_NAME", this.payeeDisplayName);
			this.startActivityForResult(enrollIntent, 1);

			return true;
		}
		else if (itemId == R.id.ebill_stop_bill_item) 
		{
			AlertDialogs.createConfirmDialog(
					Utils.getStringResource(R.string.bill_pay_ebill_stop_confirmation_title),
					Utils.getStringResource(R.string.bill_pay_ebill_stop_confirmation_message),
					Utils.getStringResource(R.string.bill_pay_ebill_stop_confirmation_confirm), new BillPayStopEBillConfirmationEvent(), Utils.getStringResource(
							R.string.bill_pay_ebill_stop_confirmation_cancel), new BillPayStopEBillRejectEvent()
					).show(getFragmentManager(), this.getClass().getName());
			return true;
		}

		return false;
	}

	@Override
	public final void onPrepareOptionsMenu(Menu menu) 
	{
		// Both items start hidden. They stay hidden while eBillState is null or pending. Otherwise
		// stop is shown, and update is shown only for an editable payee.
		menu.findItem(R.id.ebill_update_info_item).setVisible(false);
		menu.findItem(R.id.ebill_stop_bill_item).setVisible(false);

		if (this.eBillState != null && !this.eBillState.isPending())
		{
			if (this.eBillState.payee != null && this.eBillState.payee.isEbillEditable())
			{
				menu.findItem(R.id.ebill_update_info_item).setVisible(true);
			}
			else
			{
				menu.findItem(R.id.ebill_update_info_item).setVisible(false);
			}

			menu.findItem(R.id.ebill_stop_bill_item).setVisible(true);
		}
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		// The whole bill is stored under "KEY_EBILL_ID", the same key onActivityCreated reads back
		// on recreation.
		outState.putParcelable("KEY_EBILL_ID", this.unpaidBill); 
	}

	@Override
	public final void onStart() 
	{
		// Registering with the bus is required for the @Subscribe methods to receive dialog
		// events. Because registration spans onStart to onStop, events posted while the fragment
		// is stopped do not reach it.
		Utils.getInstance().register(this);
		super.onStart();
	}

	@Override
	public final void onStop() 
	{
		Utils.getInstance().unregister(this);
		super.onStop();
	}

	/**
	 * Stops the payee's e-bill. No request is sent when payeeId is empty, and the reply arrives in
	 * onRefresh2 as 1081.
	 */
	@Subscribe
	public void onBillPayStopConfirmationClick(final BillPayStopEBillConfirmationEvent event) 
	{
		final BillPayStopEBillInfoObj infoObj = new BillPayStopEBillInfoObj();
		if (!TextUtils.isEmpty(this.payeeId)) 
		{
			infoObj.setPayeeId(this.payeeId);
			this.startRequest(infoObj);
		}

	} 
	
	/**
	 * Sends the held unpaidBill with payment status FILED_MARKED_PAID, and the reply arrives in
	 * onRefresh2 as 1089.
	 */
	@Subscribe
	public void onBillPayFileConfirmationClick(final BillPayFileEBillConfirmationEvent event)
	{
		final BillPayFileEBillInfoObj infoObj = new BillPayFileEBillInfoObj(this.unpaidBill);
		infoObj.setPaymentStatus(BillPayEBillViewModel.EBillStatus.FILED_MARKED_PAID.toString());
		this.startRequest(infoObj);
	}
	
	
	/**
	 * Requests the image address of the bill bound last, using eBillId, and the reply arrives in
	 * onRefresh2 as 1080.
	 */
	private class ViewEBillClickListener implements View.OnClickListener 
	{

		@Override
		public void onClick(View v) 
		{
			final BillPayViewEBillInfoObj infoObj = new BillPayViewEBillInfoObj();
			infoObj.setBillId(eBillId);
			startRequest(infoObj);
		}
	}
	
	/**
	 * Shows the file-as-paid confirmation, which reuses the stop dialog's confirm and cancel
	 * labels. Confirming posts the event that onBillPayFileConfirmationClick handles.
	 */
	private class FileEBillClickListener implements View.OnClickListener 
	{
		@Override
		public void onClick(View v) 
		{
			final BillPayManageEBillFragment fragment = BillPayManageEBillFragment.this;
			AlertDialogs.createConfirmDialog(
                    Utils.getStringResource(R.string.bill_pay_file_ebill_confirmation_title),
                    Utils.getStringResource(R.string.bill_pay_file_ebill_confirmation_message),
                    Utils.getStringResource(R.string.bill_pay_ebill_stop_confirmation_confirm), new BillPayFileEBillConfirmationEvent(),
                    Utils.getStringResource(R.string.bill_pay_ebill_stop_confirmation_cancel), new BillPayFileEBillRejectEvent()
							).show(fragment.getFragmentManager(), fragment.getClass().getName());
		}
	}

}
