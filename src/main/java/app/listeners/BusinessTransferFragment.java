/*
 * Runs a transfer form between business accounts. It fills the from and to account rows and builds
 * TransferMoneyInfoObj requests in submitTransfer, which hands them to startRequest. Its starting
 * values come from the host intent on first creation, or from the saved state after recreation.
 * Replies arrive in onRefresh2, which switches on the session's activeRequestId: 1065/1066 open
 * the confirm dialog with the fee, 1045 checks the amount against the loan payoff quote, and
 * 1005/1064 open the detail activity and finish the host. The public fields are the state these
 * steps share, and transferInProgress makes submitTransfer skip while it is true. Accessibility
 * announcements are queued through a main-looper Handler that holds the fragment weakly.
 */
package app.listeners;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.TransferDetailActivity;
import com.banking.bankinglibrary.components.MoneyControl;
import com.banking.bankinglibrary.events.DialogRejectionEvent;
import com.banking.bankinglibrary.events.TransferPayoffConfirmationEvent;
import com.banking.bankinglibrary.model.JSON.userConfiguration.TransferConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserConfigurationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.TransferDetailDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount;
import com.banking.bankinglibrary.model.request.beans.TransferMoneyInfoObj;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.regex.Pattern;

import app.common.AccessibilityHelper;
import app.common.AccountManagerHolder;
import app.common.PreferenceStore;
import app.common.ViewTextHelper;
import app.bridge.util.ServiceLocator;
import app.p2p.screens.BaseFragment;
import session.SessionManager;
import app.transfer.ui.AlertDialogs;
import app.transfer.ui.TinChoiceSheet;
import app.transfer.ui.TransferConfirmDialog;
import app.ui.ActionClickHandler;
import app.ui.ClickActionListener2;
import app.ui.ViewClickDispatcher;

public class BusinessTransferFragment extends BaseFragment {

    public static final int NO_OP_FLAG = 0;

    @Override
    public final void handleErrorMessage(Message msg) {
        // Set only when this method has shown its own dialog; otherwise the base class handles the
        // message.
        boolean returnError = false;

        // Any other arg1 code goes straight to the base handler.
        if (msg.arg1 == 2008) {
            // Check for session container ID errors indicated in the message by arg2
            ErrorDataContainer sessionDC = SessionManager.getInstance().getErrorContainer(msg.arg2);
            if (sessionDC != null) {
                if (sessionDC.getErrorType().equals("SYSTEM_ERROR")) {
                    // The resource name is the error type joined to the code. For example, type
                    // "SYSTEM_ERROR" and code "42" look up a string resource named
                    // "SYSTEM_ERROR42" in the app's package.
                    String strIdx = (sessionDC.getErrorType() + sessionDC.getErrorCode());
                    Resources resources = getResources();
                    final int keyResId = resources.getIdentifier(strIdx, "string",
                            requireActivity().getPackageName());
                    String message = "";
                    // getIdentifier returns 0 when no such resource exists. The message then stays
                    // empty and the base handler takes over.
                    if (keyResId != 0) {
                        message = getString(keyResId);
                    }

                    if (!TextUtils.isEmpty(message)) {
                        showError(R.string.overpayment_error_amount_incorrect_dialog_title, message);
                        returnError = true;
                    }
                }
            }
        }

        if (!returnError) {
            super.handleErrorMessage(msg);
        }
    }

