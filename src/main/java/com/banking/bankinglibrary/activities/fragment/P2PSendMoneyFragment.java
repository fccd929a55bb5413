/*
 * Builds the send-money form in code and keeps its state in public fields that the listener
 * classes read and change. onCreate takes the contact from the arguments and the accounts and
 * speed fees from the session, and defaults the from-account to the first account. Ending amount
 * editing through submitAmount asks for fees with request 1038. A confirmed payment answers
 * through onServiceResult as 1037, which reloads the P2P data and then either shows the summary of
 * a held payment or switches to the activities tab. Requests go through paymentController, which
 * is set only when the host is a P2PActivity.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.P2PActivity;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PAccountDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PAccountsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PCommonObj;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactEntry;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PCurrencyCodeEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentFeeDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentStatusEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PTransferSpeed;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PTransferSpeedEnum;
import com.banking.bankinglibrary.utils.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.adapters.TransferSpeedAdapter;
import app.listeners.CharacterCountWatcher;
import app.listeners.HideKeyboardClickListener;
import app.listeners.P2PAmountTextWatcher;
import app.listeners.P2PSendMoneyCancelListener;
import app.listeners.P2PSendMoneyClickListener;
import app.listeners.P2PRecipientDetailsClickListener;
import app.listeners.P2PSendMoneyConfirmClickListener;
import app.listeners.P2PSendMoneyEditorActionListener;
import app.listeners.P2PSendMoneyMessageClickListener;
import app.listeners.P2PSpeedItemClickListener;
import app.listeners.SendMoneyEditorActionListener;
import app.p2p.screens.P2PBaseScreen;
import session.SessionManager;

/**
 * Pay tab screen that sends money to the contact passed in "p2p_key_contact_entry": amount,
 * from-account, delivery speed and memo, then a confirmation that submits payment request 1037.
 */
public class P2PSendMoneyFragment extends P2PBaseScreen {

    /** Request type of a payment submission. */
    public static final int REQUEST_SUBMIT_PAYMENT = 1037;

    /** Most characters a memo may hold. */
    public static final int MEMO_MAX_LENGTH = 140;

    /** Largest amount that may go to an email token before the payment must be confirmed by phone. */
    public static final BigDecimal DEFAULT_EMAIL_AMOUNT_LIMIT = new BigDecimal("500");

    /** The choice popups of this screen. */
    public enum SendMoneyDialogType {
        FROM_ACCOUNT, DELIVER_SPEED
    }

    /** Told when the user starts editing the amount or the memo. */
    public interface EditListener {
        void onEditModeStarted();
    }

    /** Opens another screen of the pay tab. */
    public interface NavigationHost {
        void showFragment(String tabTag, Class<?> fragmentClass, Bundle args);
    }

    /** Sends a payment request with its arguments. */
    public interface PaymentController {
        void submitPayment(int requestType, Bundle data);
    }

    /**
     * Null when the arguments carry no contact. onCreate copies it into contactToken and
     * recipientToken, so all three start as the same entry.
     */
    public P2PContactEntry contactEntry;
    public P2PContactEntry contactToken;
    public P2PContactEntry recipientToken;
    public P2PAccountDataContainer fromAccount;
    public List<P2PAccountDataContainer> accounts = new ArrayList<>();
    public ArrayList<P2PTransferSpeed> transferSpeeds = new ArrayList<>();
    public P2PTransferSpeedEnum transferSpeed = P2PTransferSpeedEnum.STANDARD;
    public P2PTransferSpeedEnum selectedDeliverySpeed = P2PTransferSpeedEnum.STANDARD;
    /**
     * Only its currency is set here (USD, in onCreate); the amounts that are shown and sent come
     * from money.
     */
    public final P2PCommonObj.P2PAmount paymentData = new P2PCommonObj.P2PAmount();
    /**
     * Null until updateAmount runs, which replaces it with a new object on every call.
     * canAddPayment and submitAmount both require it.
     */
    public P2PCommonObj.P2PAmount money;
    public BigDecimal emailAmountLimit = DEFAULT_EMAIL_AMOUNT_LIMIT;
    public String memo = "";
    public String enteredText = "";
    public String secondFactorToken;
    public String alternateAmount;
    /**
     * Both start at MEMO_MAX_LENGTH (140), and the character count label shows remainingCount when
     * the view is built.
     */
    public int maxLength = MEMO_MAX_LENGTH;
    public int remainingCount = MEMO_MAX_LENGTH;
    public boolean amountEntered;
    public boolean exceedsEmailLimit;
    public boolean useAlternateAmount;
    /**
     * confirmDialogShowing blocks a second confirmation and is cleared when the dialog is
     * dismissed; confirmShown stays true once any confirmation has appeared.
     */
    public boolean confirmShown;
    public boolean confirmDialogShowing;
    /**
     * Set by editListener and cleared by submitAmount and onDoneAction.
     */
    public boolean editing;

