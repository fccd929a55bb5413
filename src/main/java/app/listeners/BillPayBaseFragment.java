/*
 * Drives a bill-pay payment form. It inflates the form and fills the payee and funding-account
 * fields from session data containers. The user can also pick either one from a bottom-sheet list,
 * and the tapped row comes back through BaseItemClickListener. Choosing a payee or account stores
 * it in the fields and holders and refreshes the continue button; once both are chosen, it
 * requests a business date, which applyBusinessDate turns into selectedDate, the shown date and
 * dateReady. Network results arrive in handleNetworkMessage, which closes any open sheet and
 * passes them through onMessage to the error handling. The confirmation dialog collects the shown
 * values, and its positive button hands them to submitPayment; submitPayment, schedulePayment and
 * the dialog hooks are empty here and meant to be overridden by the payment screens.
 */
package app.listeners;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.MoneyControl;
import com.banking.bankinglibrary.model.datacontainer.BusinessDate.BusinessDate;
import com.banking.bankinglibrary.model.datacontainer.FundingAccountDataContainer;
import com.banking.bankinglibrary.model.datacontainer.PayeeDataContainer;
import com.banking.bankinglibrary.model.datacontainer.eBill.EBill;
import com.banking.bankinglibrary.model.datacontainer.fundingaccount.FundingAccount;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;
import com.banking.bankinglibrary.model.JSON.userConfiguration.BillPayConfiguration;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayPayeeInfoObj;
import com.banking.bankinglibrary.model.request.beans.BusinessDateInfoObj;
import com.banking.bankinglibrary.model.request.beans.PayeeInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.accounts.detail.PayeeAmountItem;
import app.common.AppConfigProvider;
import app.common.BillPayConfigManager;
import app.p2p.screens.BaseFragment;
import pickers.DatePickerFragment;
import requests.PayeeRequestHandler;
import session.SessionManager;
import ui.SheetDialog;

/**
 * Common part of the bill-pay payment screens (make a payment, edit a payment): the selected
 * payee, e-bill, funding account and date, the option sheets, and sending the requests.
 */
public class BillPayBaseFragment extends BaseFragment implements PayeeRequestHandler {
    /**
     * Sheet ids are stored in currentSheet and passed to createSheetView and
     * BaseItemClickListener; a currentSheet of 0 means no sheet is open, which is the value
     * dismissSheet sets.
     */
    public static final int SHEET_PAYEES = 1000;
    public static final int SHEET_ACCOUNTS = 1001;
    public static final int SHEET_AMOUNTS = 1002;

    public Payee selectedPayee;
    public EBill selectedEBill;
    public FundingAccount selectedAccount;
    /**
     * setSelectedAccount sets this together with selectedAccount and fundingAccountHolder, so
     * after that call all three name the same account.
     */
    public FundingAccount fundingAccount;
    /**
     * Starts at -2, and resetPaymentForm puts it back to -2; nothing else in this class changes
     * it.
     */
    public long fundingAccountId = -2L;
    /** Payment date in epoch milliseconds; 0 while none is chosen. */
    public long selectedDate;
    /**
     * Starts at the current time, and applyBusinessDate and restoreFormState replace it. Under the
     * deliver-by model it can hold the delivery date while selectedDate holds the payment date.
     */
    public final DateHolder dateHolder = new DateHolder();
    /**
     * openSheet sets this before the sheet is shown; only dismissSheet resets it to 0.
     */
    public int currentSheet;
    /**
     * While this is true, refreshPaymentView never makes the amount field visible.
     */
    public boolean eBillMode;
    public boolean isPayeeSelected;
    public boolean amountShown;
    /**
     * False while a business-date request is outstanding, and true after applyBusinessDate finds a
     * date or a saved date is restored. The continue button needs it.
     */
    public boolean dateReady;

    public View fragmentView;
    public MoneyControl amountInput;
    public EditText formattedAmountInput;
    public Button continueButton;
    public View actionButton;
    public TextView feesValue;
    public TextView fromAccountView;
    public TextView toAccountView;
    public TextView payeeNameView;
    public TextView dateView;
    public View readOnlyView;
    public View editSectionView;
    public SheetDialog sheetDialog;
    /** The funding account and payee of the form as the payment steps read them. */
    public final ValueHolder<FundingAccount> fundingAccountHolder = new ValueHolder<>();
    public final ValueHolder<Payee> payeeHolder = new ValueHolder<>();
    public EditText memoField;