    @Override
    public final void onRefresh2() {
        SessionManager session = SessionManager.getInstance();
        // The switch keys on the session's activeRequestId; ids not listed here do nothing.
        int refreshId = session.activeRequestId;
        switch (refreshId) {
            case 1002: {
                TinChoiceSheet tinChooser = (TinChoiceSheet)
                        requireActivity().getSupportFragmentManager()
                        .findFragmentByTag("TRANSFER_TIN_ACCT_CHOOSER_DIALOG");

                // When the chooser sheet is not on screen, the "make another transfer" extra and
                // the updateAcc flag are cleared. Otherwise the open sheet rebuilds its TIN list.
                if (tinChooser == null || !tinChooser.isVisible()) {
                    getHostIntent().removeExtra("MAKE_ANOTHER_TRANSFER_KEY");
                    PreferenceStore.putBoolean("updateAcc", false);
                } else {
                    tinChooser.setupTinList();
                }
                break;
            }

            case 1065:
            case 1066: {
                // Clearing the flag lets submitTransfer accept the next request, such as the one
                // sent after the confirm dialog.
                transferInProgress = false;

                // Set the fee field before showing the dialog
                TransferDetailDataContainer tdc = (TransferDetailDataContainer) session.getDataContainer(
                        TransferDetailDataContainer.class.getName());
                // If no detail container is stored, fee keeps its earlier value. A blank fee
                // becomes null, and showConfirmTransferDialog turns null into "".
                if (tdc != null) {
                    String fee = tdc.getTransferFee();
                    if (!TextUtils.isEmpty(fee)) {
                        this.fee = Utils.formatCurrency(fee);
                    } else {
                        this.fee = null;
                    }
                }

                showConfirmTransferDialog();
                break;
            }

            case 1005:
            case 1064: {
                // Show the transfer details screen
                PreferenceStore.putBoolean("updateAcc", true);
                // The owning TIN of the from account supplies the location name shown on the
                // detail screen.
                TINAccount tin = findTinAccount(fromAccount);

                // Only display strings are passed. The amount travels under the key "Transfer
                // Account".
                Intent i = new Intent(requireContext(), TransferDetailActivity.class);
                i.putExtra("from Account", TransferUtils.getAccountLabel(fromAccount));
                i.putExtra("Transfer Account", amount);
                i.putExtra("displayFromAccNumber", fromAccount.getDisplayAccNumber());
                i.putExtra("displayFromTin", tin.getLocationName());
                TransferDetailDataContainer tranDetailResponse =
                        (TransferDetailDataContainer)
                                SessionManager.getInstance().getDataContainer(
                                        TransferDetailDataContainer.class.getName());

                // The detail container's message gets a period appended before it is passed as
                // displayRegEMessage.
                String reitRegEMsg = tranDetailResponse.getMessage() + ".";
                i.putExtra("displayRegEMessage", reitRegEMsg);

                // The destination extras are added only when a to account has been chosen.
                if (toAccount != null) {
                    TINAccount tinTo = findTinAccount(toAccount);

                    i.putExtra("to Account", TransferUtils.getAccountLabel(toAccount));
                    i.putExtra("displayToAccNumber", toAccount.getDisplayAccNumber());
                    i.putExtra("displayToTin", tinTo.getLocationName());
                }

                startActivity(i);
                // The host screen is finished right after the detail activity starts.
                finishHost();
                break;
            }

            case 1045: {

                TransferDetailDataContainer tfrResponse =
                        (TransferDetailDataContainer) SessionManager.getInstance().getDataContainer(
                                TransferDetailDataContainer.class.getName());
                // Reply 1045 must carry the loan's payoff amount; without it a backend error
                // dialog is shown instead.
                if (tfrResponse != null && !TextUtils.isEmpty(tfrResponse.getToAcctPayOffAmount())) {
                    String _amount = amount;
                    _amount = Utils.formatCurrency(_amount);
                    String payentPayOff = Utils.formatCurrency(tfrResponse.getToAcctPayOffAmount());

                    // Both values pass through formatCurrency before the case-insensitive
                    // comparison, so they match when they format to the same text. On a match a
                    // type 10 transfer is sent at once, if a to account is set. Otherwise the
                    // payoff quote replaces the amount and the user is asked to confirm.
                    boolean eq = _amount.equalsIgnoreCase(payentPayOff);
                    if (!eq) {
                        // The control and the amount field are overwritten before the dialog, so a
                        // confirmed transfer sends the payoff figure. The message still shows the
                        // old amount first and the payoff second.
                        amountControl.setAmount(tfrResponse.getToAcctPayOffAmount());
                        amount = tfrResponse.getToAcctPayOffAmount();
                        String errorMessage;
                        // The PAYOFF option gets payoff wording; every other option gets paydown
                        // wording.
                        if (overpaymentType == TransferUtils.LoanOverpaymentDisplayOption.PAYOFF) {
                            errorMessage = Utils.getFormattedString(
                                    R.string.payoff_confirmation_message, _amount, payentPayOff);
                        } else {
                            errorMessage = Utils.getFormattedString(
                                    R.string.paydown_confirmation_message, _amount, payentPayOff);
                        }
                        // The positive button carries a TransferPayoffConfirmationEvent, the event
                        // type onPayoffConfirmed subscribes to.
                        AlertDialogs.create(
                                Utils.getStringResource(R.string.payoff_confirmation_title),
                                errorMessage,
                                Utils.getStringResource(R.string.payoff_confirmation_button),
                                new TransferPayoffConfirmationEvent(),
                                Utils.getStringResource(R.string.dialog_fragment_negative_button),
                                new DialogRejectionEvent()).show(
                                        requireActivity().getSupportFragmentManager(), getClass().getName());
                    } else {
                        if (toAccount != null) {
                            submitTransfer(10);
                        }
                    }
                } else {
                    showErrorMessage(R.string.AlertMessage_BackendServerError,
                            R.string.AlertTitle_BackendServerError);
                }
                break;
            }

        }

    }