    /**
     * The default listener; onAttach does not replace it.
     */
    public EditListener editListener = new EditListener() {
        @Override
        public void onEditModeStarted() {
            editing = true;
        }
    };
    /**
     * Both stay null unless the host is a P2PActivity. With a null paymentController, submitAmount
     * sends no fee request.
     */
    public NavigationHost navigationHost;
    public PaymentController paymentController;

    public View rootView;
    public EditText amountEditText;
    public EditText amountInput;
    public EditText messageInput;
    public View inputField;
    public View amountHintView;
    public TextView amountText;
    public TextView alternateAmountText;
    public TextView recipientView;
    public TextView fromAccountView;
    public TextView dateView;
    public Button sendButton;
    public Button submitButton;

    /** A payment can be added once the recipient, an account and a positive amount are known. */
    public static boolean canAddPayment(P2PSendMoneyFragment fragment) {
        // Example: an amount of 0.00 compares equal to zero and is refused, while 0.01 is allowed.
        // A null money or a null amount is refused before any comparison.
        return fragment.contactToken != null && fragment.fromAccount != null && fragment.money != null
                && fragment.money.getAmount() != null && fragment.money.getAmount().compareTo(BigDecimal.ZERO) > 0;
    }

    /** Shows the list popup of the given type; a row tap takes the choice and closes it. */
    public static void openSendMoneyDialog(final P2PSendMoneyFragment fragment, SendMoneyDialogType type) {
        final Dialog dialog = new Dialog(fragment.requireActivity());
        ListView list = new ListView(fragment.requireActivity());
        // The speed listener is handed both the fragment and this dialog.
        if (type == SendMoneyDialogType.DELIVER_SPEED) {
            list.setAdapter(new TransferSpeedAdapter(fragment.requireActivity(), R.layout.p2p_sendmoney_popup_deliverspeed_list_row, fragment.transferSpeeds));
            list.setOnItemClickListener(new P2PSpeedItemClickListener(fragment, dialog));
        } else {
            // Labels are built in the order of accounts, so a row's position is its account's
            // index; reordering one list without the other would pick the wrong account.
            List<String> names = new ArrayList<>();
            for (P2PAccountDataContainer account : fragment.accounts) {
                names.add(accountLabel(account));
            }
            list.setAdapter(new ArrayAdapter<>(fragment.requireActivity(), android.R.layout.simple_list_item_1, names));
            list.setOnItemClickListener((parent, view, position, id) -> {
                fragment.fromAccount = fragment.accounts.get(position);
                fragment.updateFromAccount();
                dialog.dismiss();
            });
        }
        dialog.setContentView(list);
        dialog.show();
    }

