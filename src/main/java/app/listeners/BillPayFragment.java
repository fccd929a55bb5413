/*
 * Extends a base bill-pay screen with a choice of delivery method (standard, expedited electronic
 * or overnight check) and with handling of unpaid eBills. Request results arrive as Messages:
 * handleBillPayMessage reacts to group 2002 events and handleRequestMessage to finished requests,
 * both keyed by arg2, and they chain follow-up requests for expedited options (1090), one payee's
 * eBill (1079) and all unpaid eBills (1085). The chosen option lives in the string fields
 * paymentType, feeAmount, billPaymentDate and deliveryDate. The options sheet listener writes
 * them, resolveDeliveryMethod maps paymentType back to an enum, and the confirm dialog and its
 * click listener read them. onSaveInstanceState and onActivityCreated carry these fields and two
 * request flags across recreation, and onAttach/onDetach register and clear this fragment as both
 * hosts on a BillPayActivity.
 */
package app.listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowInsets;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.accounts.detail.EBillState;
import app.accounts.detail.ExpeditedOptionItem;
import app.accounts.detail.PayeeAmountItem;
import app.accounts.detail.StandardOptionItem;
import app.adapters.EBillAdapter;
import app.adapters.PaymentOptionAdapter;
import tracking.AnalyticsTracker;
import app.common.AppConfigProvider;
import app.common.BillPayConfigManager;
import app.common.DateFormatter;
import session.SessionManager;
import theme.ThemeColors;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayActivity;
import com.banking.bankinglibrary.activities.BillPayConfirmationActivity;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.billpay.BillPayType.PaymentDeliveryMethod;
import com.banking.bankinglibrary.components.BannerLayout;
import com.banking.bankinglibrary.model.JSON.userConfiguration.BillPayConfiguration;
import com.banking.bankinglibrary.model.beans.ExpeditedCheckPaymentAddress;
import com.banking.bankinglibrary.model.datacontainer.BillPayPayeeDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BusinessDate.BusinessDate;
import com.banking.bankinglibrary.model.datacontainer.BusinessDateDataContainer;
import com.banking.bankinglibrary.model.datacontainer.EBillsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.PayeeDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.BillQuery;
import com.banking.bankinglibrary.model.datacontainer.billpay.ExpeditedPaymentOption;
import com.banking.bankinglibrary.model.datacontainer.billpay.ExpeditedPaymentOptionsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.StandardPaymentOption;
import com.banking.bankinglibrary.model.datacontainer.common.Address;
import com.banking.bankinglibrary.model.datacontainer.eBill.EBill;
import com.banking.bankinglibrary.model.datacontainer.fundingaccount.FundingAccount;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;
import com.banking.bankinglibrary.model.request.beans.BillPayEBillInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayExpeditedOptionsInfoObj;
import com.banking.bankinglibrary.model.request.beans.SchedulePaymentInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.BillPayEBillViewModel;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Bill pay fragment that adds expedited payment options and eBills.
 */