    public final void showConfirmTransferDialog() {


        // A blank amount is read from the money control and formatted before the dialog shows it.
        if (Utils.isBlank(amount)) {
            amount = TransferUtils.formatAmount(getAmountText());
        }

        // The dialog is given "" rather than null when there is no fee.
        if (Utils.isBlank(fee)) {
            fee = "";
        }
        TransferConfirmDialog dialog = new TransferConfirmDialog();

        dialog.setFromAccount(fromAccount);
        dialog.setToAccount(toAccount);
        dialog.setTransferAmount(amount);
        dialog.setTransferFee(fee);
        dialog.setSelectedPaymentOption(overpaymentType);

        // The positive button's listener receives this fragment and 0.
        dialog.setPositiveButtonListener(new LoanOverpaymentClickListener(this, 0));
        dialog.setNegativeButtonListener(new DismissDialogClickListener());

        // The tag "ConfirmTransferDialog" identifies this dialog in the activity's fragment
        // manager.
        dialog.show(requireActivity().getSupportFragmentManager(),
                "ConfirmTransferDialog");
    }


    public final void populateFromAccountRow() {

        // The to row uses these same view ids, so both rows are built from one row layout.
        TextView tinName = (TextView) fromAccountRow.findViewById(R.id.business_transfer_acct_tin_name_row);
        TextView accountName = (TextView) fromAccountRow.findViewById(R.id.business_transfer_acct_accountname_row);
        TextView accountBalance = (TextView) fromAccountRow.findViewById(R.id.business_transfer_acct_balance_row);
        TextView extraInfo = (TextView) fromAccountRow.findViewById(R.id.business_transfer_acct_extra_row);

        // findTinAccount returns null for a null account, so the check below covers both cases.
        TINAccount tin = findTinAccount(fromAccount);

        // Both the account and its owning TIN are needed; without either, all four fields are
        // cleared.
        if (fromAccount != null && tin != null) {

            ViewTextHelper.setText(tinName, tin.getLocationName());
            ViewTextHelper.setText(accountName, TransferUtils.getAccountLabel(fromAccount));
            // The balance text is built with 100 here and with 101 for the to row.
            CharSequence balanceText =
                    ViewTextHelper.getBalanceText(
                            fromAccount, 100);
            ViewTextHelper.setText(accountBalance, balanceText);
            ViewTextHelper.setText(extraInfo, AccountManagerHolder.getExtraInfo(fromAccount));

            // Announce the selected account
            String announcement =
                    Utils.getStringResource(R.string.from_account_prefix)
                            + ViewTextHelper.buildAccessibilityText(tinName, accountName, accountBalance, extraInfo);
            // The announcement is only queued when accessibility is on and the handler exists.
            announceForAccessibility(announcement);

        } else {

            ViewTextHelper.setText(tinName, null);
            ViewTextHelper.setText(accountName, null);
            ViewTextHelper.setText(accountBalance, null);
            ViewTextHelper.setText(extraInfo, null);
        }


    }