    /**
     * Example: a null nickname with number 1234 gives " 1234" with a leading space, and nickname
     * Checking with a null number gives "Checking". A null account gives an empty label.
     */
    static String accountLabel(P2PAccountDataContainer account) {
        if (account == null) {
            return "";
        }
        String name = account.getNickname() != null ? account.getNickname() : "";
        String number = account.getDisplayAccountNumber();
        return number != null ? name + " " + number : name;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The navigation host always passes true as showFragment's last argument, and payments go
        // to the activity's startServiceCall.
        if (context instanceof P2PActivity) {
            final P2PActivity host = (P2PActivity) context;
            navigationHost = (tabTag, fragmentClass, args) -> host.showFragment(tabTag, fragmentClass, args, true);
            paymentController = host::startServiceCall;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments may be null, which leaves contactEntry null.
        Bundle args = getArguments();
        if (args != null) {
            contactEntry = args.getParcelable("p2p_key_contact_entry");
        }
        contactToken = contactEntry;
        recipientToken = contactEntry;
        SessionManager session = SessionManager.getInstance();
        P2PAccountsDataContainer accountsContainer = session.getDataContainer(P2PAccountsDataContainer.class.getName());
        if (accountsContainer != null && accountsContainer.getAccounts() != null) {
            // The container's list is used as returned; the popup and fromAccount both index into
            // it.
            accounts = accountsContainer.getAccounts();
        }
        // With no accounts, fromAccount stays null and canAddPayment refuses every payment.
        if (!accounts.isEmpty()) {
            fromAccount = accounts.get(0);
        }
        P2PPaymentFeeDataContainer fees = session.getDataContainer(P2PPaymentFeeDataContainer.class.getName());
        if (fees != null && fees.getTransferSpeeds() != null) {
            // Copied into a new ArrayList, which the speed popup's adapter then shows.
            transferSpeeds = new ArrayList<>(fees.getTransferSpeeds());
        }
        paymentData.setCurrencyCode(P2PCurrencyCodeEnum.USD);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context ctx = inflater.getContext();
        // A FrameLayout stacks three layers: the scrolling form, the memo box, and a grey overlay
        // added last so it lies over both. The memo box and the overlay start hidden.
        FrameLayout root = new FrameLayout(ctx);

        ScrollView scroll = new ScrollView(ctx);
        scroll.setId(R.id.ScrollView01);
        LinearLayout form = new LinearLayout(ctx);
        form.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(form);

        recipientView = new TextView(ctx);
        recipientView.setOnClickListener(new P2PRecipientDetailsClickListener(this));
        form.addView(recipientView);

        fromAccountView = new TextView(ctx);
        fromAccountView.setOnClickListener(new FromAccountClickListener(this));
        form.addView(fromAccountView);

        dateView = new TextView(ctx);
        dateView.setOnClickListener(new DeliverSpeedClickListener(this));
        form.addView(dateView);

        // Tapping anywhere in the money area, not only on the amount text, reaches
        // P2PSendMoneyClickListener. The currency symbol stands in as the amount hint.
        RelativeLayout moneyLayout = new RelativeLayout(ctx);
        moneyLayout.setId(R.id.p2p_money_layout);
        TextView amountLabel = new TextView(ctx);
        amountLabel.setId(R.id.p2p_amount_label);
        amountLabel.setVisibility(View.GONE);
        moneyLayout.addView(amountLabel);
        amountText = new TextView(ctx);
        moneyLayout.addView(amountText);
        alternateAmountText = new TextView(ctx);
        alternateAmountText.setVisibility(View.GONE);
        moneyLayout.addView(alternateAmountText);
        amountHintView = new TextView(ctx);
        ((TextView) amountHintView).setText(Utils.getCurrencySymbol());
        moneyLayout.addView(amountHintView);
        moneyLayout.setOnClickListener(new P2PSendMoneyClickListener(this));
        form.addView(moneyLayout);

        amountEditText = new EditText(ctx);
        amountEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        amountEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        amountEditText.addTextChangedListener(new P2PAmountTextWatcher(this));
        amountEditText.setOnEditorActionListener(new P2PSendMoneyEditorActionListener(this));
        // These three fields refer to one EditText, so a change made through any of them affects
        // the same view.
        amountInput = amountEditText;
        inputField = amountEditText;
        form.addView(amountEditText);

        TextView memoView = new TextView(ctx);
        memoView.setOnClickListener(new P2PSendMoneyMessageClickListener(this));
        form.addView(memoView);

        sendButton = new Button(ctx);
        sendButton.setText(R.string.AlertButton_OK);
        sendButton.setOnClickListener(new HideKeyboardClickListener(this));
        form.addView(sendButton);

        // Hidden at first; its click ends amount editing through submitAmount.
        submitButton = new Button(ctx);
        submitButton.setText(R.string.AlertButton_OK);
        submitButton.setVisibility(View.GONE);
        submitButton.setOnClickListener(v -> submitAmount());
        form.addView(submitButton);
        root.addView(scroll);

        // onDoneAction finds the memo box by this id, so the id must stay.
        LinearLayout messageBox = new LinearLayout(ctx);
        messageBox.setId(R.id.tmp_msg_box_layout);
        messageBox.setOrientation(LinearLayout.VERTICAL);
        messageBox.setVisibility(View.GONE);
        messageInput = new EditText(ctx);
        messageInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        messageInput.setSingleLine(true);
        messageInput.addTextChangedListener(new CharacterCountWatcher(this));
        messageInput.setOnEditorActionListener(new SendMoneyEditorActionListener(this));
        messageBox.addView(messageInput);
        TextView characterCount = new TextView(ctx);
        characterCount.setId(R.id.character_count);
        // Shows 140 at creation unless remainingCount was changed before the view was built.
        characterCount.setText(Integer.toString(remainingCount));
        messageBox.addView(characterCount);
        root.addView(messageBox);

        View greyout = new View(ctx);
        greyout.setId(R.id.p2p_send_money_greyout);
        greyout.setVisibility(View.GONE);
        root.addView(greyout);

        // Set before the update calls and read by findViewById, which both submitAmount and
        // onDoneAction use.
        rootView = root;
        updateRecipient();
        updateFromAccount();
        updateDeliverySpeed();
        return root;
    }

    public View findViewById(int id) {
        // Returns null before onCreateView has run.
        return rootView != null ? rootView.findViewById(id) : null;
    }

    public void updateRecipient() {
        // Missing names become empty and the result is trimmed, so a contact with only a last name
        // shows without a leading space.
        if (recipientView != null && contactEntry != null) {
            String first = contactEntry.getFirstName() != null ? contactEntry.getFirstName() : "";
            String last = contactEntry.getLastName() != null ? contactEntry.getLastName() : "";
            recipientView.setText((first + " " + last).trim());
        }
    }

    public void updateFromAccount() {
        if (fromAccountView != null) {
            fromAccountView.setText(accountLabel(fromAccount));
        }
    }

    /** Takes the speed picked in the popup as the payment's speed and shows its label. */
    public void updateDeliverySpeed() {
        // Until this runs, a choice made in the popup lives only in selectedDeliverySpeed.
        transferSpeed = selectedDeliverySpeed;
        if (dateView != null && transferSpeed != null) {
            dateView.setText(transferSpeed.transferSpeed);
        }
    }

    /** Keeps the typed amount and shows it formatted. */
    public void updateAmount(BigDecimal amount) {
        // amount must not be null, because toPlainString is called on it right away. Example: 25.5
        // is shown as Utils.formatCurrency of "25.5".
        money = new P2PCommonObj.P2PAmount(amount);
        money.setCurrencyCode(P2PCurrencyCodeEnum.USD);
        if (amountText != null) {
            amountText.setText(Utils.formatCurrency(amount.toPlainString()));
        }
    }

    /** Ends amount editing: the form becomes usable again. */
    public void submitAmount() {
        // Requires the views from onCreateView, since sendButton and the other views are used
        // without checks.
        View greyout = findViewById(R.id.p2p_send_money_greyout);
        if (greyout != null) {
            greyout.setVisibility(View.GONE);
        }
        sendButton.setEnabled(true);
        sendButton.setVisibility(View.VISIBLE);
        recipientView.setEnabled(true);
        fromAccountView.setEnabled(true);
        dateView.setEnabled(true);
        editing = false;
        // Example: 25.50 with an account and a contact sends 1038 with the account id, "25.50" and
        // the contact's token id. A missing contact sends a null token id.
        if (money != null && fromAccount != null && paymentController != null) {
            Bundle data = new Bundle();
            data.putString("p2p_key_payment_fromaccountid", fromAccount.getId());
            data.putString("p2p_key_payment_amount", money.getAmount().toString());
            data.putString("p2p_key_payment_tokenid", contactToken != null ? contactToken.getContactTokenId() : null);
            paymentController.submitPayment(1038, data);
        }
    }

    /**
     * 1038: the fees of the delivery speeds for the amount. 1037: the payment was taken; one held
     * for verification shows its summary in the pay tab, any other goes to the activities list; the
     * P2P data is loaded again either way.
     */
    @Override
    public void onServiceResult(int requestType, Bundle data) {
        SessionManager session = SessionManager.getInstance();
        if (requestType == 1038) {
            // A 1038 reply only replaces transferSpeeds; a speed popup that is already open keeps
            // the list it was given.
            P2PPaymentFeeDataContainer fees = session.getDataContainer(P2PPaymentFeeDataContainer.class.getName());
            if (fees != null && fees.getTransferSpeeds() != null) {
                transferSpeeds = new ArrayList<>(fees.getTransferSpeeds());
            }
        } else if (requestType == REQUEST_SUBMIT_PAYMENT && getActivity() instanceof P2PActivity) {
            P2PActivity host = (P2PActivity) getActivity();
            P2PPaymentDataContainer payment = session.getDataContainer(P2PPaymentDataContainer.class.getName());
            // Runs for every 1037 reply to a P2PActivity host, held or not. The order is cancel,
            // then set forceRefresh, then start, so the reload begins anew with the flag set.
            host.resetActivitiesTab();
            host.dataManager.cancel();
            host.dataManager.forceRefresh = true;
            host.dataManager.start();
            // Example: an ON_HOLD status builds the summary bundle from the stored payment and the
            // labels on screen. Any other status, or no stored payment, clears the back stack and
            // shows the activities tab.
            if (payment != null && payment.getStatus() == P2PPaymentStatusEnum.ON_HOLD) {
                Bundle summary = new Bundle();
                summary.putString("P2P_CONFIRMATION", payment.getProviderId());
                summary.putString("P2P_SENDMONEY_AMOUNT", Utils.formatCurrency(payment.getAmount().getAmount().toPlainString()));
                summary.putString("P2P_FROM_ACCOUNT", accountLabel(fromAccount));
                // The recipient comes from the text on screen, not from contactToken.
                summary.putString("P2P_SENT_TO_TOKEN", recipientView.getText().toString());
                summary.putSerializable("P2P_PAYMENT_STATUS", payment.getStatus().value());
                host.showFragment(Utils.getString(R.string.p2p_pay_tab_tag), app.listeners.P2PPayFragment.class, summary, false);
            } else {
                host.clearBackStack();
                host.setCurrentTab(Utils.getString(R.string.p2p_activities_tab_tag));
            }
        }
    }

    /** Ends memo editing: keeps the entered text as the memo and shows the form again. */
    public void onDoneAction() {
        // enteredText stays "" until something updates it, so finishing without typing leaves an
        // empty memo.
        memo = enteredText;
        // Needs the built view, since both lookups go through findViewById.
        findViewById(R.id.tmp_msg_box_layout).setVisibility(View.GONE);
        findViewById(R.id.ScrollView01).setVisibility(View.VISIBLE);
        editing = false;
    }

    public void openAddPayment() {
        sendMoney();
    }

    /**
     * Shows the confirmation once; confirming submits the payment, cancelling closes it. Nothing
     * is shown until canAddPayment allows it.
     */
    public void sendMoney() {
        // Example: while confirmDialogShowing is true, a second tap returns at once. After the
        // dialog is dismissed, the listener below clears the flag and a tap can open it again.
        if (confirmDialogShowing || !canAddPayment(this)) {
            return;
        }
        Dialog dialog = new Dialog(requireActivity(), R.style.p2p_sendMoney_confirm_popup);
        LinearLayout content = new LinearLayout(requireActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        TextView summary = new TextView(requireActivity());
        // money and its amount are not null here, because canAddPayment checked them.
        summary.setText(Utils.formatCurrency(money.getAmount().toPlainString()) + " " + recipientView.getText());
        content.addView(summary);
        Button confirm = new Button(requireActivity());
        confirm.setId(R.id.p2p_confirm_popup_confirm_btn);
        confirm.setText(R.string.AlertButton_OK);
        confirm.setOnClickListener(new P2PSendMoneyConfirmClickListener(this, dialog));
        content.addView(confirm);
        Button cancel = new Button(requireActivity());
        cancel.setId(R.id.p2p_confirm_popup_cancel_btn);
        cancel.setText(R.string.ActionSheetButton_Cancel);
        cancel.setOnClickListener(new P2PSendMoneyCancelListener(this, dialog));
        content.addView(cancel);
        dialog.setContentView(content);
        confirmDialogShowing = true;
        confirmShown = true;
        // Clears the flag however the dialog is closed, so a later tap can show it again.
        dialog.setOnDismissListener(d -> confirmDialogShowing = false);
        dialog.show();
    }
}