    /** One value shared by the form and its listeners. */
    public static final class ValueHolder<T> {
        public T value;
    }

    /** The date chosen for the payment. */
    public static final class DateHolder {
        private Date date = new Date();

        public Date getDate() { return date; }
        public void setDate(Date date) { this.date = date; }
    }

    /** Applies a row chosen in one of the option sheets (payees, funding accounts, amounts). */
    public class BaseItemClickListener implements AdapterView.OnItemClickListener {
        public final BillPayBaseFragment host;
        public final int type;

        /**
         * Uses the enclosing fragment as the host, as getItemClickListener does.
         */
        public BaseItemClickListener(int type) {
            this(BillPayBaseFragment.this, type);
        }

        public BaseItemClickListener(BillPayBaseFragment host, int type) {
            this.host = host;
            this.type = type;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes the same list that createSheetView labelled, so the payee or
            // account at that index is the tapped row. The range check drops a tap whose position
            // is outside the current list.
            if (type == SHEET_PAYEES) {
                List<Payee> payees = host.getPayees();
                if (position >= 0 && position < payees.size()) {
                    host.onPayeeSelected(payees.get(position));
                }
            } else if (type == SHEET_ACCOUNTS) {
                List<FundingAccount> accounts = host.getFundingAccounts();
                if (position >= 0 && position < accounts.size()) {
                    host.setSelectedAccount(accounts.get(position));
                }
            }
            // Every sheet type closes here and currentSheet returns to 0, so a row in the amounts
            // sheet only closes the sheet.
            host.dismissSheet();
        }
    }