    public final void populateToAccountRow() {

        TextView tinName = (TextView) toAccountRow.findViewById(R.id.business_transfer_acct_tin_name_row);
        TextView accountName = (TextView) toAccountRow.findViewById(R.id.business_transfer_acct_accountname_row);
        TextView accountBalance = (TextView) toAccountRow.findViewById(R.id.business_transfer_acct_balance_row);
        TextView extraInfo = (TextView) toAccountRow.findViewById(R.id.business_transfer_acct_extra_row);

        TINAccount tin = findTinAccount(toAccount);
        if (toAccount != null && tin != null) {

            ViewTextHelper.setText(tinName, tin.getLocationName());
            ViewTextHelper.setText(accountName, TransferUtils.getAccountLabel(toAccount));
            ViewTextHelper.setText(
                    accountBalance,
                    ViewTextHelper.getBalanceText(toAccount, 101));

            // The account type selects the contextual message. When the config is null or
            // disabled, the label gets null.
            String type = toAccount.getAccountType();

            String message = null;
            final TransferConfiguration.ContextualMessageConfiguration contextualMessageConfiguration = ServiceLocator.get(TransferConfiguration.class).getContextualMessageConfiguration();
            if(contextualMessageConfiguration != null && contextualMessageConfiguration.isContextMessageEnabled()) {
                message = contextualMessageConfiguration.getContextualMessagesByAccountType(type);
            }
            ViewTextHelper.setText(this.contextMessageLabel, message);

            // Loans show their non-zero payoff amount unless payoff display is hidden
            String payOffText = "";
            // The payoff line needs a LOAN category, payoff display not hidden, and a non-empty
            // payoff that does not format the same as "0.00". For example, a payoff of "1250.00"
            // is formatted and placed into transfer_to_account_payoff_text.
            if ("LOAN".equalsIgnoreCase(toAccount.getCategory())
                    && !AccountManagerHolder.isPayoffHidden()
                    && !TextUtils.isEmpty(toAccount.getPayOffAmount())
                    && !Utils.formatCurrency(toAccount.getPayOffAmount()).equals(Utils.formatCurrency("0.00"))) {
                payOffText = Utils.getFormattedString(R.string.transfer_to_account_payoff_text,
                        Utils.formatCurrency(toAccount.getPayOffAmount()));
            }
            ViewTextHelper.setText(extraInfo, payOffText);
            // The transfer type row is shown or hidden for this destination.
            updateTransferTypeRow(toAccount);

            // Announce the selected account
            String announcement =
                    Utils.getStringResource(R.string.to_account_prefix)
                            + ViewTextHelper.buildAccessibilityText(tinName, accountName, accountBalance, extraInfo);
            announceForAccessibility(announcement);

        } else {
            ViewTextHelper.setText(tinName, null);
            ViewTextHelper.setText(accountName, null);
            ViewTextHelper.setText(accountBalance, null);
            ViewTextHelper.setText(extraInfo, null);

            // With no destination, the type row is updated for null.
            updateTransferTypeRow(null);
        }

    }

    public final String getAmountText() {
        // A null Editable yields "", so callers always get a string.
        Editable a = amountControl.getText();
        if (a == null) {
            return "";
        } else {
            return a.toString();
        }
    }

    /**
     * Static lookup through the session's TIN container. It returns null for a null account, and
     * callers also check for a null owner.
     */
    public static TINAccount findTinAccount(Account a) {
        if (a == null) {
            return null;
        } else {
            SessionManager session = SessionManager.getInstance();
            return session.tinAccountsDataContainer.findOwnerTIN(a);
        }
    }