public class BillPayFragment extends BillPayBaseFragment implements
        BillPayActivity.PaymentFragmentHost, BillPayActivity.PaymentRequestHost {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Built from the eBill container at construction and rebuilt when message 1085 arrives, so the
     * banner, the unpaid sheet and onPayeeSelected read the latest unpaid list.
     */
    public EBillState ebillState = new EBillState(AppConfigProvider.getEBillContainer());
    /**
     * Set when onResume sends the 1085 request and cleared when 1085 reaches either handler;
     * saving it in the instance state keeps a recreated fragment from sending a second request
     * while one is still pending.
     */
    public boolean unpaidBillsRequested = false;
    /**
     * Set when onPayeeSelected sends a 1079 request for one payee's eBill and cleared when
     * handleBillPayMessage receives 1079, so repeated payee selection sends at most one such
     * request at a time.
     */
    public boolean ebillRequested = false;
    /**
     * Created on first use by setAmountOrFocus, and only on devices below Android R.
     */
    public ImeFocusHandler imeHandler = null;
    /**
     * Display-format date of the chosen expedited option; the confirm listener parses it with the
     * pattern MMM dd, yyyy, so it must keep that shape for expedited and check payments.
     */
    public String billPaymentDate;
    /**
     * Label of the expected delivery date; under DELIVER_BY it is the date shown and returned by
     * getPaymentDate, and under SEND_ON it fills an extra deliver-by row in the confirm dialog.
     */
    public String deliveryDate;
    /**
     * An empty value means no fee: showPaymentDetails and setupDialog show fee views only when it
     * is non-empty.
     */
    public String feeAmount;
    /**
     * Holds a delivery-method display string, not an enum name; resolveDeliveryMethod maps it, and
     * an empty value resolves to UNKNOWN.
     */
    public String paymentType;
    public TextView feesLabel;
    public ImageView paymentOptionIcon;
    public BannerLayout bannerLayout;
    /**
     * Handed to the EBillAdapter in showUnpaidEbillsSheet, so taps on rows of the unpaid sheet go
     * to this handler.
     */
    public final EBillAdapter.OnEBillClickListener ebillItemListener = new ActivityResultHandler(this, 3);

    /**
     * Every message first clears visible errors, including messages passed on to the base class.
     */
    @Override
    public final void handleBillPayMessage(final Message message) {
        // arg1 carries the message group, arg2 the event within it
        clearErrors();
        // Only group 2002 is handled here; any other group goes unchanged to the base class.
        if (message.arg1 == 2002) {
            switch (message.arg2) {
                case 1007:
                    // The payee list is refreshed only when a funding account exists, and the old
                    // payee selection is dropped first.
                    if (hasFundingAccount()) {
                        clearPayeeSelection();
                        requestPayees(buildPayeeQuery(null));
                    }
                    break;
                case 1031:
                    // Both branches below use this reset id: eligible payees get cleared payment
                    // fields and a new expedited-options request, and any other payee gets the
                    // standard business date for the reset id at once.
                    fundingAccountId = -2L;
                    if (AppConfigProvider.isExpeditedEligible()) {
                        resetPaymentFields();
                        requestExpeditedOptions(selectedPayee.getPayeeId());
                    } else if (!AppConfigProvider.isExpeditedEligible()) {
                        applyBusinessDate(BillPayConfigManager.getBusinessDate(fundingAccountId));
                    }
                    break;
                // A payment was scheduled: the analytics event comes from the delivery method, and
                // UNKNOWN tracks nothing; in eBill mode the eBill event is tracked, the screen
                // leaves eBill mode and the payee's eBill is cleared.
                case 1019: {
                    IfsAppEvent event = null;
                    if (!eBillMode) {
                        PaymentDeliveryMethod method = resolveDeliveryMethod(paymentType);
                        switch (method) {
                            case STANDARD_ELECTRONIC:
                                event = IfsAppEvent.SCHEDULE_BILL_PAY;
                                break;
                            case EXPEDITED_ELECTRONIC:
                                event = IfsAppEvent.TRACK_EXPEDITED_ELECTRONIC_PAYMENT;
                                break;
                            case OVERNIGHT_CHECK:
                                event = IfsAppEvent.TRACK_OVERNIGHT_CHECK_PAYMENT;
                                break;
                            default:
                                break;
                        }
                        if (event != null) {
                            AnalyticsTracker.track(event);
                        }
                    } else {
                        AnalyticsTracker.track(IfsAppEvent.SCHEDULE_EBILL_PAY);
                        selectedEBill = null;
                        amountInput.setVisibility(View.GONE);
                        eBillMode = false;
                        amountShown = false;
                        AppConfigProvider.clearEBill(selectedPayee.getPayeeId());
                        // If a bill for the payee can still be read after clearing, the whole
                        // eBills container is dropped from the session so it is loaded again.
                        if (AppConfigProvider.getEBill(selectedPayee.getPayeeId()) != null) {
                            SessionManager.getInstance().remove(EBillsDataContainer.class.getName());
                        }
                    }

                    AppConfigProvider.clearCache();
                    // Every extra is read from the form and fields here, before resetPaymentForm
                    // below wipes them, so this order must stay.
                    final Intent intent = new Intent(context, BillPayConfirmationActivity.class);
                    intent.putExtra("from Account", fundingAccount.getNickName());
                    intent.putExtra("to Account", selectedPayee.getPayeeName());
                    intent.putExtra("displayToAccNumber", selectedPayee.getPayeeAccNumber());
                    intent.putExtra("displayFromAccNumber",
                            fundingAccount.getProviderAccountNumber());
                    intent.putExtra("bill amount", amountInput.getText().toString());
                    intent.putExtra("bill fee amount", feeAmount);
                    // Resolved again because the eBill branch above never computed it; the check
                    // address is attached only for overnight check payments.
                    PaymentDeliveryMethod method = resolveDeliveryMethod(paymentType);
                    if (PaymentDeliveryMethod.OVERNIGHT_CHECK == method) {
                        intent.putExtra("KEY_EXPEDITED_CHECK_PAYMENT_ADDRESS", AppConfigProvider.getCheckAddress(selectedPayee.getPayeeId()));
                    }
                    // Started from the activity, so the activity's onActivityResult receives the
                    // result under code 102, not this fragment's.
                    requireActivity().startActivityForResult(intent, 102);
                    resetPaymentForm();
                    break;
                }
                case 1085: {
                    // Unpaid eBills arrived: clearing the flag lets a later onResume ask again,
                    // and the banner reflects the rebuilt state.
                    unpaidBillsRequested = false;
                    // build new ebill state
                    ebillState = new EBillState(AppConfigProvider.getEBillContainer());
                    updateUnpaidBanner();
                    break;
                }
                case 1079: {
                    ebillRequested = false;
                    // One payee's eBill arrived; it is shown only when its status matches UNPAID
                    // ignoring case, and a null bill is ignored.
                    EBill bill = AppConfigProvider.getEBill(selectedPayee.getPayeeId());
                    if (bill != null && BillPayEBillViewModel.EBillStatus.UNPAID.toString().equalsIgnoreCase(bill.getPaymentStatus())) {
                        showEBill(bill);
                    }
                    break;
                }
                case 1083: {
                    // Payee details arrived: the payee is stored and the eBill container
                    // post-processed; the banner count is refreshed only while the banner is
                    // visible, and it is taken from ebillState, which this case does not rebuild.
                    BillPayPayeeDataContainer container = AppConfigProvider.getBillPayPayeeContainer();
                    if (null != container) {
                        Payee payee = container.getPayee();
                        if (null != payee) {
                            AppConfigProvider.setPayee(payee);
                            if (null != AppConfigProvider.getEBillContainer()) {
                                AppConfigProvider.getEBillContainer().postProcess();
                                if (null != bannerLayout && View.VISIBLE == bannerLayout.getVisibility()) {
                                    bannerLayout.setBannerMessage(
                                            Utils.getQuantityString(R.plurals.bill_pay_unpaid_bills_message,
                                                    ebillState.data.geteBills().size(),
                                                    ebillState.data.geteBills().size()));
                                }
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }

        } else {
            super.handleBillPayMessage(message);
        }
    }

    /**
     * This will resolve the delivery method by the string name from the deliveryMethod string.
     *
     * @param deliveryMethod String name for the given delivery method to check
     * @return The PaymentDeliveryMethod instance that represents the delivery method provided.
     */
    public final PaymentDeliveryMethod resolveDeliveryMethod(String deliveryMethod) {
        // Compared case-insensitively against display strings: first the standard option's
        // delivery method, then the expedited label, then the overnight check label. For example
        // the expedited label in upper case gives EXPEDITED_ELECTRONIC, while null, empty or any
        // other text gives UNKNOWN.
        PaymentDeliveryMethod delMethod = PaymentDeliveryMethod.UNKNOWN;
        if (!TextUtils.isEmpty(deliveryMethod)) {
            String expedited = Utils.getStringResource(PaymentDeliveryMethod.EXPEDITED_ELECTRONIC.getStringResId());
            String checkBy = Utils.getStringResource(PaymentDeliveryMethod.OVERNIGHT_CHECK.getStringResId());
            if (deliveryMethod.equalsIgnoreCase(getStandardPaymentOption().getDeliveryMethod())) {
                delMethod = PaymentDeliveryMethod.STANDARD_ELECTRONIC;
            } else if (deliveryMethod.equalsIgnoreCase(expedited)) {
                delMethod = PaymentDeliveryMethod.EXPEDITED_ELECTRONIC;
            } else if (deliveryMethod.equalsIgnoreCase(checkBy)) {
                delMethod = PaymentDeliveryMethod.OVERNIGHT_CHECK;
            }
        }
        return delMethod;
    }

    /**
     * With a null or empty payeeId the filter holds no payee ids, which is how onResume asks for
     * bills of every payee. Otherwise one id is added, read from selectedPayee; the argument only
     * decides whether a filter is added.
     */
    public final BillQuery buildBillQuery(final String payeeId) {
        final BillQuery query = new BillQuery();
        final BillQuery.Filter filter = new BillQuery.Filter();
        if (!TextUtils.isEmpty(payeeId)) {
            final ArrayList<BillQuery.Filter.Id> list = new ArrayList<>();
            list.add(new BillQuery.Filter.Id(selectedPayee.getPayeeId()));
            filter.setPayeeIds(list);
        }
        query.setFilter(filter);
        return query;
    }

    /**
     * Follows the configured payment model: DELIVER_BY returns deliveryDate, SEND_ON returns
     * billPaymentDate, and any other model returns an empty string, which callers treat as nothing
     * to show.
     */
    public final String getPaymentDate() {
        String date = "";
        if (BillPayConfiguration.BillPayPaymentModel.DELIVER_BY
                == BillPayConfigManager.getPaymentModel()) {
            date = deliveryDate;
        } else if (BillPayConfiguration.BillPayPaymentModel.SEND_ON
                == BillPayConfigManager.getPaymentModel()) {
            date = billPaymentDate;
        }
        return date;
    }

    /**
     * When expedited payments are allowed and at least one option is cached, the click opens the
     * options sheet instead of doing the base action; otherwise the base listener is built and run
     * at click time.
     */
    @Override
    public final View.OnClickListener getPayButtonListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (AppConfigProvider.isExpeditedEligible()) {
                    final ExpeditedPaymentOptionsDataContainer container = AppConfigProvider.getExpeditedOptions();
                    if (null != container && (!container.getPaymentOptions().isEmpty())) {
                        showExpeditedOptionsSheet();
                        return;
                    }
                }
                BillPayFragment.super.getPayButtonListener().onClick(v);
            }
        };
    }

    /**
     * Only request code 1 with RESULT_OK and a check-address extra is handled. The address is
     * stored per payee id in the session map, but only when both the id and the address are
     * present. The screen then shows overnight check as the method with the current fee and
     * payment date.
     */
    @Override
    public final void onActivityResult(final int requestCode,
                                       final int resultCode,
                                       final Intent data) {
        if (1 == requestCode && Activity.RESULT_OK == resultCode) {
            if (data.hasExtra("KEY_EXPEDITED_CHECK_PAYMENT_ADDRESS")) {
                ExpeditedCheckPaymentAddress address = data.getParcelableExtra("KEY_EXPEDITED_CHECK_PAYMENT_ADDRESS");
                final String payeeId = selectedPayee.getPayeeId();
                final SessionManager sessionManager = SessionManager.getInstance();
                if (!TextUtils.isEmpty(payeeId) && null != address) {
                    sessionManager.checkPaymentAddresses.put(payeeId, address);
                }
                String type = Utils.getStringResource(PaymentDeliveryMethod.OVERNIGHT_CHECK.getStringResId());
                String date = getPaymentDate();
                if (!TextUtils.isEmpty(date)) {
                    showPaymentDetails(date, feeAmount, type);
                }
            }
        }
    }

    /**
     * Built fresh on each call from the standard label and the business date of the current
     * funding account, so it follows later changes to fundingAccountId.
     */
    public final StandardPaymentOption getStandardPaymentOption() {
        String standard = Utils.getStringResource(
                R.string.bill_pay_payment_details_delivery_method_standard_label);
        return new StandardPaymentOption(standard,
                BillPayConfigManager.getBusinessDate(fundingAccountId));
    }

    /**
     * The form is reset before the new payee is applied. The payee request is sent even when no
     * payee matches the id, because onPayeeSelected simply returns on null.
     */
    public final void selectPayee(final String payeeId) {
        resetPaymentForm();
        onPayeeSelected(AppConfigProvider.getPayee(payeeId));
        sendRequest(buildPayeeRequest(payeeId, SessionManager.getInstance()));
    }

    /**
     * The amount is the first non-empty of due amount, minimum due and balance. For example an
     * empty due amount with a minimum of 25.00 gives 25.00, and all three empty give 0.00. A null
     * bill changes nothing.
     */
    public final void showEBill(EBill ebill) {
        if (null != ebill) {
            selectedEBill = ebill;
            eBillMode = true;

            final ArrayList<Integer> amountFieldIdsToDisplay = new ArrayList<>();
            final String date = ebill.getReceivedDate();
            final String billNumber = ebill.getBillId();
            final String status = ebill.getPaymentStatus();
            final String dueDate = ebill.getDueDate();

            final String minimumAmountText = ebill.getMinDueAmount();
            final String amountDueText = ebill.getDueAmount();
            final String balance = ebill.getBalanceAmount();
            final String payeeName = ebill.getPayeeName();

            String amount = "0.00";
            if (!TextUtils.isEmpty(amountDueText)) {
                amount = amountDueText;
            } else if (!TextUtils.isEmpty(minimumAmountText)) {
                amount = minimumAmountText;
            } else if (!TextUtils.isEmpty(balance)) {
                amount = balance;
            }
            setDueAmount(amount);
        }
    }

    /**
     * The cached options container is removed before request 1090 is sent, so the pay button
     * cannot open a sheet with the previous payee's options while the reply is pending; an empty
     * id sends nothing.
     */
    public final void requestExpeditedOptions(final String payeeId) {
        if (!TextUtils.isEmpty(payeeId)) {
            final SessionManager sessionManager = SessionManager.getInstance();
            sessionManager.remove(ExpeditedPaymentOptionsDataContainer.class.getName());
            final BillPayExpeditedOptionsInfoObj infoObj =
                    new BillPayExpeditedOptionsInfoObj(1090, payeeId);
            infoObj.setPriority(1);
            sendRequest(infoObj); // get expedited destination options
        }
    }

    /**
     * Fee value views are hidden first and shown again only for a non-empty fee; the fee label and
     * icon are only ever made visible here and are hidden by resetPaymentFields and
     * applyBusinessDate. paymentType is assigned after refreshPaymentView runs.
     */
    public final void showPaymentDetails(String date,
                                         String fees,
                                         String type) {
        //show payment method and its fee(expedited), if any
        setDateText(date);
        feesValue.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(fees)) {
            feeAmount = fees;
            feesValue.setText(feeAmount);
            feesLabel.setVisibility(View.VISIBLE);
            feesValue.setVisibility(View.VISIBLE);
            paymentOptionIcon.setVisibility(View.VISIBLE);
        }
        refreshPaymentView();

        eBillMode = false;
        paymentType = type;
    }

    public final void showExpeditedOptionsSheet() {
        // Recording the sheet id lets showPendingSheet rebuild this sheet from current data.
        currentSheet = 1004;
        final ExpeditedPaymentOptionsDataContainer container = AppConfigProvider.getExpeditedOptions();
        final Context context = getActivity();
        final StandardPaymentOption option = getStandardPaymentOption();
        final ArrayList options = new ArrayList<>();
        // The standard option is always the first row, followed by one row for each cached
        // expedited option in container order; the list is untyped because it mixes both item
        // kinds.
        options.add(new StandardOptionItem(option));
        final ArrayList expeditedItems = new ArrayList<>();
        if (null != container && null != container.getPaymentOptions()) {
            for (final ExpeditedPaymentOption expeditedOption : container.getPaymentOptions()) {
                expeditedItems.add(new ExpeditedOptionItem(expeditedOption));
            }
        }
        options.addAll(expeditedItems);
        // The adapter gets the static wrapper, so a selection goes through the fragment's
        // sheetListener field.
        final PaymentOptionAdapter adapter = new PaymentOptionAdapter(options,
                new PaymentOptionListener(this));

        final View sheetView = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_with_title,
                null);

        //title
        final TextView title = sheetView.findViewById(R.id.bottom_sheet_title);
        title.setVisibility(View.GONE);
        String string = "";
        if (!TextUtils.isEmpty(string)) {
            title.setBackgroundColor(ThemeColors.getPrimaryColor());
            title.setText(string);
            title.setContentDescription(string);
            title.setVisibility(View.VISIBLE);
        }

        final RecyclerView optionsList = sheetView.findViewById(R.id.bottom_sheet_content);
        final LinearLayoutManager manager = new LinearLayoutManager(context);

        // The list's size does not depend on its content, so RecyclerView can skip relayout when
        // items change.
        optionsList.setHasFixedSize(true);
        optionsList.setLayoutManager(manager);
        optionsList.setAdapter(adapter);
        showBottomSheet(sheetView);
    }

    /** Id of the delivery option chosen in the options sheet. */
    public String selectedOptionId;

    /** Options sheet listener handed to the adapter: it reaches this fragment through the field. */
    public static final class PaymentOptionListener implements PaymentOptionAdapter.OptionListener {
        public final BillPayFragment fragment;

        public PaymentOptionListener(BillPayFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemSelected(final ExpeditedPaymentOption option) {
            // sheetListener is read on each selection, so it reaches whichever listener the field
            // holds at that moment.
            fragment.sheetListener.onItemSelected(option);
        }
    }

    /** The standard delivery is chosen again: no fee, the standard method and the payment date. */
    public final void selectDefaultPayment() {
        feeAmount = "";
        // The fee is cleared before the standard method is set, and the details are redrawn only
        // when the current payment model yields a date.
        paymentType = getStandardPaymentOption().getDeliveryMethod();
        final String date = getPaymentDate();
        if (!TextUtils.isEmpty(date)) {
            showPaymentDetails(date, feeAmount, paymentType);
        }
    }

    public PaymentOptionAdapter.OptionListener sheetListener = new PaymentOptionAdapter.OptionListener() {
        @Override
        public void onItemSelected(final ExpeditedPaymentOption option) {
            // The option's display date is shown and kept as billPaymentDate, and
            // showPaymentDetails also sets paymentType to the option's method string.
            final String expectedDate = option.getBusinessDate().getDisplayFormat();
            showPaymentDetails(expectedDate, option.getDeliveryFee(), option.getDeliveryMethod());
            billPaymentDate = expectedDate;
            deliveryDate = option.getDeliveryDate().getLabel();
            // Assigned unconditionally because showPaymentDetails stores only non-empty fees;
            // without this a fee-free option would keep the previous option's fee.
            feeAmount = option.getDeliveryFee();
        }
    };

    /**
     * Expedited and overnight check payments are built here from the fields; standard payments go
     * to submitStandardPayment, and an UNKNOWN method, for example after resetPaymentFields, sends
     * nothing.
     */
    @Override
    public final DialogInterface.OnClickListener getConfirmClickListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,
                                int which) {
                clearErrors();
                final String amount = amountInput.getText().toString();
                final PaymentDeliveryMethod delMethod = resolveDeliveryMethod(paymentType);

                switch (delMethod) {
                    case EXPEDITED_ELECTRONIC:
                    case OVERNIGHT_CHECK:
                        // billPaymentDate must match this pattern, as written by the sheet
                        // listener or restored from state, before the date is reformatted for the
                        // request.
                        final Date date = DateFormatter.parse(billPaymentDate,
                                "MMM dd, yyyy");
                        final FundingAccount selectedAccount = fundingAccountHolder.value;
                        // Missing funding account or payee holders give empty ids rather than
                        // stopping the request; an empty memo is sent as null.
                        final String fundingId = (null != selectedAccount) ? selectedAccount.getFundingAccId() : "";
                        final Payee payee = payeeHolder.value;
                        final String payeeId = (null != payee) ? payee.getPayeeId() : "";
                        final String memo = memoField.getText().toString();
                        final SchedulePaymentInfoObj paymentInfo = new SchedulePaymentInfoObj(fundingId,
                                payeeId,
                                amount,
                                DateFormatter.format(date),
                                TextUtils.isEmpty(memo) ? null : memo,
                                null);
                        // The request carries the enum name, while paymentType holds the display
                        // string.
                        paymentInfo.setDeliveryMethod(delMethod.name());
                        if (PaymentDeliveryMethod.OVERNIGHT_CHECK == delMethod) {
                            // The address block is added only for overnight check with a stored
                            // address; the state goes through getStateName and the country is US.
                            final ExpeditedCheckPaymentAddress address = AppConfigProvider.getCheckAddress(selectedPayee.getPayeeId());
                            if (null != address) {
                                final Address addr = new Address();
                                addr.setAddress1(address.line1);
                                addr.setAddress2(address.line2);
                                addr.setCity(address.city);
                                addr.setState(AppConfigProvider.getStateName(address.state));
                                addr.setPostalCode(address.zip);
                                addr.setCountry(Locale.US.getCountry());
                                paymentInfo.setAddress(addr);
                                SchedulePaymentInfoObj.PhoneNumber number
                                        = new SchedulePaymentInfoObj.PhoneNumber();
                                number.setNumber(address.phone);
                                paymentInfo.setPhoneNumber(number);
                            }
                        }
                        //make request
                        sendRequest(paymentInfo);
                        break;
                    case STANDARD_ELECTRONIC:
                        submitStandardPayment();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public final AdapterView.OnItemClickListener getItemClickListener(final int type) {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view,
                                    int position,
                                    long id) {
                // The base click handling runs on every click; for list type 1002 the amount item
                // at the clicked position is applied, and a position outside the list passes null.
                BaseItemClickListener listener = new BaseItemClickListener(type);
                listener.onItemClick(parent, view, position, id);
                if (type == 1002) {
                    final ArrayList<PayeeAmountItem> items = getAmountItems();
                    setAmountOrFocus(BillPayFragment.this,
                            position >= 0 && position < items.size() ? items.get(position) : null);
                }
            }
        };
    }

    @Override
    public final void setupDialog(int id,
                                  Dialog dialog) {
        // Only dialog 1001, opened by confirmDialogListener, is filled here; other ids are left as
        // the base class built them.
        switch (id) {
            case 1001:
                View rootView = ((AlertDialog) dialog).getWindow().getDecorView().getRootView();
                if (null != rootView) {
                    final PaymentDeliveryMethod method = resolveDeliveryMethod(paymentType);
                    // The date label is set for every method, and the standard method shows the
                    // date holder's date in the locale's medium format.
                    setViewText(rootView, R.id.bill_pay_dialog_date_label, getDateLabel());
                    switch (method) {
                        case STANDARD_ELECTRONIC:
                            setViewText(rootView, R.id.bill_pay_dialog_date_value,
                                    DateFormat.getDateInstance(DateFormat.MEDIUM).format(dateHolder.getDate()));
                            break;
                        case EXPEDITED_ELECTRONIC:
                        case OVERNIGHT_CHECK:
                            // The check address row appears only for overnight check with an
                            // address stored for the selected payee.
                            if (PaymentDeliveryMethod.OVERNIGHT_CHECK == method
                                    && null != AppConfigProvider.getCheckAddress(selectedPayee.getPayeeId())) {
                                final LinearLayout addressLayout = rootView.findViewById(R.id.bill_pay_dialog_payee_check_address);
                                final TextView checkAddress = addressLayout.findViewById(R.id.bill_pay_payee_formatted_check_address);
                                addressLayout.setVisibility(View.VISIBLE);
                                final String addressText = AppConfigProvider.getCheckAddress(selectedPayee.getPayeeId()).getFormattedAddress();
                                checkAddress.setText(addressText);
                                checkAddress.setContentDescription(addressText);
                            }
                            // The fees row stays hidden when no fee was chosen.
                            final String fees = feeAmount;
                            if (!TextUtils.isEmpty(fees)) {
                                final LinearLayout feesRow = rootView.findViewById(R.id.bill_pay_dialog_payment_method_fees_row);
                                feesRow.setVisibility(View.VISIBLE);
                                setViewText(rootView, R.id.bill_pay_dialog_fees_value, fees);
                            }
                            // Under DELIVER_BY the delivery date replaces the date value; under
                            // SEND_ON the send date is the value and the delivery date gets its
                            // own row, each only when non-empty.
                            if (BillPayConfiguration.BillPayPaymentModel.DELIVER_BY
                                    == BillPayConfigManager.getPaymentModel()) {
                                if (!TextUtils.isEmpty(deliveryDate)) {
                                    setViewText(rootView, R.id.bill_pay_dialog_date_value, deliveryDate);
                                }
                            } else if (BillPayConfiguration.BillPayPaymentModel.SEND_ON
                                    == BillPayConfigManager.getPaymentModel()) {
                                if (!TextUtils.isEmpty(billPaymentDate)) {
                                    setViewText(rootView, R.id.bill_pay_dialog_date_value, billPaymentDate);
                                }
                                if (!TextUtils.isEmpty(deliveryDate)) {
                                    final String deliveryDateText = deliveryDate;
                                    if (!TextUtils.isEmpty(deliveryDateText)) {
                                        final LinearLayout typeRow = rootView.findViewById(R.id.bill_pay_dialog_deliver_by_date_row);
                                        typeRow.setVisibility(View.VISIBLE);
                                        setViewText(rootView, R.id.bill_pay_dialog_deliver_by_date_value,
                                                deliveryDateText);
                                    }
                                }
                            }
                            final String type = paymentType;
                            final String unknownType = Utils.getStringResource(PaymentDeliveryMethod.UNKNOWN.getStringResId());
                            // The type row shows the enum's own label, not the raw paymentType
                            // text, and is skipped when paymentType is empty or equals the UNKNOWN
                            // label.
                            if (!TextUtils.isEmpty(type) && !unknownType.equalsIgnoreCase(type)) {
                                final LinearLayout typeRow = rootView.findViewById(R.id.bill_pay_dialog_payment_method_type_row);
                                typeRow.setVisibility(View.VISIBLE);
                                setViewText(rootView, R.id.bill_pay_dialog_type_value, Utils.getStringResource(method.getStringResId()));
                            }
                            final Resources resources = getResources();
                            // The alert icon is tinted before it is attached, and the message text
                            // depends on whether the method is expedited electronic or overnight
                            // check.
                            final Drawable alert = ResourcesCompat.getDrawable(resources, R.drawable.icon_alert_transfer_fee, null);
                            final FrameLayout row = rootView.findViewById(R.id.bill_pay_dialog_payment_alert_message_row);
                            final TextView alertMessage = rootView.findViewById(R.id.bill_pay_dialog_payment_alert_message_text);
                            alert.setColorFilter(ContextCompat.getColor(getActivity(), R.color.transfer_alert_icon),
                                    PorterDuff.Mode.SRC_ATOP);
                            alertMessage.setCompoundDrawablesWithIntrinsicBounds(alert, null, null, null);
                            if (PaymentDeliveryMethod.EXPEDITED_ELECTRONIC == method) {
                                alertMessage.setText(R.string.bill_pay_payment_details_delivery_method_expedited_electronic_alert_message);
                            } else if (PaymentDeliveryMethod.OVERNIGHT_CHECK == method) {
                                alertMessage.setText(R.string.bill_pay_payment_details_delivery_method_overnight_check_alert_message);
                            }
                            row.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void showPendingSheet() {
        // A positive id means a sheet was open. Sheets 1003 and 1004 are rebuilt by this class
        // from current data, and every other id is built by the base class.
        if (currentSheet > 0) {
            if (1003 == currentSheet) {
                showUnpaidEbillsSheet();
            } else if (1004 == currentSheet) {
                showExpeditedOptionsSheet();
            } else {
                showBottomSheet(createSheetView(currentSheet));
            }
        }
    }

    @Override
    public final void handleRequestMessage(Message message) {
        // Every finished request is marked complete by its arg2 id before any branch runs,
        // including ids passed to the base class.
        final SessionManager sessionManager = SessionManager.getInstance();
        sessionManager.completeRequest(message.arg2);

        switch (message.arg2) {
            // Same as the 1031 event in handleBillPayMessage but without resetting the funding
            // account id, and ineligible payees get no date change here.
            case 1031:
                if (AppConfigProvider.isExpeditedEligible()) {
                    resetPaymentFields();
                    requestExpeditedOptions(selectedPayee.getPayeeId());
                }
                break;
            case 1090: {
                // Expedited options are in: with a non-empty business date list in the session the
                // standard date is applied; otherwise the base class handles the message.
                final BusinessDateDataContainer bdContainer = (BusinessDateDataContainer) sessionManager.get(
                        BusinessDateDataContainer.class.getName());
                if (null != bdContainer && (!bdContainer.getBusinessDateList().isEmpty())) {
                    applyBusinessDate(BillPayConfigManager.getBusinessDate(fundingAccountId));
                } else {
                    super.handleRequestMessage(message);
                }
                break;
            }
            case 1085:
                // Only the flag is cleared here; ebillState and the banner are updated by
                // handleBillPayMessage.
                unpaidBillsRequested = false;
                break;
            case 1083:
                break;
            default:
                super.handleRequestMessage(message);
                break;
        }
    }

    public final void updateUnpaidBanner() {
        // The banner needs bannerLayout, which onActivityCreated binds. For example three unpaid
        // bills pick the plural form for 3 and insert 3 into it, while an empty list hides the
        // banner.
        final boolean show = (ebillState.data.geteBills().size() > 0);
        if (show) {
            bannerLayout.setVisibility(View.VISIBLE);
            bannerLayout.setBannerMessage(
                    Utils.getQuantityString(R.plurals.bill_pay_unpaid_bills_message,
                            ebillState.data.geteBills().size(),
                            ebillState.data.geteBills().size()));
        } else {
            bannerLayout.setVisibility(View.GONE);
        }
    }

    public final void showUnpaidEbillsSheet() {
        final LayoutInflater inflater = getLayoutInflater();
        final View sheetView = inflater.inflate(R.layout.bottom_sheet_with_title,
                null);

        //title
        final TextView title = sheetView.findViewById(R.id.bottom_sheet_title);
        title.setBackgroundColor(ThemeColors.getPrimaryColor());
        title.setText(Utils.getStringResource(R.string.bill_pay_unpaid_ebills_label));

        //list
        final RecyclerView optionsList = sheetView.findViewById(R.id.bottom_sheet_content);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        final DividerItemDecoration divider = new DividerItemDecoration(optionsList.getContext(),
                layoutManager.getOrientation());

        optionsList.setHasFixedSize(true);
        optionsList.setLayoutManager(layoutManager);
        optionsList.addItemDecoration(divider);

        // The adapter gets the current list, so bills added later appear only when the sheet is
        // built again.
        List<EBill> ebills = ebillState.data.geteBills();
        final EBillAdapter adapter = new EBillAdapter(ebills,
                ebillItemListener);

        optionsList.setAdapter(adapter);
        // Set before showing so a pending sheet can be rebuilt as this one.
        currentSheet = 1003;

        showBottomSheet(sheetView);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        // Base views are set up first, because the restore and payee request below use them.
        super.onActivityCreated(savedInstanceState);

        //init views
        final View view = fragmentView;
        super.setupViews(view);

        final View payActionBtn = view.findViewById(R.id.bill_pay_button);
        payActionBtn.setVisibility(View.VISIBLE);
        // The pay button opens the confirm dialog directly rather than using getPayButtonListener.
        payActionBtn.setOnClickListener(confirmDialogListener);

        //delivery options and fees
        feesLabel = view.findViewById(R.id.bill_pay_delivery_payment_fees_label);
        paymentOptionIcon = view.findViewById(R.id.payment_option_icon);

        //unpaid ebills banner
        bannerLayout = view.findViewById(R.id.banner);
        bannerLayout.setBannerActionLabel(Utils.getStringResource(R.string.bill_pay_unpaid_bills_action));
        bannerLayout.setBannerActionListener(unpaidBannerListener);

        // Saved strings default to empty. A standard method reapplies the business date only when
        // dateReady is set, expedited and check methods redraw their saved details, and the
        // request flags are restored last.
        if (null != savedInstanceState) {
            super.restoreState(savedInstanceState);
            billPaymentDate = savedInstanceState.getString("EXTRA_EXPEDITED_BILL_PAYMENT_DATE", "");
            deliveryDate = savedInstanceState.getString("EXTRA_EXPEDITED_BILL_PAYMENT_DELIVERY_DATE", "");
            feeAmount = savedInstanceState.getString("bill_pay_payment_fee_selected", "");
            paymentType = savedInstanceState.getString("bill_pay_payment_type", "");

            final PaymentDeliveryMethod method = resolveDeliveryMethod(paymentType);
            switch (method) {
                case STANDARD_ELECTRONIC:
                    if (dateReady) {
                        applyBusinessDate(BillPayConfigManager.getBusinessDate(fundingAccountId));
                    }
                    break;
                case EXPEDITED_ELECTRONIC:
                case OVERNIGHT_CHECK:
                    final String payDate = getPaymentDate();
                    if (!TextUtils.isEmpty(payDate)) {
                        showPaymentDetails(payDate, feeAmount, paymentType);
                    }
                    break;
                default:
                    break;
            }
            unpaidBillsRequested = savedInstanceState.getBoolean("UNPAID_BILLS_REQUEST_STATE", false);
            ebillRequested = savedInstanceState.getBoolean("EBILL_REQUEST_STATE", false);
        } else {
            // A fresh start with no saved state loads payees for no particular funding account.
            requestPayees(buildPayeeQuery(null));
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones onActivityCreated reads, or the chosen option is lost on
        // recreation.
        outState.putString("EXTRA_EXPEDITED_BILL_PAYMENT_DATE", billPaymentDate);
        outState.putString("EXTRA_EXPEDITED_BILL_PAYMENT_DELIVERY_DATE", deliveryDate);
        outState.putString("bill_pay_payment_fee_selected", feeAmount);
        outState.putString("bill_pay_payment_type", paymentType);
        outState.putBoolean("UNPAID_BILLS_REQUEST_STATE", unpaidBillsRequested);
        outState.putBoolean("EBILL_REQUEST_STATE", ebillRequested);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Both host references are cleared under a lock on the activity, mirroring onAttach, so
        // the activity stops routing messages here.
        if (getActivity() instanceof BillPayActivity) {
            BillPayActivity activity = (BillPayActivity) getActivity();
            synchronized (activity) {
                activity.paymentFragmentHost = null;
            }
            activity = (BillPayActivity) getActivity();
            synchronized (activity) {
                activity.paymentRequestHost = null;
            }
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only a BillPayActivity host is registered, with each assignment made under a lock on
        // that activity.
        if (activity instanceof BillPayActivity) {
            final BillPayActivity billPayActivity = (BillPayActivity) activity;
            synchronized (billPayActivity) {
                billPayActivity.paymentFragmentHost = this;
            }
            synchronized (billPayActivity) {
                billPayActivity.paymentRequestHost = this;
            }
        }
    }

    @Override
    public final void onResume() {
        // Unpaid eBills are asked for only once the payee list is non-empty.
        super.onResume();

        // unpaid eBills are only requested once payees are available
        final PayeeDataContainer payeeContainer = AppConfigProvider.getPayeeDataContainer();
        if ((null != payeeContainer
                && !payeeContainer.getPayeeList().isEmpty())) {
            // Invalid or empty eBill data hides the banner and sends one cached request for bills
            // of every payee unless one is already pending; otherwise the banner is refreshed from
            // current state.
            if (ebillState.data.isInvalid() || ebillState.data.geteBills().isEmpty()) {
                bannerLayout.setVisibility(View.GONE);
                if (!unpaidBillsRequested) {
                    final BillPayEBillInfoObj eBillInfo = new BillPayEBillInfoObj(
                            1085,
                            buildBillQuery(null));
                    eBillInfo.setPriority(1);
                    sendRequestCached(eBillInfo, true);
                    unpaidBillsRequested = true;
                }
            } else {
                updateUnpaidBanner();
            }
        }
    }

    /**
     * The confirm dialog opens only after input validation passes, and setupDialog then fills its
     * rows.
     */
    public View.OnClickListener confirmDialogListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (validateInputs()) {
                showDialog(1001);
            }
        }
    };

    @Override
    public final void resetPaymentFields() {
        super.resetPaymentFields();
        // Emptying paymentType makes it resolve to UNKNOWN, so the confirm listener sends nothing
        // until a method is chosen again.
        paymentType = "";
        feeAmount = "";
        feesLabel.setVisibility(View.GONE);
        paymentOptionIcon.setVisibility(View.GONE);
    }

    @Override
    public final void schedulePayment(String fundingAccount,
                                      String payee,
                                      String amount,
                                      Date transferDate,
                                      String payeeMessage,
                                      String comments) {
        // Empty message and comment strings are sent as null, and the date goes through the shared
        // formatter.
        final SchedulePaymentInfoObj paymentInfo = new SchedulePaymentInfoObj(fundingAccount,
                payee,
                amount,
                DateFormatter.format(transferDate),
                TextUtils.isEmpty(payeeMessage) ? null : payeeMessage,
                TextUtils.isEmpty(comments) ? null : comments);
        sendRequest(paymentInfo);
    }

    public View.OnClickListener unpaidBannerListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showUnpaidEbillsSheet();
        }
    };

    @Override
    public final void applyBusinessDate(final BusinessDate businessDate) {
        // After the base date logic, the standard method becomes the payment type and the fee
        // label and icon are hidden before the view refreshes.
        super.applyBusinessDate(businessDate);
        feesLabel.setVisibility(View.GONE);
        paymentOptionIcon.setVisibility(View.GONE);
        paymentType = getStandardPaymentOption().getDeliveryMethod();
        refreshPaymentView();
    }

    @Override
    public final void onPayeeSelected(Payee payee) {
        // A null payee leaves everything untouched, the base class included.
        if (null == payee) {
            return;
        }
        super.onPayeeSelected(payee);
        // Any previous eBill is dropped and the amount field hidden before the new payee's eBill
        // is checked.
        selectedEBill = null;
        amountInput.setVisibility(View.GONE);
        eBillMode = false;
        amountShown = false;
        if (payee.getEBillStatus() == Payee.EBillStatus.ACTIVE) {
            //We check to see if we have current objects
            final boolean hasEBillState = (null != ebillState && !ebillState.data.geteBills().isEmpty());
            // A non-empty ebillState is used first, and a bill from it is shown without checking
            // its status. Otherwise a cached bill is shown only if UNPAID, and without one a
            // single 1079 request is sent.
            if (hasEBillState) {
                //From state we attempt to retrieve a bill
                if (ebillState.getEBill(selectedPayee.getPayeeId()) != null) {
                    showEBill(ebillState.getEBill(selectedPayee.getPayeeId()));
                }
            } else {
                final boolean hasEBill = (null != AppConfigProvider.getEBill(selectedPayee.getPayeeId()));
                if (hasEBill) {
                    final EBill bill = AppConfigProvider.getEBill(selectedPayee.getPayeeId());
                    if (BillPayEBillViewModel.EBillStatus.UNPAID.toString().equalsIgnoreCase(bill.getPaymentStatus())) {
                        showEBill(bill);
                    }
                } else {
                    final String payeeId = selectedPayee.getPayeeId();
                    if (!ebillRequested && !TextUtils.isEmpty(payeeId)) {
                        final BillPayEBillInfoObj eBillInfo = new BillPayEBillInfoObj(
                                1079,
                                buildBillQuery(payeeId));
                        eBillInfo.setPriority(1);
                        sendRequest(eBillInfo);
                        ebillRequested = true;
                    }
                }
            }
        }
    }

    /**
     * Message 101 shows the keyboard for the referenced view if it still exists, then drops the
     * reference so a later message does nothing.
     */
    public static final class ImeFocusHandler extends Handler {
        public WeakReference<View> viewRef;

        @Override
        public final void handleMessage(Message msg) {
            if (101 == msg.what) {
                final View view = (null != viewRef) ? viewRef.get() : null;
                if (null != view) {
                    Utils.showKeyboard(view);
                    viewRef = null;
                }
            }
        }
    }

    public static void setAmountOrFocus(final BillPayFragment component,
                                        final PayeeAmountItem item) {
        // A non-empty amount reveals the amount field, marking it shown, and fills it. An empty
        // amount focuses the field and opens the keyboard, using the insets controller on Android
        // R and later.
        final String amount = item.amount;
        if (!TextUtils.isEmpty(amount)) {
            if (component.amountInput.getVisibility() != View.VISIBLE) {
                component.amountInput.setVisibility(View.VISIBLE);
                component.amountShown = true;
            }
            component.amountInput.setAmount(amount);
        } else {
            component.amountInput.requestFocus();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                component.amountInput.getWindowInsetsController().show(WindowInsets.Type.ime());
            } else {
                // On older versions the keyboard request is queued on the handler, so it runs
                // after the current click and the focus request have been processed; a weak
                // reference keeps the queued message from holding the view.
                if (null == component.imeHandler) {
                    component.imeHandler = new ImeFocusHandler();
                }
                // before R the keyboard is shown through the handler once the view has focus
                final ImeFocusHandler handler = component.imeHandler;
                final View view = component.amountInput;
                if (null != view) {
                    handler.viewRef = new WeakReference<>(view);
                    view.requestFocus();
                    final Message message = new Message();
                    message.what = 101;
                    handler.sendMessage(message);
                }
            }
        }
    }
}