    /** The payment form both payment screens share (bill_pay_form_layout). */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = wrapInflater(inflater).inflate(R.layout.bill_pay_form_layout, container, false);
        // The same root view goes into rootView, mRootView and fragmentView, so code reading any
        // of the three sees this form.
        rootView = view;
        mRootView = view;
        fragmentView = view;
        payeeNameView = view.findViewById(R.id.bill_pay_payee_name);
        // The payee name view doubles as the to-account view: both fields point at one TextView.
        toAccountView = payeeNameView;
        fromAccountView = view.findViewById(R.id.bill_pay_from_account);
        amountInput = view.findViewById(R.id.bill_pay_amount);
        formattedAmountInput = view.findViewById(R.id.bill_pay_formatted_amount);
        dateView = view.findViewById(R.id.bill_pay_date);
        ((TextView) view.findViewById(R.id.bill_pay_date_label)).setText(getDateLabel());
        feesValue = view.findViewById(R.id.bill_pay_delivery_payment_fees_value);
        // A tap on the date runs getPayButtonListener, which opens the date picker only when the
        // screen supplies a date listener; otherwise the tap does nothing.
        dateView.setOnClickListener(v -> getPayButtonListener().onClick(v));
        continueButton = view.findViewById(R.id.bill_pay_button);
        editSectionView = view.findViewById(R.id.bill_pay_edit_section);
        readOnlyView = view.findViewById(R.id.bill_pay_read_only);
        actionButton = continueButton;
        payeeNameView.setOnClickListener(v -> openSheet(SHEET_PAYEES));
        fromAccountView.setOnClickListener(v -> openSheet(SHEET_ACCOUNTS));
        // If the session already holds accounts, the default one is selected at once. Otherwise
        // request 1007 is sent, and onMessage selects the default account when its success (arg2
        // 1007) arrives while no account is chosen.
        if (hasFundingAccounts()) {
            setSelectedAccount(getDefaultFundingAccount());
        } else {
            sendRequest(new com.banking.bankinglibrary.model.request.beans.BillPayBaseInfoObj(1007));
        }
        return view;
    }

    private void openSheet(int sheetId) {
        // currentSheet is set first because showBottomSheet dismisses any open sheet without
        // clearing the id, so the new id survives.
        currentSheet = sheetId;
        showBottomSheet(createSheetView(sheetId));
    }

    /** Asks for the payment's business date once payee and funding account are chosen. */
    public void requestBusinessDate() {
        // Needs both a payee and an account. A call from onPayeeSelected or setSelectedAccount
        // made before the other is chosen is skipped, and the later call sends the request.
        if (selectedPayee != null && selectedAccount != null) {
            // Clearing dateReady first keeps the continue button disabled until applyBusinessDate
            // sets a new date.
            dateReady = false;
            sendRequest(new BusinessDateInfoObj(selectedPayee.getPayeeId(), null, null).fundedFrom(selectedAccount.getFundingAccId()));
        }
    }

    /** The confirmation dialog (1001) is built here and filled in by setupDialog. */
    @Override
    public void showDialog(int id) {
        // Only the confirmation dialog is built here; any other id goes to the base fragment.
        if (id != 1001) {
            super.showDialog(id);
            return;
        }
        View content = LayoutInflater.from(requireContext()).inflate(R.layout.bill_pay_confirm_dialog, null);
        // setViewText hides each row whose value is null or empty, so a missing payee or amount
        // drops that row from the dialog.
        setViewText(content, R.id.bill_pay_dialog_payee_value, selectedPayee == null ? null : selectedPayee.getDisplayName());
        setViewText(content, R.id.bill_pay_dialog_from_value, fromAccountView == null ? null : fromAccountView.getText().toString());
        // The amount shown is the raw field text passed through Utils.formatCurrency.
        setViewText(content, R.id.bill_pay_dialog_amount_value, amountInput == null ? null : Utils.formatCurrency(amountInput.getText().toString()));
        setViewText(content, R.id.bill_pay_dialog_date_label, getDateLabel());
        setViewText(content, R.id.bill_pay_dialog_date_value, dateView == null ? null : dateView.getText().toString());
        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(requireContext())
                .setTitle(R.string.Conf_screen)
                .setView(content)
                .setPositiveButton(R.string.bill_pay_confirm_pay, getConfirmClickListener())
                .setNegativeButton(R.string.bill_pay_date_picker_cancel_button, null)
                .create();
        // setupDialog runs after show, so a screen that overrides it works on a dialog whose views
        // already exist.
        dialog.show();
        setupDialog(id, dialog);
    }

    // ---- requests ----

    public void sendRequest(Object request) {
        // A request that is not a BaseInfoObj is dropped without any call.
        if (request instanceof BaseInfoObj) {
            startRequest((BaseInfoObj) request);
        }
    }

    /**
     * Passes the retry flag to startRequestOrRetry unchanged.
     */
    public void sendRequestCached(BaseInfoObj request, boolean retry) {
        startRequestOrRetry(request, retry);
    }

    @Override
    public void requestPayeeInfo(BillPayPayeeInfoObj request) {
        sendRequest(request);
    }

    /**
     * Ignores payeeId and returns an empty PayeeInfoObj.
     */
    public BaseInfoObj buildPayeeQuery(String payeeId) {
        return new PayeeInfoObj();
    }

    public BaseInfoObj buildPayeeRequest(String payeeId, SessionManager sessionManager) {
        // Builds the request from the fixed values 1083 and 2 plus the given payee id;
        // sessionManager is not read.
        return new BillPayPayeeInfoObj(1083, 2, payeeId);
    }

    public void requestPayees(BaseInfoObj request) {
        sendRequest(request);
    }

    @Override
    public void handleNetworkMessage(Message message) {
        // Any open sheet closes before the message is handled, so each network result also closes
        // a sheet left open.
        dismissProgress();
        onMessage(message);
    }

    /** Every network result; the payment screens override this or the handlers below. */
    public void onMessage(Message message) {
        // handleBillPayMessage already passes every message to handleRequestMessage. The second
        // call below matters only for screens that override one of them, because the base version
        // acts only on results other than 2002.
        handleBillPayMessage(message);
        // the expedited options (1090) end where the standard date is applied beside them
        if (message.arg1 == 2002 && message.arg2 == 1090) {
            handleRequestMessage(message);
        }
        // Finishes the account load started in onCreateView: when 1007 succeeds and no account is
        // chosen yet, the default account is selected, which also requests a business date if a
        // payee is set.
        if (message.arg1 == 2002 && message.arg2 == 1007 && selectedAccount == null) {
            setSelectedAccount(getDefaultFundingAccount());
        }
    }

    public void handleBillPayMessage(Message message) {
        handleRequestMessage(message);
    }

    public void handleRequestMessage(Message message) {
        // Only results whose arg1 is not 2002 reach the error handler; a 2002 result is left to
        // the callers.
        if (message.arg1 != 2002) {
            handleErrorMessage(message);
        }
    }

    public void dismissProgress() {
        dismissSheetIfShowing(false);
    }

    // ---- payees, accounts, e-bills ----

    public List<Payee> getPayees() {
        // A session without a payee container gives a new empty list, so callers can loop over the
        // result without a null check on that path.
        PayeeDataContainer container = (PayeeDataContainer) SessionManager.getInstance()
                .getDataContainer(PayeeDataContainer.class.getName());
        return container == null ? new ArrayList<>() : container.getPayeeList();
    }

    public Payee findPayeeById(String payeeId) {
        for (Payee payee : getPayees()) {
            // Payees with a null id are skipped, so a null payeeId never matches; the first match
            // in list order wins.
            if (payee.getPayeeId() != null && payee.getPayeeId().equals(payeeId)) {
                return payee;
            }
        }
        return null;
    }

    public void onPayeeSelected(Payee payee) {
        selectedPayee = payee;
        payeeHolder.value = payee;
        // The flag follows the payee, so passing null unselects the payee while still refreshing
        // the form.
        isPayeeSelected = payee != null;
        if (payeeNameView != null) {
            payeeNameView.setText(payee == null ? "" : payee.getDisplayName());
            // Clears the required-payee error that validateInputs may have set.
            payeeNameView.setError(null);
        }
        refreshPaymentView();
        // Requests a date only if an account is also chosen.
        requestBusinessDate();
    }

    public void selectPayee(Payee payee) {
        onPayeeSelected(payee);
    }

    public void clearPayeeSelection() {
        // Unlike onPayeeSelected, this also clears the e-bill, and it neither refreshes the button
        // nor requests a date.
        selectedPayee = null;
        payeeHolder.value = null;
        selectedEBill = null;
        isPayeeSelected = false;
        if (payeeNameView != null) {
            payeeNameView.setText("");
        }
    }

    public List<FundingAccount> getFundingAccounts() {
        FundingAccountDataContainer container = (FundingAccountDataContainer) SessionManager.getInstance()
                .getDataContainer(FundingAccountDataContainer.class.getName());
        // Uses the same empty-list fallback as getPayees when no funding-account container exists.
        return container == null ? new ArrayList<>() : container.getList();
    }

    public boolean hasFundingAccounts() {
        return !getFundingAccounts().isEmpty();
    }

    public boolean hasFundingAccount() {
        return selectedAccount != null;
    }

    public FundingAccount getDefaultFundingAccount() {
        List<FundingAccount> accounts = getFundingAccounts();
        // The first account flagged as default wins. With none flagged, a single account is used,
        // and two or more unflagged accounts, or none at all, give null. Example: accounts A and B
        // with neither flagged returns null; A alone returns A.
        for (FundingAccount account : accounts) {
            if (account.isDefault()) {
                return account;
            }
        }
        return accounts.size() == 1 ? accounts.get(0) : null;
    }

    /** The account with that id; a null id gives the default account. */
    public FundingAccount findFundingAccount(String fundingAccId) {
        if (fundingAccId == null) {
            return getDefaultFundingAccount();
        }
        for (FundingAccount account : getFundingAccounts()) {
            // Calling equals on the argument means an account whose id is null doesn't throw; it
            // simply never matches.
            if (fundingAccId.equals(account.getFundingAccId())) {
                return account;
            }
        }
        return null;
    }

    public void setSelectedAccount(FundingAccount account) {
        selectedAccount = account;
        fundingAccount = account;
        fundingAccountHolder.value = account;
        if (fromAccountView != null) {
            // Shows the nickname, or the provider account number when there is no nickname;
            // createSheetView uses the same label.
            fromAccountView.setText(account == null ? "" : (account.getNickName() != null ? account.getNickName() : account.getProviderAccountNumber()));
        }
        refreshPaymentView();
        // A null account clears the fields without a date request.
        if (account != null) {
            requestBusinessDate();
        }
    }

    /** Amount suggestions from the selected e-bill: amount due, minimum due and balance. */
    public ArrayList<PayeeAmountItem> getAmountItems() {
        ArrayList<PayeeAmountItem> items = new ArrayList<>();
        // With no e-bill the list is empty. Otherwise each amount that is present adds one item,
        // in the order amount due, minimum due, balance; a null amount adds nothing.
        if (selectedEBill != null) {
            if (selectedEBill.getDueAmount() != null) {
                items.add(new PayeeAmountItem(Utils.getStringResource(R.string.bill_pay_rule_action_amount_due), selectedEBill.getDueAmount()));
            }
            if (selectedEBill.getMinDueAmount() != null) {
                items.add(new PayeeAmountItem(Utils.getStringResource(R.string.bill_pay_rule_action_minimum_due), selectedEBill.getMinDueAmount()));
            }
            if (selectedEBill.getBalanceAmount() != null) {
                items.add(new PayeeAmountItem(Utils.getStringResource(R.string.account_details_current_balance_label), selectedEBill.getBalanceAmount()));
            }
        }
        return items;
    }

    // ---- form ----

    public void applyBusinessDate(BusinessDate businessDate) {
        if (businessDate != null) {
            // The payment date is preferred, and the expected delivery date stands in when it is
            // missing. With neither date, the form is left unchanged and dateReady keeps its
            // value.
            Date date = businessDate.getPaymentDate() != null ? businessDate.getPaymentDate() : businessDate.getExpectedDeliveryDate();
            if (date != null) {
                // Example: with a payment date of the 3rd and delivery on the 5th under
                // deliver-by, selectedDate is the 3rd while dateHolder and the shown text are the
                // 5th; outside that model, all three are the 3rd.
                selectedDate = date.getTime();
                // under DELIVER_BY the form shows the day the payment arrives, as getPaymentDate does
                Date delivery = businessDate.getExpectedDeliveryDate();
                dateHolder.setDate(BillPayConfiguration.BillPayPaymentModel.DELIVER_BY == BillPayConfigManager.getPaymentModel()
                        && delivery != null ? delivery : date);
                dateReady = true;
                if (dateView != null) {
                    dateView.setText(DateFormat.getDateInstance(DateFormat.MEDIUM).format(dateHolder.getDate()));
                }
            }
        }
    }

    /** The label of the payment date: "Deliver by" in the deliver-by payment model, else "Send on", as in a form that takes a picked date (the edit): its pick is the day sent. */
    public String getDateLabel() {
        // Example: the deliver-by model on a screen with no date listener gives Deliver by; the
        // same model on a screen that returns a listener, or any other model, gives Send on.
        return Utils.getStringResource(BillPayConfiguration.BillPayPaymentModel.DELIVER_BY == BillPayConfigManager.getPaymentModel()
                && getDateChangedListener() == null ? R.string.Deliver_by : R.string.Send_on);
    }

    public void setAmountText(String text) {
        if (amountInput != null) {
            amountInput.setText(text);
        }
    }

    public void setDueAmount(String amount) {
        if (amount != null) {
            // A null amount leaves both the field and amountShown untouched.
            setAmountText(Utils.formatCurrency(amount));
            amountShown = true;
        }
    }

    public void setViewText(View root, int viewId, String text) {
        // A null root, or a view that is not a TextView, is skipped without any change.
        View view = root == null ? null : root.findViewById(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
            // Null or empty text hides the view and any other text shows it, so one call sets both
            // the content and the visibility.
            view.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    public void disableView(TextView view) {
        if (view != null) {
            view.setEnabled(false);
            view.setClickable(false);
        }
    }

    public void clearErrors() {
        clearErrorState();
    }

    /** Enables the continue button once payee, account, amount and date are set. */
    public void refreshPaymentView() {
        if (continueButton != null) {
            // The amount is not part of this check; isFormValid and validateInputs cover it.
            continueButton.setEnabled(isPayeeSelected && selectedAccount != null && dateReady);
        }
        // This is the only place the field is made visible, and it never hides it; in e-bill mode
        // it stays as it is.
        if (amountInput != null && isPayeeSelected && dateReady && !eBillMode) {
            amountInput.setVisibility(View.VISIBLE);
        }
    }

    public void resetPaymentForm() {
        clearPayeeSelection();
        // The fields are set to null first, then setSelectedAccount(null) clears the account label
        // and the holder; with a null account it sends no date request.
        selectedAccount = null;
        fundingAccount = null;
        setSelectedAccount(null);
        fundingAccountId = -2L;
        amountShown = false;
        setAmountText("");
        // resetPaymentFields is an empty hook where screens clear their own fields.
        resetPaymentFields();
        refreshPaymentView();
    }

    public void resetPaymentFields() {
    }

    public void schedulePayment(String fundingAccount, String payee, String amount, Date transferDate,
                                String payeeMessage, String comments) {
    }

    public void submitPayment(String fundingAccountId, String payeeId, String amountValue, Date date,
                              String memoValue, String inPaymentId) {
    }

    /** Keeps the form's root view; the screens look their own views up in it. */
    public void setupViews(View view) {
        fragmentView = view;
        // If the layout has no memo view, memoField falls back to a new EditText that is not part
        // of the layout, so it is non-null after any call with a view. A null view keeps the
        // previous memoField.
        View memo = view == null ? null : view.findViewById(R.id.payment_memo_text);
        memoField = memo instanceof EditText ? (EditText) memo : (view != null ? new EditText(view.getContext()) : memoField);
    }

    /** The list of a payee, account or amount sheet; a choice goes to getItemClickListener(sheetId). */
    public View createSheetView(int sheetId) {
        // The labels come from the same getters that BaseItemClickListener reads, so row positions
        // match list indexes; an unknown sheet id gives an empty list.
        List<String> labels = new ArrayList<>();
        if (sheetId == SHEET_PAYEES) {
            for (Payee payee : getPayees()) {
                labels.add(payee.getDisplayName());
            }
        } else if (sheetId == SHEET_ACCOUNTS) {
            for (FundingAccount account : getFundingAccounts()) {
                labels.add(account.getNickName() != null ? account.getNickName() : account.getProviderAccountNumber());
            }
        } else if (sheetId == SHEET_AMOUNTS) {
            for (PayeeAmountItem item : getAmountItems()) {
                labels.add(item.label);
            }
        }
        ListView list = new ListView(requireContext());
        list.setId(R.id.bottom_sheet_content);
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, labels));
        // Screens can override getItemClickListener to handle taps, including taps in the amounts
        // sheet.
        list.setOnItemClickListener(getItemClickListener(sheetId));
        return list;
    }

    /** Re-checks the form after an edit. */
    public void validateInput() {
        refreshPaymentView();
    }

    /** A view of the form, or null before setupViews. */
    public View findViewById(int id) {
        // Prefers the view set by onCreateView or setupViews, then falls back to the fragment's
        // own view.
        View root = fragmentView != null ? fragmentView : getView();
        return root == null ? null : root.findViewById(id);
    }

    /** Restores the selection flags and the payment date saved with the form. */
    public void restoreFormState(Bundle savedInstanceState) {
        // A null bundle leaves every field as it is.
        if (savedInstanceState == null) {
            return;
        }
        isPayeeSelected = savedInstanceState.getBoolean("IS_PAYEE_SELECTED", isPayeeSelected);
        // A value of -1 marks a missing date. Any stored value of 0 or more, including 0, is
        // restored and marks the date ready.
        long date = savedInstanceState.getLong("SELECTED_DATE", -1L);
        if (date >= 0) {
            selectedDate = date;
            dateHolder.setDate(new Date(date));
            dateReady = true;
        }
    }

    public void restoreState(Bundle savedInstanceState) {
        restoreFormState(savedInstanceState);
    }

    public void setDateText(String text) {
        if (dateView != null) {
            dateView.setText(text);
        }
    }

    /** Shows the funding accounts again after they were reloaded, keeping the selection when it still exists. */
    public void reloadAccounts() {
        FundingAccount current = selectedAccount;
        // The kept account is looked up again by its id, so a reload that no longer contains it
        // clears the selection; an account whose id is null gets the default account instead.
        setSelectedAccount(current != null ? findFundingAccount(current.getFundingAccId()) : null);
    }

    /** Payee, account, date and a valid amount are all set. */
    public boolean isFormValid() {
        String amount = amountInput != null && amountInput.getText() != null ? amountInput.getText().toString() : null;
        // Checks selectedDate > 0 rather than dateReady, so a restored date of 0 still fails here.
        return isPayeeSelected && selectedAccount != null && selectedDate > 0
                && AppConfigProvider.isValidAmount(amount);
    }

    /** Marks a missing payee or an invalid amount on the form. */
    public boolean validateInputs() {
        // Sets errors but never clears them; onPayeeSelected clears the payee error.
        if (!isPayeeSelected && payeeNameView != null) {
            payeeNameView.setError(Utils.getStringResource(R.string.bill_pay_payee_required));
        }
        String amount = amountInput != null && amountInput.getText() != null ? amountInput.getText().toString() : null;
        if (amountInput != null && !AppConfigProvider.isValidAmount(amount)) {
            amountInput.setError(Utils.getStringResource(R.string.bill_pay_amount_required));
        }
        // The result comes from isFormValid, so it is also false when the account or the date is
        // missing, though neither of those gets a field error.
        return isFormValid();
    }

    /** Schedules the payment of the form as a standard electronic payment. */
    public void submitStandardPayment() {
        String amount = amountInput != null && amountInput.getText() != null ? amountInput.getText().toString() : null;
        // memoField must already be set by a setupViews call with a view, because its text is read
        // without a null check. A missing date is passed as null.
        schedulePayment(selectedAccount != null ? selectedAccount.getFundingAccId() : null,
                selectedPayee != null ? selectedPayee.getPayeeId() : null,
                amount, selectedDate > 0 ? new Date(selectedDate) : null, memoField.getText().toString(), null);
    }

    // ---- sheets and dialogs ----

    public void showBottomSheet(View content) {
        // Closes any open sheet first so only one SheetDialog is showing; passing false keeps the
        // id that openSheet just stored.
        dismissSheetIfShowing(false);
        sheetDialog = new SheetDialog(requireContext());
        sheetDialog.setContentView(content);
        sheetDialog.show();
    }

    public void dismissSheet() {
        dismissSheetIfShowing(true);
    }

    private void dismissSheetIfShowing(boolean clearSheet) {
        // Leaves the dialog alone when there is none or it is already closed.
        if (sheetDialog != null && sheetDialog.isShowing()) {
            sheetDialog.dismiss();
        }
        if (clearSheet) {
            currentSheet = 0;
        }
    }

    public void showPendingSheet() {
    }

    public void setupDialog(int id, Dialog dialog) {
    }

    /** What a tap on the payment date does: a form that takes a picked date (getDateChangedListener) offers the date picker. */
    public View.OnClickListener getPayButtonListener() {
        return v -> {
            // A screen that returns null from getDateChangedListener gets no picker, so the date
            // stays as the business-date request set it.
            if (getDateChangedListener() != null) {
                // The picker opens on the current selectedDate and receives the current time along
                // with the listener that takes the picked date.
                DatePickerFragment.newInstance(System.currentTimeMillis(), 0L, getDateChangedListener(), new Date(selectedDate))
                        .show(getParentFragmentManager(), DatePickerFragment.class.getSimpleName());
            }
        };
    }

    /** Submits the form's values (an edited payment keeps its id in the subclass). */
    public DialogInterface.OnClickListener getConfirmClickListener() {
        return (dialog, which) -> {
            // The memo is read from rootView when the user confirms, whereas submitStandardPayment
            // reads memoField.
            TextView memo = rootView != null ? rootView.findViewById(R.id.payment_memo_text) : null;
            // Each value falls back to null when its source is missing, and this listener passes
            // null as the last argument.
            submitPayment(selectedAccount != null ? selectedAccount.getFundingAccId() : null,
                    selectedPayee != null ? selectedPayee.getPayeeId() : null,
                    amountInput != null ? amountInput.getText().toString() : null,
                    selectedDate > 0 ? new Date(selectedDate) : null,
                    memo != null ? memo.getText().toString() : null, null);
        };
    }

    public AdapterView.OnItemClickListener getItemClickListener(int type) {
        // Each call builds a new listener bound to this fragment.
        return new BaseItemClickListener(type);
    }

    public DatePicker.OnDateChangedListener getDateChangedListener() {
        // Returns null by default, which both disables the picker in getPayButtonListener and lets
        // getDateLabel choose Deliver by.
        return null;
    }

    public TextWatcher getTextWatcher() {
        return null;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false, so key events are left unhandled by default.
        return false;
    }

    /** Leaves this screen (back to the previous one). */
    public void returnToPrevious() {
        if (getActivity() != null) {
            // Does nothing once the fragment is detached from its activity.
            getActivity().onBackPressed();
        }
    }
}