    public final void updateTransferTypeRow(Account toAccount) {
        // The row is visible only when TransferUtils.showsOverpayment accepts the account. The
        // field text and the announcement also need a non-null type.
        if (TransferUtils.showsOverpayment(toAccount)) {
            transferTypeRow.setVisibility(View.VISIBLE);
            if (overpaymentType != null) {
                transferTypeField.setText(overpaymentType.toString());
                // Announce type change
                String announcement =
                        Utils.getStringResource(R.string.transfer_type_prefix) + overpaymentType.toString();
                announceForAccessibility(announcement);
            }
        } else {
            transferTypeRow.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the main looper and holds the fragment weakly, so a queued message does not keep a
     * destroyed fragment alive.
     */
    public static final class AccessibilityHandler extends Handler {

        public final WeakReference<BusinessTransferFragment> fragmentRef;

        public AccessibilityHandler(BusinessTransferFragment fragment) {
            super(Looper.getMainLooper());
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public final void handleMessage(Message msg) {
            // Once the fragment is collected, the message is dropped.
            BusinessTransferFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // 99 and the bundle key match what announceForAccessibility sends.
                if (msg.what == 99) {
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        String strID = "ACCESSIBILITY_STRING_KEY";
                        String fileName = bundle.getString(strID);
                        // Text is always spoken from fromAccountRow, even when it describes the to
                        // row or the transfer type.
                        if (fragment.fromAccountRow != null && !TextUtils.isEmpty(fileName)) {
                            fragment.fromAccountRow.announceForAccessibility(fileName);
                        }
                    }
                }
            }
        }

    }

    /**
     * Lets an edit stand only if the whole memo matches every configured validator pattern;
     * otherwise the text before the edit is restored.
     */
    public static final class TransferMemoWatcher implements TextWatcher {

        public final EditText editText;
        public String previousText;

        public TransferMemoWatcher(EditText editText) {
            super();
            this.editText = editText;
        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Captured before each edit so that an invalid result can be reverted.
            previousText = s.toString(); // Save previous text
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public final void afterTextChanged(Editable s) {
            // The listener is removed so that the setText and append below do not re-enter
            // afterTextChanged.
            editText.removeTextChangedListener(this); // turn off listener

            boolean isValid = true;
            final TransferConfiguration.TransferMemoConfiguration memoConfig =
                    ServiceLocator.get(TransferConfiguration.class).getTransferMemoConfiguration();
            for (final TransferConfiguration.ValidatorConfiguration validatorConfig : memoConfig.getValidators()) {
                final String pattern = validatorConfig.getValidatorPattern();
                // Empty patterns are skipped, and matches() needs the whole text to match. For
                // example, with pattern "[A-Za-z ]*", typing "1" after "ab" fails and the memo
                // goes back to "ab".
                if (!TextUtils.isEmpty(pattern) && !Pattern.compile(pattern).matcher(s).matches()) {
                    isValid = false;
                    break;
                }
            }

            // An empty memo is never reverted, so clearing the field is always allowed.
            if (!isValid && !TextUtils.isEmpty(s.toString())) {
                // Clearing and then appending leaves the cursor after the restored text.
                editText.setText("");
                editText.append(previousText);
            }

            // attach listener again
            editText.addTextChangedListener(this);
        }
    }

    public AccessibilityHandler accessibilityHandler;
    public TransferUtils.LoanOverpaymentDisplayOption
            overpaymentType = TransferUtils.LoanOverpaymentDisplayOption.REGULAR;
    public Account fromAccount = null;

    public Account toAccount = null;
    /**
     * Raw amount text; TransferUtils.formatAmount is applied when a request is built.
     */
    public String amount = null;

    public String fee = null;

    public View noAccountLayout;
    public View fromAccountRow;
    public View toAccountRow;

    public View amountRow;
    public MoneyControl amountControl;

    public View memoRow;
    public EditText memoEditText;
    public Button transferButton;
    public TextView contextMessageLabel;
    public View transferTypeRow;
    public TextView transferTypeField;
    /**
     * While true, submitTransfer does nothing. The 1065/1066 reply clears it, and it survives
     * recreation through the saved state.
     */
    public boolean transferInProgress;
    public boolean showOverpaymentRow = false;
    /** The transfer waiting for confirmation; null while none is. */
    public Object pendingTransfer;

    /** The payoff dialog of the 1045 reply confirmed: the transfer goes out with the quoted amount. */
    @com.squareup.otto.Subscribe
    public void onPayoffConfirmed(TransferPayoffConfirmationEvent event) {
        // This still passes through submitTransfer's in-progress check.
        submitTransfer(10);
    }

    /** Sends the quote the next step needs: 12 the test transfer with the fee, 11 the loan's payoff amount. */
    public final void openStep(int step) {
        submitTransfer(step);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        inflater = wrapInflater(inflater);
        // The layout is inflated without attaching to the container; the fragment framework adds
        // the returned view.
        rootView = inflater.inflate(R.layout.fragment_business_transfers, container, false);

        noAccountLayout = rootView.findViewById(R.id.business_transfer_no_account_layout);
        fromAccountRow = rootView.findViewById(R.id.business_transfer_from_row);

        toAccountRow = rootView.findViewById(R.id.business_transfer_to_row);
        amountRow = rootView.findViewById(R.id.business_transfer_amount_row);
        transferTypeRow = rootView.findViewById(R.id.business_transfer_type_row);
        noAccountLayout = rootView.findViewById(R.id.business_transfer_no_account_layout);
        memoRow = rootView.findViewById(R.id.business_transfer_memo_row);
        memoEditText = rootView.findViewById(R.id.business_transfer_memo_edit_text);
        amountControl = rootView.findViewById(R.id.business_transfer_money_control);
        transferButton = rootView.findViewById(R.id.business_transfer_button);
        contextMessageLabel = rootView.findViewById(R.id.business_transfer_context_msg_label);
        transferTypeField = rootView.findViewById(R.id.business_transfer_type_field);
        // The watcher holds the same EditText so it can rewrite the text itself.
        memoEditText.addTextChangedListener(new TransferMemoWatcher(memoEditText));
        // Each row's listener receives this fragment and an int code. The to row and the type row
        // both pass 1, but through different listener classes.
        fromAccountRow.setOnClickListener(new ViewActionClickListener(this, 1));

        toAccountRow.setOnClickListener(new ActionClickListener2(this, 1));
        amountRow.setOnClickListener(new ViewClickDispatcher(this, 3));
        memoRow.setOnClickListener(new NavigationClickListener(this, 2));

        transferTypeRow.setOnClickListener(new ActionClickHandler(this, 1));
        transferButton.setOnClickListener(new ClickActionListener2(this, 2));
        // Entries are bounded between "0" and the max amount string resource.
        amountControl.setMinMaxFilter(
                "0", Utils.getStringResource(R.string.tranfer_max_amount));

        ((TextView) fromAccountRow.findViewById(R.id.business_transfer_acct_role_label))
                .setText(R.string.Transfer_from);
        ((TextView) toAccountRow.findViewById(R.id.business_transfer_acct_role_label))
                .setText(R.string.Transfer_to);
        // onResume later sets SOFT_INPUT_ADJUST_RESIZE on the activity's window each time it
        // resumes.
        getHostWindow().setSoftInputMode(241);
        return rootView;
    }

    @Override
    public final void onDestroy() {
        // With the handler gone, announceForAccessibility skips every later call.
        accessibilityHandler = null;
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        // Paired with the register call in onResume.
        Utils.getInstance().unregister(this);
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        Utils.getInstance().register(this);
        // Stores R.drawable.icon_transfers against "currentSelectedMenuId".
        PreferenceStore.putInt(R.drawable.icon_transfers, "currentSelectedMenuId");

        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {

        outState.putSerializable("TRANSFER_OVERPAYMENT_TYPE", overpaymentType);
        outState.putBoolean("SHOW_OVERPAYMENT_ROW", showOverpaymentRow);
        outState.putBoolean("TRANSFER_IN_PROGRESS_KEY", transferInProgress);
        outState.putParcelable("FROM_ACCOUNT", fromAccount);
        outState.putParcelable("TO_ACCOUNT", toAccount);

        // The amount comes from the control's text when the view exists, otherwise "0.00".
        // onViewCreated reads it back into the control.
        if (amountControl != null) {
            outState.putString("TRANSFER_AMOUNT", getAmountText());
        } else {
            outState.putString("TRANSFER_AMOUNT", "0.00");
        }
        outState.putString("TRANSFER_FEE", fee);

        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Created before the populate calls below, since their announcements are dropped while the
        // handler is null.
        accessibilityHandler = new AccessibilityHandler(this);
        showHostDialog(0);

        final TransferConfiguration.TransferMemoConfiguration memoConfig =
                ServiceLocator.get(TransferConfiguration.class).getTransferMemoConfiguration();
        // Memo row visibility comes from the transfer memo configuration.
        if (memoConfig.isTransferMemoEnabled()) {

            memoRow.setVisibility(View.VISIBLE);
        } else {
            memoRow.setVisibility(View.GONE);
        }

        if (savedInstanceState == null) {
            // The extra read next overwrites this, so amount is null when the intent has no
            // TRANSFER_AMOUNT. showConfirmTransferDialog and submitTransfer both accept a null
            // amount.
            amount = "0.00";
            Intent i = getHostIntent();
            amount = i.getStringExtra("TRANSFER_AMOUNT");
            overpaymentType =
                    (TransferUtils.LoanOverpaymentDisplayOption)
                            i.getSerializableExtra("TRANSFER_OVERPAYMENT_TYPE");

            Account selectedFromAccount = i.getParcelableExtra("FROM_ACCOUNT");
            if (selectedFromAccount != null) {
                fromAccount = selectedFromAccount;
            }

            // To account is optional
            Account selectedToAccount = i.getParcelableExtra("TO_ACCOUNT");
            // Assigned after fromAccount because setToAccount compares against it for the
            // same-account and cross-TIN checks.
            setToAccount(selectedToAccount);

        } else {
            Account selectedFromAccount = savedInstanceState.getParcelable("FROM_ACCOUNT");
            if (selectedFromAccount != null) {
                fromAccount = selectedFromAccount;
            }
            Account selectedToAccount = savedInstanceState.getParcelable("TO_ACCOUNT");
            // Same ordering as the first-launch branch: the from account is restored first.
            setToAccount(selectedToAccount);
            overpaymentType =
                    (TransferUtils.LoanOverpaymentDisplayOption)
                            savedInstanceState.getSerializable(
                                    "TRANSFER_OVERPAYMENT_TYPE");
            showOverpaymentRow =
                    savedInstanceState.getBoolean("SHOW_OVERPAYMENT_ROW");
            transferInProgress =
                    savedInstanceState.getBoolean("TRANSFER_IN_PROGRESS_KEY");

            // A missing saved amount falls back to "0.00", and the result is written back into the
            // control.
            amount = savedInstanceState.getString("TRANSFER_AMOUNT");
            if (amount == null) {
                amount = "0.00";
            }
            amountControl.setVisibility(View.VISIBLE);
            amountControl.setAmount(amount);
        }

        SessionManager session = SessionManager.getInstance();
        // With no active TIN accounts, the empty-state view replaces the form. The amount control
        // is disabled, the button is hidden, and the rows stay unpopulated.
        if (session.tinAccountsDataContainer.getActiveTINAccountsForSRT().size() == 0) {

            TextView line1 = (TextView) noAccountLayout.findViewById(R.id.no_data_line_1);
            TextView line2 = (TextView) noAccountLayout.findViewById(R.id.no_data_line_2);

            line2.setText(Utils.getStringResource(R.string.no_account_found));
            line1.setVisibility(View.GONE);

            noAccountLayout.setVisibility(View.VISIBLE);
            amountControl.setClickable(false);
            amountControl.setOnEditorActionListener(null);
            amountControl.setEnabled(false);
            amountControl.setKeyListener(null);
            transferButton.setVisibility(View.INVISIBLE);

        } else {

            noAccountLayout.setVisibility(View.GONE);
            populateFromAccountRow();
            populateToAccountRow();
        }
    }

    /**
     * The menuId becomes the sheet's selection mode. The tag must match the lookup in onRefresh2
     * case 1002.
     */
    public final void showTinAccountChooser(int menuId) {
        TinAccountSelectListener tinListener = new TinAccountSelectListener(this);
        MixedResultCallback accountListener = new MixedResultCallback(this, 0);

        TinChoiceSheet tinChooser = new TinChoiceSheet();
        tinChooser.setSelectionMode(menuId);
        tinChooser.setTinListenerDelegate(tinListener);
        tinChooser.setAcctListenerDelegate(accountListener);
        tinChooser.show(requireActivity().getSupportFragmentManager(),
                "TRANSFER_TIN_ACCT_CHOOSER_DIALOG");
    }

    public final void submitTransfer(int transferMoneyType) {
        // The whole request is skipped while a transfer is in progress.
        if (!transferInProgress) {


            // The code below dereferences both accounts and both TINs, so it needs a from and a to
            // account, each with an owning TIN.
            TINAccount fromTINAccount = findTinAccount(fromAccount);
            TINAccount toTINAccount = findTinAccount(toAccount);
            TransferMoneyInfoObj requestObj = new TransferMoneyInfoObj(transferMoneyType);
            // A null amount is sent as "".
            String requestAmount = amount;
            if (requestAmount != null) {
                requestAmount = TransferUtils.formatAmount(requestAmount);
            } else {
                requestAmount = "";
            }
            requestObj.setAmount(requestAmount);
            requestObj.setFromAccount(fromAccount.getAcctIdentifier());
            requestObj.setToAccount(toAccount.getAcctIdentifier());
            requestObj.setTransferType("TRANSFER");
            requestObj.setFromFICustomerId(fromTINAccount.getProductUserGuid());
            requestObj.setUserId(fromTINAccount.getProductUserGuid());
            requestObj.setToFICustomerId(toTINAccount.getProductUserGuid());
            // Marked retail when either side's TIN is retail.
            requestObj.setIsRetailTinSelected(fromTINAccount.isRetailTin() || toTINAccount.isRetailTin());

            // If it's test mode, place a test_transfer identifier.
            // If it's payoff, place a payoff identifier.
            if (10 == transferMoneyType) {
                requestObj.setTransferType("TRANSFER");
            } else if (12 == transferMoneyType) {
                requestObj.setTransferType("TEST_TRANSFER");
            }

            // Switching on a null enum throws NullPointerException, so null is reset to REGULAR
            // first.
            if (overpaymentType == null) {
                overpaymentType = TransferUtils.LoanOverpaymentDisplayOption.REGULAR;
            }

            // REGULAR adds no payment option. LOC_PAYDOWN and PAYOFF change the transfer type
            // instead, which overrides the earlier value. For example, type 11 with PAYOFF becomes
            // "TEST_LOC_PAYDOWN", and type 12 with PAYOFF goes from "TEST_TRANSFER" to "PAYOFF".
            switch (overpaymentType) {

                case REGULAR:
                    break;

                case FEES_ONLY:
                    requestObj.setPaymentOptionType("FEES_ONLY");
                    break;

                case ESCROW_ONLY:
                    requestObj.setPaymentOptionType("ESCROW_ONLY");
                    break;

                case PRINCIPAL_ONLY:
                    requestObj.setPaymentOptionType("PRINCIPAL_ONLY");
                    break;

                case INTEREST_ONLY:
                    requestObj.setPaymentOptionType("INTEREST_ONLY");
                    break;

                case LOC_PAYDOWN:
                    if (11 == transferMoneyType) {
                        requestObj.setTransferType("TEST_LOC_PAYDOWN");
                    } else {
                        requestObj.setTransferType("LOC_PAYDOWN");
                    }
                    break;

                case PAYOFF:
                    if (11 == transferMoneyType) {
                        requestObj.setTransferType("TEST_LOC_PAYDOWN");
                    } else {
                        requestObj.setTransferType("PAYOFF");
                    }
                    break;
                case EXCESS_TO_PRINCIPAL:
                    requestObj.setPaymentOptionType("EXCESS_TO_PRINCIPAL");
                    break;
                case EXCESS_TO_INTEREST:
                    requestObj.setPaymentOptionType("EXCESS_TO_INTEREST");
                    break;
                default:
                    break;
            }

            startRequest(requestObj);
        }
    }

    public final void announceForAccessibility(CharSequence text) {
        // Nothing is queued when accessibility is off, after onDestroy, or for empty text.
        if (AccessibilityHelper.isEnabled(context)
                && accessibilityHandler != null
                && !TextUtils.isEmpty(text)) {
            Bundle bundle = new Bundle();
            bundle.putString("ACCESSIBILITY_STRING_KEY", text.toString());
            Message msg = new Message();
            msg.what = 99;
            msg.setData(bundle);
            // Sent through the main-looper handler, so the text is spoken from fromAccountRow on
            // the UI thread.
            accessibilityHandler.sendMessage(msg);
        }
    }

    public final void setToAccount(Account account) {
        // A null account is ignored and the current toAccount is kept.
        if (account != null) {
            // Choosing the from account again shows an error and leaves toAccount unchanged.
            if (account.equals(fromAccount)) {
                this.showErrorMessage(R.string.transfer_accounts_must_be_different, R.string.Dialog_Information_Title);
            } else {
                TINAccount destTin = findTinAccount(account);
                // Different TINs need a known destination TIN. For example, a destination TIN
                // compared with a null from TIN counts as different.
                boolean tinDiff = (destTin != null) && !destTin.equals(findTinAccount(fromAccount));
                // A cross-TIN choice is rejected unless the user configuration enables cross-TIN
                // transfers.
                if (tinDiff
                        && !((UserConfigurationDataContainer)
                                SessionManager.getInstance().getDataContainer(
                                        UserConfigurationDataContainer.class.getName())).isCrossTinTransferEnabled()) {
                    // Cross TIN transfers disabled and the selected destination TIN is
                    // different to the from account TIN.
                    showErrorMessage(R.string.no_cross_tin_transfers, R.string.Dialog_Information_Title);
                } else {
                    // This is the only place toAccount is assigned.
                    toAccount = account;
                }
            }
        }
    }
}
