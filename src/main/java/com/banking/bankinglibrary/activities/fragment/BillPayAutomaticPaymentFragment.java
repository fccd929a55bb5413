/*
 * Drives the screen that sets up, shows, updates or turns off one payee's automatic bill payment.
 * The payment is either an eBill-driven automatic rule or a recurring rule with amount, frequency,
 * start and end. onActivityCreated builds a BillPayPaymentRuleViewModel from saved state, from a
 * rule handed in by the caller (read-only mode 1), or as a fresh default rule, and updateAllRows
 * redraws every row from it. Row taps either open inline editors, which commitPendingEdit writes
 * back into the rule, or start sub-screens whose returned rule replaces the view model in
 * onActivityResult. Setup and delete send requests guarded by requestInFlight, and
 * handleNetworkMessage finishes the host on the matching reply.
 */
package com.banking.bankinglibrary.activities.fragment;

import app.common.AmountFormatter;
import app.common.AppConfigProvider;
import app.common.BillPayConfigManager;
import app.common.DateFormatter;
import app.common.ViewFinder;
import app.listeners.AutoPayDismissListener;
import app.listeners.BillPayDateChangedListener;
import app.listeners.BillPayFrequencyClickListener;
import app.listeners.FundingAccountPickListener;
import accounts.FundingAccountItem;
import accounts.PayeeSummary;
import pickers.AccountPicker;
import pickers.DatePickerFragment;
import pickers.PickerDialog;
import app.p2p.screens.BaseFragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayAutomaticPaymentAmountConfigurationActivity;
import com.banking.bankinglibrary.activities.BillPayAutomaticPaymentDateActivity;
import com.banking.bankinglibrary.activities.BillPayAutomaticPaymentEmailActivity;
import com.banking.bankinglibrary.activities.BillPayAutomaticPaymentEndConfigurationsActivity;
import com.banking.bankinglibrary.activities.ScheduledAutomaticPaymentActivity;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.components.MoneyControl;
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatusFactory;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.BillPayPayeeDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BusinessDate.BusinessDate;
import com.banking.bankinglibrary.model.datacontainer.BusinessDateDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.FundingAccountDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.PaymentRuleDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.PaymentRulesDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.AutomaticRule;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.PaymentRule;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.RecurringRule;
import com.banking.bankinglibrary.model.datacontainer.common.Money;
import com.banking.bankinglibrary.model.datacontainer.fundingaccount.FundingAccount;
import com.banking.bankinglibrary.model.datacontainer.payee.AutomaticPayment;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;
import com.banking.bankinglibrary.model.datacontainer.payee.PaymentAction;
import com.banking.bankinglibrary.model.datacontainer.payee.RecurringPayment;
import com.banking.bankinglibrary.model.request.beans.BillPayDeletePaymentRuleInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayPayeeUpdateInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPaySubmitPaymentRuleInfoObj;
import com.banking.bankinglibrary.model.request.beans.BusinessDateInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.BillPayAutomaticRuleViewModel;
import com.banking.bankinglibrary.viewmodel.BillPayPaymentRuleViewModel;
import com.banking.bankinglibrary.viewmodel.BillPayRecurringRuleViewModel;
import com.google.android.material.textfield.TextInputEditText;

import app.transfer.ui.AlertDialogs;
import editor.EditorDismissListener;
import editor.EditorFocusListener;
import tracking.AnalyticsTracker;
import theme.ThemeColors;
import session.SessionManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

/**
 * Form state lives in the public fields below and is shared with the anonymous listeners built in
 * the constructor. Each listener reads this.paymentRuleViewModel when it is clicked, not when it
 * is built, so replacing the view model takes effect without rebinding any listener. Rows are
 * redrawn only by explicit update calls such as updateAllRows or the single-row update methods, so
 * code that changes the rule must also call one of them.
 */
public class BillPayAutomaticPaymentFragment extends BaseFragment
{
    /**
     * Holds 0, assigned in the static block, and means the rule is being created with every row
     * editable. onActivityCreated switches editorMode to 1 when the host intent carries an
     * existing rule; in that mode rows are read-only, the setup button is hidden and the delete
     * button is shown.
     */
    public static final int EDITABLE_MODE;
    public List<FundingAccount> fundingAccounts;
    public boolean hasEbillOption;
    public boolean hasBusinessDates;
    public Payee payee;
    public PayeeSummary payeeSummary;
    public RadioGroup.OnCheckedChangeListener ebillSelectorListener;
    /**
     * Built only when hasEbillOption is true. It holds the rule of the other type while the eBill
     * selector is toggled, so switching back restores the earlier edits. onSaveInstanceState reads
     * ruleCache.rule under the same condition, so the two must stay in step.
     */
    public RuleCache ruleCache;
    public BillPayPaymentRuleViewModel paymentRuleViewModel;
    /**
     * Set just before each setup, delete or business-date request and cleared at the top of
     * handleNetworkMessage. While it is set, further setup or delete taps and business-date
     * requests send nothing, which stops a double tap from submitting twice.
     */
    public boolean requestInFlight;
    public int editorMode;
    /**
     * True when the stored payment rules container already holds at least one rule for this payee.
     * After a successful rule submit in editable mode it makes the fragment return RESULT_OK to
     * the caller instead of opening ScheduledAutomaticPaymentActivity.
     */
    public boolean addRuleToList;
    public boolean updateEnabled;
    public PickerDialog ruleDialog;
    /**
     * Row id of the inline editor currently open: the amount row, the last-payment row or the memo
     * row. commitPendingEdit reads it to choose which value to write back and sets it to -1 once
     * the row is found.
     */
    public int focusedLayoutId;
    /**
     * Carries the open editor across onPause and onResume and through the saved bundle. It is
     * needed because commitPendingEdit, run during onPause, clears focusedLayoutId. The value -1
     * means there is no editor to reopen.
     */
    public int pausedEditorId;
    public View.OnClickListener payFromClickListener;
    public View.OnClickListener amountClickListener;
    public View.OnClickListener paymentDateClickListener;
    public View.OnClickListener startOnClickListener;
    public View.OnClickListener untilClickListener;
    public View.OnClickListener emailClickListener;
    public View.OnClickListener memoClickListener;
    public View.OnClickListener frequencyClickListener;
    public CompoundButton.OnCheckedChangeListener lastAmountSwitchListener;
    public View.OnClickListener setupClickListener;
    public View.OnClickListener deleteClickListener;
    /**
     * Background used for read-only rows and, in mode 1, for the whole root view. It is loaded
     * from a color resource in onActivityCreated, so it is only valid after that call.
     */
    public int notEditableColor;
    /**
     * Kept so updateMemoRow can remove the previous watcher before adding a new one. Without this,
     * each redraw would stack one more RevertingTextWatcher on the memo field.
     */
    private RevertingTextWatcher memoWatcher;

    public BillPayAutomaticPaymentFragment() {
        super();
        this.ebillSelectorListener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(final RadioGroup radioGroup, final int checkedId) {
                // Switches the rule between automatic (the eBill radio) and recurring (any other
                // radio). The rule of the wanted type comes from ruleCache when the cache holds
                // that type; otherwise a new default rule of that type is made through
                // AppConfigProvider.
                PaymentRule rule;
                if (R.id.radio_use_ebill == checkedId) {
                    final PaymentRule cachedRule = BillPayAutomaticPaymentFragment.this.ruleCache.rule;
                    if (cachedRule != null && cachedRule.getRuleType() == PaymentRule.RuleType.AUTOMATIC) {
                        rule = BillPayAutomaticPaymentFragment.this.ruleCache.rule;
                    }
                    else {
                        rule = AppConfigProvider.newAutomaticRule();
                    }
                }
                else {
                    final PaymentRule cachedRule = BillPayAutomaticPaymentFragment.this.ruleCache.rule;
                    if (cachedRule != null && cachedRule.getRuleType() == PaymentRule.RuleType.RECURRING) {
                        rule = BillPayAutomaticPaymentFragment.this.ruleCache.rule;
                    }
                    else {
                        rule = AppConfigProvider.newRecurringRule();
                    }
                }
                final PaymentRule cachedRule = BillPayAutomaticPaymentFragment.this.ruleCache.rule;
                // The chosen rule takes the payment rule id held by the cached rule, or null when
                // nothing is cached, and always the current payee id.
                rule.setPaymentRuleId(cachedRule != null ? cachedRule.getPaymentRuleId() : null);
                rule.setPayeeId(BillPayAutomaticPaymentFragment.this.payee.getPayeeId());
                // The rule being replaced goes into the cache, so picking the other radio again
                // brings it back with its edits. For example, a recurring rule with amount 50 is
                // stored when eBill is picked, and picking recurring again takes it out of the
                // cache with 50 intact.
                BillPayAutomaticPaymentFragment.this.ruleCache.rule = BillPayAutomaticPaymentFragment.this.paymentRuleViewModel.paymentRule;
                BillPayAutomaticPaymentFragment.this.paymentRuleViewModel = new BillPayPaymentRuleViewModel(rule);
                // A new rule has no account yet, so it gets the fallback from
                // findFundingAccount(null): the only account, else the default account, else none.
                if (TextUtils.isEmpty(BillPayAutomaticPaymentFragment.this.paymentRuleViewModel.paymentRule.getAccountId())) {
                    BillPayAutomaticPaymentFragment.this.paymentRuleViewModel.setFundingAccount(BillPayAutomaticPaymentFragment.this.findFundingAccount(null));
                }
                // updateEnabled is set, business dates are requested if the new rule is recurring
                // in editable mode (requestBusinessDates checks this itself), and every row is
                // redrawn for the new type.
                BillPayAutomaticPaymentFragment.this.updateEnabled = true;
                BillPayAutomaticPaymentFragment.this.requestBusinessDates();
                BillPayAutomaticPaymentFragment.this.updateAllRows();
            }
        };
        this.payFromClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Each click handler starts with commitPendingEdit, so an open inline amount or
                // memo editor is written into the rule before a picker or another screen reads
                // that rule. Skipping it would lose typed text or hand a stale rule to the next
                // screen.
                BillPayAutomaticPaymentFragment.this.commitPendingEdit();
                BillPayAutomaticPaymentFragment.this.showRuleDialog(BillPayAutomaticPaymentFragment.this.createAccountPicker());
            }
        };
        this.amountClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                BillPayAutomaticPaymentFragment.this.commitPendingEdit();
                // Bound only for automatic rules in updateAllRows. The amount screen receives the
                // payee and the current rule and reports back under request code 201;
                // onActivityResult then replaces the whole view model with the returned rule.
                final Intent intent = new Intent(BillPayAutomaticPaymentFragment.this.getActivity(), BillPayAutomaticPaymentAmountConfigurationActivity.class);
                intent.putExtra("selected_payee", BillPayAutomaticPaymentFragment.this.payee);
                intent.putExtra("KEY_PAYMENT_RULE", BillPayAutomaticPaymentFragment.this.paymentRuleViewModel.paymentRule);
                BillPayAutomaticPaymentFragment.this.startActivityForResult(intent, 201);
            }
        };
        this.paymentDateClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                BillPayAutomaticPaymentFragment.this.commitPendingEdit();
                // Bound only for automatic rules. The rule goes to the date screen under request
                // code 202 and comes back through onActivityResult, like the other sub-screens.
                final Intent intent = new Intent(BillPayAutomaticPaymentFragment.this.getActivity(), BillPayAutomaticPaymentDateActivity.class);
                intent.putExtra("KEY_PAYMENT_RULE", BillPayAutomaticPaymentFragment.this.paymentRuleViewModel.paymentRule);
                BillPayAutomaticPaymentFragment.this.startActivityForResult(intent, 202);
            }
        };
        this.startOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                BillPayAutomaticPaymentFragment.this.commitPendingEdit();
                // The picker preselects the stored start date. The exception is when business
                // dates are loaded and that date is not a business date; then it preselects the
                // getBusinessDate(-2L) entry, using its payment date for SEND_ON and its expected
                // delivery date for DELIVER_BY, or the current time when the lookup is null.
                final Date storedStart = BillPayAutomaticPaymentFragment.this.paymentRuleViewModel.recurringRuleViewModel.getStartDate();
                Date date = storedStart;
                Date minDate;
                long maxValue;
                if (BillPayAutomaticPaymentFragment.this.hasBusinessDates) {
                    if (!BillPayConfigManager.isBusinessDate(storedStart)) {
                        final BusinessDate preselectBusinessDate = BillPayConfigManager.getBusinessDate(-2L);
                        date = new Date();
                        if (preselectBusinessDate != null) {
                            switch (BillPayConfigManager.getBusinessDateTarget()) {
                                case SEND_ON: {
                                    date = preselectBusinessDate.getPaymentDate();
                                    break;
                                }
                                case DELIVER_BY: {
                                    date = preselectBusinessDate.getExpectedDeliveryDate();
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                    }
                    // Lower bound: with business dates, the same -2L lookup and target choice as
                    // for the preselected date, falling back to now. Without business dates, it is
                    // simply the current time.
                    final BusinessDate earliestBusinessDate = BillPayConfigManager.getBusinessDate(-2L);
                    Date earliestDate = new Date();
                    if (earliestBusinessDate != null) {
                        switch (BillPayConfigManager.getBusinessDateTarget()) {
                            case SEND_ON: {
                                earliestDate = earliestBusinessDate.getPaymentDate();
                                break;
                            }
                            case DELIVER_BY: {
                                earliestDate = earliestBusinessDate.getExpectedDeliveryDate();
                                break;
                            }
                            default:
                                break;
                        }
                    }
                    minDate = earliestDate;
                }
                else {
                    minDate = new Date();
                }
                final long time = minDate.getTime();
                // Upper bound: with business dates, the getBusinessDate(-1L) entry chosen by the
                // same target rule, or now when that is null. Without them, it is
                // DateFormatter.daysFromToday(1).
                if (BillPayAutomaticPaymentFragment.this.hasBusinessDates) {
                    final BusinessDate latestBusinessDate = BillPayConfigManager.getBusinessDate(-1L);
                    Date latestDate = new Date();
                    if (latestBusinessDate != null) {
                        switch (BillPayConfigManager.getBusinessDateTarget()) {
                            case SEND_ON: {
                                latestDate = latestBusinessDate.getPaymentDate();
                                break;
                            }
                            case DELIVER_BY: {
                                latestDate = latestBusinessDate.getExpectedDeliveryDate();
                                break;
                            }
                            default:
                                break;
                        }
                    }
                    maxValue = latestDate.getTime();
                }
                else {
                    maxValue = DateFormatter.daysFromToday(1).getTime();
                }
                final Date endDate = BillPayAutomaticPaymentFragment.this.paymentRuleViewModel.recurringRuleViewModel.getEndDate();
                // Start must fall at least one day before the end date
                if (endDate != null && endDate.getTime() < maxValue) {
                    // The end date is cut to midnight and moved back one day. For example, an end
                    // on the 20th at 15:30 gives a maximum of the 19th at 00:00. This only ever
                    // lowers the bound, because it runs just when the end falls before maxValue.
                    final GregorianCalendar gregorianCalendar = new GregorianCalendar();
                    gregorianCalendar.setTime(endDate);
                    gregorianCalendar.set(Calendar.HOUR_OF_DAY, 0);
                    gregorianCalendar.set(Calendar.MINUTE, 0);
                    gregorianCalendar.set(Calendar.SECOND, 0);
                    gregorianCalendar.set(Calendar.MILLISECOND, 0);
                    gregorianCalendar.add(Calendar.DAY_OF_YEAR, -1);
                    maxValue = gregorianCalendar.getTime().getTime();
                }
                // BillPayDateChangedListener receives the picked date. The picker is tagged with
                // its class simple name, which lets onStop clear its listener and updateAllRows
                // attach a new one.
                DatePickerFragment.newInstance(time, maxValue, new BillPayDateChangedListener(BillPayAutomaticPaymentFragment.this), date).show(BillPayAutomaticPaymentFragment.this.getActivity().getSupportFragmentManager(), DatePickerFragment.class.getSimpleName());
            }
        };
        this.untilClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                BillPayAutomaticPaymentFragment.this.commitPendingEdit();
                // Bound only for recurring rules. The end-configuration screen gets the payee and
                // rule under request code 203, and its returned rule replaces the view model.
                final Intent intent = new Intent(BillPayAutomaticPaymentFragment.this.getActivity(), BillPayAutomaticPaymentEndConfigurationsActivity.class);
                intent.putExtra("selected_payee", BillPayAutomaticPaymentFragment.this.payee);
                intent.putExtra("KEY_PAYMENT_RULE", BillPayAutomaticPaymentFragment.this.paymentRuleViewModel.paymentRule);
                BillPayAutomaticPaymentFragment.this.startActivityForResult(intent, 203);
            }
        };
        this.emailClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                BillPayAutomaticPaymentFragment.this.commitPendingEdit();
                // The email screen gets the payee and rule under request code 204. It is bound
                // only in editable mode, and only when the email row is shown at all.
                final Intent intent = new Intent(BillPayAutomaticPaymentFragment.this.getActivity(), BillPayAutomaticPaymentEmailActivity.class);
                intent.putExtra("selected_payee", BillPayAutomaticPaymentFragment.this.payee);
                intent.putExtra("KEY_PAYMENT_RULE", BillPayAutomaticPaymentFragment.this.paymentRuleViewModel.paymentRule);
                BillPayAutomaticPaymentFragment.this.startActivityForResult(intent, 204);
            }
        };
        this.memoClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                BillPayAutomaticPaymentFragment.this.commitPendingEdit();
                // The memo field stays non-focusable until this click, so tapping the row turns it
                // into an editor here. Setting focusedLayoutId to the memo row makes the next
                // commitPendingEdit save its text. The row's click listener is removed while
                // editing, and EditorListener commits on the Done action or when focus is lost.
                final View viewByIdSafe = BillPayAutomaticPaymentFragment.this.findViewByIdSafe(R.id.auto_pay_pridalia_memo_layout);
                if (viewByIdSafe != null) {
                    BillPayAutomaticPaymentFragment.this.focusedLayoutId = R.id.auto_pay_pridalia_memo_layout;
                    viewByIdSafe.setOnClickListener(null);
                    final TextInputEditText textInputEditText = (TextInputEditText)viewByIdSafe.findViewById(R.id.text_input);
                    textInputEditText.setFocusable(true);
                    textInputEditText.setFocusableInTouchMode(true);
                    textInputEditText.setOnClickListener(null);
                    final EditorListener onEditorActionListener = BillPayAutomaticPaymentFragment.this.new EditorListener();
                    textInputEditText.setOnEditorActionListener(onEditorActionListener);
                    textInputEditText.setOnFocusChangeListener(onEditorActionListener);
                    textInputEditText.requestFocus();
                    ((InputMethodManager)BillPayAutomaticPaymentFragment.this.getHostSystemService("input_method")).showSoftInput(textInputEditText, 0);
                }
            }
        };
        this.frequencyClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                BillPayAutomaticPaymentFragment.this.commitPendingEdit();
                // Builds the frequency labels in the order returned by getSelectableFrequencies
                // and shows them in the shared ruleDialog. BillPayFrequencyClickListener, given
                // this fragment, handles the tapped item, so its positions follow the same order.
                final Context context = BillPayAutomaticPaymentFragment.this.context;
                final BillPayFrequencyClickListener onItemListener = new BillPayFrequencyClickListener(BillPayAutomaticPaymentFragment.this);
                final String stringResource = Utils.getStringResource(R.string.bill_pay_automatic_payment_frequency_label);
                final View contentView = LayoutInflater.from(context).inflate(R.layout.bill_pay_recurring_payment_frequency_layout, null);
                final ListView listView = (ListView)contentView.findViewById(R.id.list);
                final TextView titleView = (TextView)contentView.findViewById(R.id.title);
                titleView.setText(stringResource);
                titleView.setBackgroundColor(ThemeColors.getHeaderColor());
                final List<BillPayRecurringRuleViewModel.RecurringRuleFrequencyEnum> selectableFrequencies = BillPayRecurringRuleViewModel.RecurringRuleFrequencyEnum.getSelectableFrequencies();
                final ArrayList<String> list = new ArrayList<String>(selectableFrequencies.size());
                final Iterator<BillPayRecurringRuleViewModel.RecurringRuleFrequencyEnum> iterator = selectableFrequencies.iterator();
                while (iterator.hasNext()) {
                    list.add(Utils.getStringResource(iterator.next().getStringResId()));
                }
                listView.setAdapter(new ArrayAdapter<String>(context, R.layout.bill_pay_frequency_list_cell, R.id.frequency_label, list));
                listView.setOnItemClickListener(onItemListener);
                BillPayAutomaticPaymentFragment.this.showRuleDialog(contentView);
            }
        };
        this.lastAmountSwitchListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
                BillPayAutomaticPaymentFragment.this.commitPendingEdit();
                // Checking the switch stores "0" as the final payment amount and unchecking sets
                // it to null. updateLastPaymentRow then redraws the row from the new value, and
                // enableUpdateIfNeeded marks the form as changed in mode 1.
                if (isChecked) {
                    BillPayAutomaticPaymentFragment.this.paymentRuleViewModel.recurringRuleViewModel.setFinalPaymentAmount("0");
                }
                else {
                    BillPayAutomaticPaymentFragment.this.paymentRuleViewModel.recurringRuleViewModel.setFinalPaymentAmount(null);
                }
                BillPayAutomaticPaymentFragment.this.updateLastPaymentRow();
                BillPayAutomaticPaymentFragment.this.enableUpdateIfNeeded();
            }
        };
        // Runs the checks in order: account, minimum amount, amount validity, final amount. needsCorrection
        // set to true means a picker, dialog or editor was shown to correct the first failure, and
        // nothing is sent. Automatic rules only need an account.
        this.setupClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                BillPayAutomaticPaymentFragment.this.commitPendingEdit();
                boolean needsCorrection;
                if (TextUtils.isEmpty(BillPayAutomaticPaymentFragment.this.paymentRuleViewModel.paymentRule.getAccountId())) {
                    BillPayAutomaticPaymentFragment.this.showRuleDialog(BillPayAutomaticPaymentFragment.this.createAccountPicker());
                    needsCorrection = true;
                }
                else if (PaymentRule.RuleType.RECURRING == BillPayAutomaticPaymentFragment.this.paymentRuleViewModel.getRuleType()) {
                    final BillPayRecurringRuleViewModel recurringViewModel = BillPayAutomaticPaymentFragment.this.paymentRuleViewModel.recurringRuleViewModel;
                    boolean meetsMinimum;
                    if (recurringViewModel.recurringRule.getPaymentAmount() != null) {
                        // AmountFormatter.parseAmount makes the comparison numeric. With a minimum
                        // of "1.00" and an amount of "0.50" the check fails and
                        // startForResultWithCaller(1001) is called, and 1001 is the id that
                        // createDialog builds as the minimum-amount message. A missing payment
                        // amount also fails this check.
                        meetsMinimum = (AmountFormatter.parseAmount(AppConfigProvider.getMinimumAmount()) <= AmountFormatter.parseAmount(recurringViewModel.recurringRule.getPaymentAmount().getAmount()));
                    }
                    else {
                        meetsMinimum = false;
                    }
                    if (!meetsMinimum) {
                        BillPayAutomaticPaymentFragment.this.startForResultWithCaller(1001);
                        needsCorrection = true;
                    }
                    else {
                        final Money paymentAmount = BillPayAutomaticPaymentFragment.this.paymentRuleViewModel.recurringRuleViewModel.recurringRule.getPaymentAmount();
                        // An amount that meets the minimum must still pass
                        // AppConfigProvider.isValidAmount; if it does not, the inline editor opens
                        // on the amount row so the user can correct it.
                        if (paymentAmount == null || !AppConfigProvider.isValidAmount(paymentAmount.getAmount())) {
                            BillPayAutomaticPaymentFragment.this.openEditor(R.id.auto_pay_amount_layout);
                            needsCorrection = true;
                        }
                        else {
                            final Money finalPaymentAmount = BillPayAutomaticPaymentFragment.this.paymentRuleViewModel.recurringRuleViewModel.recurringRule.getFinalPaymentAmount();
                            // The final amount is optional: null passes. A set value that fails
                            // isValidAmount opens the last-payment editor instead of submitting.
                            if (finalPaymentAmount != null && !AppConfigProvider.isValidAmount(finalPaymentAmount.getAmount())) {
                                BillPayAutomaticPaymentFragment.this.openEditor(R.id.auto_pay_pridalia_diff_last_payment_layout);
                                needsCorrection = true;
                            }
                            else {
                                needsCorrection = false;
                            }
                        }
                    }
                }
                else {
                    needsCorrection = false;
                }
                // Nothing is sent while a request is still pending. With payment rules, the rule
                // itself is submitted, with the third argument true only in editable mode.
                if (!needsCorrection && !BillPayAutomaticPaymentFragment.this.requestInFlight) {
                    BillPayAutomaticPaymentFragment.this.requestInFlight = true;
                    if (AppConfigProvider.usesPaymentRules()) {
                        BillPayAutomaticPaymentFragment.this.startRequest(new BillPaySubmitPaymentRuleInfoObj(BillPayAutomaticPaymentFragment.this.payee.getPayeeId(), BillPayAutomaticPaymentFragment.this.paymentRuleViewModel.paymentRule, BillPayAutomaticPaymentFragment.EDITABLE_MODE == BillPayAutomaticPaymentFragment.this.editorMode));
                    }
                    else {
                        // Without payment rules, the rule is copied onto the payee as an
                        // AutomaticPayment or a RecurringPayment and the whole payee is sent as an
                        // update. For automatic rules, days before due date is copied only when
                        // pay-when-bill-arrives is off.
                        final Payee payee = BillPayAutomaticPaymentFragment.this.payee;
                        final PaymentRule paymentRule = BillPayAutomaticPaymentFragment.this.paymentRuleViewModel.paymentRule;
                        if (!AppConfigProvider.usesPaymentRules() && payee != null && paymentRule != null) {
                            if (PaymentRule.RuleType.AUTOMATIC == paymentRule.getRuleType()) {
                                final AutomaticPayment automaticPayment = new AutomaticPayment();
                                automaticPayment.setAccountId(paymentRule.getAccountId());
                                automaticPayment.setAccountName(paymentRule.getAccountName());
                                automaticPayment.setAccountNickname(paymentRule.getAccountNickname());
                                final AutomaticRule automaticRule = paymentRule.getAutomaticRule();
                                if (automaticRule != null) {
                                    automaticPayment.setPaymentAction(automaticRule.getPaymentAction());
                                    if (automaticRule.isPayWhenBillArrives()) {
                                        automaticPayment.setPayWhenBillArrives(true);
                                    }
                                    else {
                                        automaticPayment.setDaysBeforeDueDate(automaticRule.getDaysBeforeDueDate());
                                    }
                                    automaticPayment.setMemo(automaticRule.getMemo());
                                }
                                payee.setAutomaticPayment(automaticPayment);
                            }
                            else {
                                // The recurring payment copies the account fields, then amount,
                                // frequency, start, end, payment count and memo from the recurring
                                // rule when one exists.
                                final RecurringPayment recurringPayment = new RecurringPayment();
                                recurringPayment.setAccountId(paymentRule.getAccountId());
                                recurringPayment.setAccountName(paymentRule.getAccountName());
                                recurringPayment.setAccountNickname(paymentRule.getAccountNickname());
                                final RecurringRule recurringRule = paymentRule.getRecurringRule();
                                if (recurringRule != null) {
                                    recurringPayment.setPaymentAmount(recurringRule.getPaymentAmount());
                                    recurringPayment.setFrequency(recurringRule.getFrequency());
                                    recurringPayment.setStartDate(recurringRule.getStartDate());
                                    recurringPayment.setEndDate(recurringRule.getEndDate());
                                    recurringPayment.setNumberOfPayments(recurringRule.getNumberOfPayments());
                                    recurringPayment.setMemo(recurringRule.getMemo());
                                }
                                payee.setRecurringPayment(recurringPayment);
                            }
                        }
                        BillPayAutomaticPaymentFragment.this.payee = payee;
                        BillPayAutomaticPaymentFragment.this.startRequest(new BillPayPayeeUpdateInfoObj(BillPayAutomaticPaymentFragment.this.payee));
                    }
                }
            }
        };
        this.deleteClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                BillPayAutomaticPaymentFragment.this.commitPendingEdit();
                // The turn-off confirmation is built with a DialogConfirmationEvent.
                // onConfirmationEvent subscribes to that event type and sends the delete.
                AlertDialogs.newInstance(Utils.getStringResource(R.string.automatic_payment_turn_off_dialog_title), Utils.getStringResource(R.string.automatic_payment_turn_off_dialog_message), Utils.getStringResource(R.string.automatic_payment_turn_off_confirm_label), new DialogConfirmationEvent(), Utils.getStringResource(R.string.automatic_payment_turn_off_cancel_label), null).show(BillPayAutomaticPaymentFragment.this.getActivity().getSupportFragmentManager(), this.getClass().getName());
            }
        };

    }

    /** Moves the focus to the given row of the form and reopens the keyboard for amount rows. */
    public final void focusField(final int layoutId) {
        // focusedLayoutId must be set first, because focusAmountInput reads the field and not this
        // argument. A missing row still reaches the keyboard step.
        this.focusedLayoutId = layoutId;
        final View row = this.findViewByIdSafe(layoutId);
        if (row != null) {
            row.requestFocus();
        }
        focusAmountInput(this);
    }

    /**
     * Static so EditorListener can call it through its weak reference. It acts only when
     * focusedLayoutId is one of the two amount rows, and shows the soft keyboard for that row's
     * MoneyControl. The memo row and -1 are ignored.
     */
    public static void focusAmountInput(final BillPayAutomaticPaymentFragment billPayAutomaticPaymentFragment) {
        final int focusedLayoutId = billPayAutomaticPaymentFragment.focusedLayoutId;
        if (focusedLayoutId == R.id.auto_pay_amount_layout || focusedLayoutId == R.id.auto_pay_pridalia_diff_last_payment_layout) {
            final View viewByIdSafe = billPayAutomaticPaymentFragment.findViewByIdSafe(focusedLayoutId);
            if (viewByIdSafe != null) {
                final MoneyControl moneyControl = (MoneyControl)viewByIdSafe.findViewById(R.id.auto_pay_amount);
                ((InputMethodManager)billPayAutomaticPaymentFragment.getActivity().getSystemService("input_method")).showSoftInput(moneyControl, 0);
            }
        }
    }

    /**
     * Shows (VISIBLE, 0) or removes (GONE, 8) the option label labelId inside view.
     */
    public static void setEmailOptionVisibility(final int labelId, final View view, final boolean visible) {
        // labelId must name a TextView inside view; if the id is absent, findViewById gives null
        // and the setVisibility call throws.
        final TextView textView = (TextView)view.findViewById(labelId);
        if (visible) {
            textView.setVisibility(View.VISIBLE);
            return;
        }
        textView.setVisibility(View.GONE);
    }

    @Override
    public final void handleNetworkMessage(final Message message) {
        // Every reply clears requestInFlight and the error state first. When arg1 is 2002, arg2
        // chooses the branch: 1031 stores business dates, 1087 tracks the delete event and
        // finishes with RESULT_OK, and 1086 and 1088 finish only after checking that the stored
        // rule or payee belongs to this payee. Any other arg1 goes to the base class.
        final IfsAppEvent enrollEvent = IfsAppEvent.TRACK_AUTOMATIC_PAYMENT_ENROLL;
        final IfsAppEvent deleteEvent = IfsAppEvent.TRACK_AUTOMATIC_PAYMENT_DELETE;
        this.requestInFlight = false;
        this.clearErrorState();
        if (message.arg1 == 2002) {
            final int requestType = message.arg2;
            if (requestType != 1031) {
                switch (requestType) {
                    case 1087: {
                        AnalyticsTracker.trackEvent(deleteEvent);
                        this.getActivity().setResult(Activity.RESULT_OK);
                        this.finishHost();
                        break;
                    }
                    case 1086: {
                        final PaymentRuleDataContainer paymentRuleDataContainer = (PaymentRuleDataContainer)SessionManager.getInstance().getDataContainer(PaymentRuleDataContainer.class.getName());
                        // If the stored container belongs to another payee, the reply is ignored
                        // and the screen stays open. For a new rule in editable mode when the
                        // payee had no other rules, ScheduledAutomaticPaymentActivity opens;
                        // otherwise the host just returns RESULT_OK.
                        if (paymentRuleDataContainer != null && TextUtils.equals(paymentRuleDataContainer.getPaymentRule().getPayeeId(), this.paymentRuleViewModel.paymentRule.getPayeeId())) {
                            if (BillPayAutomaticPaymentFragment.EDITABLE_MODE == this.editorMode && !this.addRuleToList) {
                                final Intent intent = new Intent(this.getActivity(), ScheduledAutomaticPaymentActivity.class);
                                intent.putExtra("selected_payee", this.payee);
                                this.startActivity(intent);
                            }
                            else {
                                this.getActivity().setResult(Activity.RESULT_OK);
                            }
                            AnalyticsTracker.trackEvent(enrollEvent);
                            this.finishHost();
                            break;
                        }
                        break;
                    }
                    case 1088: {
                        final BillPayPayeeDataContainer payeeDataContainer = AppConfigProvider.getPayeeDataContainer();
                        if (payeeDataContainer != null) {
                            final Payee payee = payeeDataContainer.getPayee();
                            // The updated payee goes back to the caller as KEY_UPDATED_PAYEE. The
                            // analytics event is enroll in editable mode and delete in mode 1.
                            if (payee != null && payee.getPayeeId().equals(this.payee.getPayeeId())) {
                                final Intent resultIntent = new Intent();
                                resultIntent.putExtra("KEY_UPDATED_PAYEE", payee);
                                this.getActivity().setResult(Activity.RESULT_OK, resultIntent);
                                if (BillPayAutomaticPaymentFragment.EDITABLE_MODE == this.editorMode) {
                                    AnalyticsTracker.trackEvent(enrollEvent);
                                }
                                else {
                                    AnalyticsTracker.trackEvent(deleteEvent);
                                }
                                this.finishHost();
                                break;
                            }
                            break;
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
            else {
                // Marking business dates as loaded also stops requestBusinessDates from asking
                // again. For a recurring rule being created, the start date is replaced by the -2L
                // business date, written both to the view model's Date and to the rule's
                // request-format string so the two agree. This replaces any start the user had
                // already picked.
                this.hasBusinessDates = true;
                if (PaymentRule.RuleType.RECURRING == this.paymentRuleViewModel.getRuleType() && BillPayAutomaticPaymentFragment.EDITABLE_MODE == this.editorMode) {
                    final BusinessDate earliestBusinessDate = BillPayConfigManager.getBusinessDate(-2L);
                    final BillPayRecurringRuleViewModel recurringViewModel = this.paymentRuleViewModel.recurringRuleViewModel;
                    Date date = new Date();
                    if (earliestBusinessDate != null) {
                        switch (BillPayConfigManager.getBusinessDateTarget()) {
                            case SEND_ON: {
                                date = earliestBusinessDate.getPaymentDate();
                                break;
                            }
                            case DELIVER_BY: {
                                date = earliestBusinessDate.getExpectedDeliveryDate();
                                break;
                            }
                            default:
                                break;
                        }
                    }
                    if (date != null) {
                        recurringViewModel.startDate = date;
                        recurringViewModel.recurringRule.setStartDate(DateFormatter.formatRequestDate(date));
                    }
                    this.updateStartOnRow();
                }
            }
        }
        else {
            super.handleNetworkMessage(message);
        }
    }

    /**
     * Writes the inline editor named by focusedLayoutId back into the rule and restores the row's
     * read-only look. With no editor open it does nothing. focusedLayoutId is reset only once the
     * row view is found, so a missing view leaves the edit pending.
     */
    public final void commitPendingEdit() {
        final int focusedLayoutId = this.focusedLayoutId;
        final int auto_pay_amount_layout = R.id.auto_pay_amount_layout;
        String paymentAmount = null;
        if (focusedLayoutId != auto_pay_amount_layout && focusedLayoutId != R.id.auto_pay_pridalia_diff_last_payment_layout) {
            if (focusedLayoutId == R.id.auto_pay_pridalia_memo_layout) {
                final View viewByIdSafe = this.findViewByIdSafe(R.id.auto_pay_pridalia_memo_layout);
                if (viewByIdSafe != null) {
                    this.focusedLayoutId = -1;
                    // The editor listeners are removed, so later focus changes or Done presses on
                    // the field no longer call back here.
                    final TextInputEditText textInputEditText = (TextInputEditText)viewByIdSafe.findViewById(R.id.text_input);
                    textInputEditText.setOnEditorActionListener(null);
                    textInputEditText.setOnFocusChangeListener(null);
                    final String memo = textInputEditText.getText().toString();
                    final BillPayPaymentRuleViewModel paymentRuleViewModel = this.paymentRuleViewModel;
                    // The memo goes into whichever rule type is active. A rule held in ruleCache
                    // keeps its own memo.
                    if (PaymentRule.RuleType.AUTOMATIC == paymentRuleViewModel.getRuleType()) {
                        paymentRuleViewModel.automaticRuleViewModel.automaticRule.setMemo(memo);
                    }
                    else {
                        paymentRuleViewModel.recurringRuleViewModel.recurringRule.setMemo(memo);
                    }
                    ((InputMethodManager)this.getHostSystemService("input_method")).hideSoftInputFromWindow(textInputEditText.getWindowToken(), 0);
                    this.updateMemoRow();
                    this.enableUpdateIfNeeded();
                }
            }
        }
        else {
            // Amount editors: the typed text is read from MoneyControl before the control is
            // hidden and its listeners are removed.
            final View editorRow = this.findViewByIdSafe(focusedLayoutId);
            if (editorRow != null) {
                this.focusedLayoutId = -1;
                editorRow.setVisibility(View.VISIBLE);
                final MoneyControl moneyControl = (MoneyControl)editorRow.findViewById(R.id.auto_pay_amount);
                final String editorText = moneyControl.getText().toString();
                moneyControl.setOnEditorActionListener(null);
                moneyControl.setKeyBoardDismissListener(null);
                moneyControl.setOnFocusChangeListener(null);
                moneyControl.setViewTouchListener(null);
                moneyControl.setVisibility(View.GONE);
                final BillPayRecurringRuleViewModel recurringViewModel = this.paymentRuleViewModel.recurringRuleViewModel;
                if (recurringViewModel != null) {
                    if (focusedLayoutId == auto_pay_amount_layout) {
                        Money money;
                        // A missing Money is created and attached to the rule so the typed amount
                        // has somewhere to go. The currency code is always USD, and
                        // formattedPaymentAmount is refreshed from the same text; for example,
                        // typing "25" stores "25" and sets the display to
                        // Utils.formatCurrency("25").
                        if ((money = recurringViewModel.recurringRule.getPaymentAmount()) == null) {
                            money = new Money();
                            recurringViewModel.recurringRule.setPaymentAmount(money);
                        }
                        money.setAmount(editorText);
                        money.setCurrenyCode("USD");
                        recurringViewModel.formattedPaymentAmount = Utils.formatCurrency(editorText);
                        paymentAmount = recurringViewModel.getPaymentAmountText();
                        this.enableUpdateIfNeeded();
                    }
                    else if (focusedLayoutId == R.id.auto_pay_pridalia_diff_last_payment_layout) {
                        // The last-payment editor goes through setFinalPaymentAmount, the same
                        // setter the switch listener uses.
                        recurringViewModel.setFinalPaymentAmount(editorText);
                        paymentAmount = recurringViewModel.getFinalPaymentAmountText();
                        this.enableUpdateIfNeeded();
                    }
                }
                // The value TextView gets the view model's formatted text, or null when there was
                // no recurring view model. A new RowClickListener replaces the EditorListener on
                // the row, so the next tap reopens this editor.
                final TextView textView = (TextView)editorRow.findViewById(R.id.auto_pay_value);
                textView.setText(paymentAmount);
                textView.setVisibility(View.VISIBLE);
                editorRow.setOnClickListener(new RowClickListener(focusedLayoutId));
            }
        }
    }

    @Override
    public final void handleErrorMessage(final Message message) {
        // Looks up the error container for the request in arg2 and turns arg1 into a status
        // through ErrorStatusFactory. A session timeout asks for dialog 2. A failed 1031 request
        // whose error type is not SYSTEM_ERROR is silent: hasBusinessDates becomes false and the
        // start picker falls back to now through DateFormatter.daysFromToday(1). Every other error
        // shows an ErrorDialogFragment.
        final ErrorDataContainer errorData = SessionManager.getInstance().getErrorDataContainer(message.arg2);
        if (errorData != null) {
            errorData.getErrorType();
            errorData.getErrorCode();
            errorData.getErrorMessage();
            Utils.logError();
        }
        final ErrorStatus errorStatus = ViewFinder.resolve(ErrorStatusFactory.class).createStatus(NetworkEventListener.Status.fromCode(message.arg1), errorData);
        if (ErrorStatus.Action.SESSION_TIMEOUT == errorStatus.action) {
            this.handleDialogRequest(2);
        }
        else if (1031 == message.arg2 && errorData != null && !"SYSTEM_ERROR".equals(errorData.getErrorType())) {
            this.hasBusinessDates = false;
        }
        else {
            ErrorDialogFragment.newInstance(errorStatus, null).show(this.getActivity().getSupportFragmentManager(), ErrorDialogFragment.class.getSimpleName());
        }
    }

    public final void updateSetupButton() {
        // In mode 1 the setup button is hidden. In every other mode it is shown and wired to
        // setupClickListener.
        final Button button = (Button)this.findViewByIdSafe(R.id.auto_pay_setup_button);
        if (button != null) {
            if (1 == this.editorMode) {
                button.setVisibility(View.GONE);
            }
            else {
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(this.setupClickListener);
            }
        }
    }

    public final void dismissRuleDialog() {
        // The dialog is dismissed only if one was created, and the window's soft input mode is
        // reset to adjust-resize in both cases. onStop calls this so no picker is left showing.
        if (this.ruleDialog != null) {
            this.ruleDialog.dismiss();
        }
        this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public final void updateLastPaymentRow() {
        // The row appears only when four things hold: the rule is recurring, the config returns
        // TRUE for supportsDifferentLastPaymentAmount (null counts as no), and the rule ends,
        // either by an end date or by a payment count above 0. A rule that runs until cancelled
        // has no last payment, so the row is hidden.
        boolean showRow = PaymentRule.RuleType.RECURRING == this.paymentRuleViewModel.getRuleType()
                && Boolean.TRUE.equals(AppConfigProvider.getBillPayConfig().supportsDifferentLastPaymentAmount())
                && (!TextUtils.isEmpty(this.paymentRuleViewModel.recurringRuleViewModel.recurringRule.getEndDate())
                    || this.paymentRuleViewModel.recurringRuleViewModel.recurringRule.getNumberOfPayments() > 0);
        if (showRow) {
            final View viewByIdSafe = this.findViewByIdSafe(R.id.auto_pay_pridalia_diff_last_payment_layout);
            if (viewByIdSafe != null) {
                viewByIdSafe.setVisibility(View.VISIBLE);
                final String finalAmountText = this.paymentRuleViewModel.recurringRuleViewModel.getFinalPaymentAmountText();
                final Switch lastAmountSwitch = (Switch)viewByIdSafe.findViewById(R.id.auto_pay_last_amount_switch);
                final TextView textView = (TextView)viewByIdSafe.findViewById(R.id.auto_pay_label);
                final String stringResource = Utils.getStringResource(R.string.bill_pay_automatic_payment_different_last_payment_label);
                textView.setText(stringResource);
                textView.setContentDescription(stringResource);
                final TextView valueView = (TextView)viewByIdSafe.findViewById(R.id.auto_pay_value);
                // A non-empty final amount checks the switch and shows the amount, and in editable
                // mode tapping the row reopens the amount editor for it. Without a final amount,
                // the row itself is not clickable and only the switch can turn the option on.
                if (!TextUtils.isEmpty(finalAmountText)) {
                    lastAmountSwitch.setChecked(true);
                    valueView.setVisibility(View.VISIBLE);
                    valueView.setText(finalAmountText);
                    valueView.setContentDescription(finalAmountText);
                    if (BillPayAutomaticPaymentFragment.EDITABLE_MODE == this.editorMode) {
                        viewByIdSafe.setOnClickListener(new RowClickListener(R.id.auto_pay_pridalia_diff_last_payment_layout));
                        viewByIdSafe.setClickable(true);
                        lastAmountSwitch.setOnCheckedChangeListener(this.lastAmountSwitchListener);
                        lastAmountSwitch.setEnabled(true);
                    }
                    else {
                        lastAmountSwitch.setOnCheckedChangeListener(null);
                        lastAmountSwitch.setEnabled(false);
                        viewByIdSafe.setOnClickListener(null);
                        viewByIdSafe.setClickable(false);
                        viewByIdSafe.setBackgroundColor(this.notEditableColor);
                    }
                }
                else {
                    viewByIdSafe.setOnClickListener(null);
                    viewByIdSafe.setClickable(false);
                    lastAmountSwitch.setChecked(false);
                    valueView.setVisibility(View.GONE);
                    if (BillPayAutomaticPaymentFragment.EDITABLE_MODE == this.editorMode) {
                        lastAmountSwitch.setOnCheckedChangeListener(this.lastAmountSwitchListener);
                        lastAmountSwitch.setEnabled(true);
                    }
                    else {
                        lastAmountSwitch.setOnCheckedChangeListener(null);
                        lastAmountSwitch.setEnabled(false);
                        viewByIdSafe.setBackgroundColor(this.notEditableColor);
                    }
                }
            }
        }
        else {
            this.hideRow(R.id.auto_pay_pridalia_diff_last_payment_layout);
        }
    }

    /**
     * value is shown in row rowId, dimText dims the text instead of painting notEditableColor, and
     * labelResId is the label resource. Empty text hides the row. Alpha is set to 128 rather than scaled, so
     * 0xFF336699 becomes 0x80336699 and rebinding keeps it at 128.
     */
    public final void bindReadOnlyRow(final String value, final int rowId, final boolean dimText, final int labelResId) {
        final View viewByIdSafe = this.findViewByIdSafe(rowId);
        if (viewByIdSafe != null) {
            if (!TextUtils.isEmpty(value)) {
                viewByIdSafe.setVisibility(View.VISIBLE);
                final TextView textView = (TextView)viewByIdSafe.findViewById(R.id.auto_pay_label);
                final TextView valueView = (TextView)viewByIdSafe.findViewById(R.id.auto_pay_value);
                final String stringResource = Utils.getStringResource(labelResId);
                textView.setText(stringResource);
                textView.setContentDescription(stringResource);
                valueView.setText(value);
                valueView.setContentDescription(value);
                // A read-only row drops any click listener left from an earlier editable bind of
                // the same view.
                viewByIdSafe.setOnClickListener(null);
                viewByIdSafe.setClickable(false);
                if (dimText) {
                    // Dim the texts to half opacity
                    final int color = textView.getCurrentTextColor();
                    textView.setTextColor(Color.argb(128, Color.red(color), Color.green(color), Color.blue(color)));
                    final int color2 = valueView.getCurrentTextColor();
                    valueView.setTextColor(Color.argb(128, Color.red(color2), Color.green(color2), Color.blue(color2)));
                }
                else {
                    viewByIdSafe.setBackgroundColor(this.notEditableColor);
                }
            }
            else {
                viewByIdSafe.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final Dialog createDialog(final int pendingDialogId) {
        // The id is stored in BaseFragment.pendingDialogId before building. Only 1001 is built
        // here, as an information dialog naming the minimum amount. The minimum passes through
        // Utils.parseFloat and Float.toString before formatting, so if "5" parses to 5, the text
        // given to Utils.formatCurrency is "5.0".
        BaseFragment.pendingDialogId = pendingDialogId;
        if (1001 != pendingDialogId) {
            return super.createDialog(pendingDialogId);
        }
        final FragmentActivity activity = this.getActivity();
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(Utils.getStringResource(R.string.Dialog_Information_Title));
        final float minimumAmount = Utils.parseFloat(AppConfigProvider.getMinimumAmount());
        builder.setMessage(Utils.getFormattedString(R.string.Invalid_ammount_filled, Utils.formatCurrency(Float.toString(minimumAmount))));
        // AutoPayDismissListener receives this fragment and handles the OK button.
        builder.setPositiveButton(Utils.getStringResource(R.string.AlertButton_OK), new AutoPayDismissListener(this));
        return builder.create();
    }

    public final void updateFrequencyRow() {
        // Frequency applies only to recurring rules. It is a tappable row in editable mode, a
        // read-only row in mode 1, and hidden for automatic rules.
        if (PaymentRule.RuleType.RECURRING == this.paymentRuleViewModel.getRuleType()) {
            final String frequencyText = this.paymentRuleViewModel.recurringRuleViewModel.getFrequencyText();
            if (BillPayAutomaticPaymentFragment.EDITABLE_MODE == this.editorMode) {
                this.bindClickableRow(R.id.auto_pay_frequency_layout, R.string.bill_pay_automatic_payment_frequency_label, frequencyText, this.frequencyClickListener);
            }
            else {
                this.bindReadOnlyRow(frequencyText, R.id.auto_pay_frequency_layout, false, R.string.bill_pay_automatic_payment_frequency_label);
            }
        }
        else {
            this.hideRow(R.id.auto_pay_frequency_layout);
        }
    }

    @Override
    public final boolean onKeyDownEvent(final int keyCode, final KeyEvent keyEvent) {
        // Back finishes the host and returns false, so this override does not consume the key. An
        // open inline editor is still written back by onPause as the host goes away.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            this.finishHost();
            return false;
        }
        return super.onKeyDownEvent(keyCode, keyEvent);
    }

    public final void updatePayFromRow() {
        // The label joins nickname and account number with a space when both exist; for example,
        // "Checking" and "1234" give "Checking 1234". Otherwise it uses whichever one is set, or
        // null when no account matches, which hides a read-only row.
        final FundingAccount fundingAccount = this.findFundingAccount(this.paymentRuleViewModel.paymentRule.getAccountId());
        String providerAccountNumber = null;
        if (fundingAccount != null) {
            if (!TextUtils.isEmpty(fundingAccount.getProviderAccountNumber())) {
                if (!TextUtils.isEmpty(fundingAccount.getNickName())) {
                    providerAccountNumber = String.format("%s %s", fundingAccount.getNickName(), fundingAccount.getProviderAccountNumber());
                }
                else {
                    providerAccountNumber = fundingAccount.getProviderAccountNumber();
                }
            }
            else {
                providerAccountNumber = fundingAccount.getNickName();
            }
        }
        // In editable mode the account can be chosen only when there is more than one funding
        // account. With one account or none, the row is read-only and its text is dimmed instead
        // of tinted.
        if (BillPayAutomaticPaymentFragment.EDITABLE_MODE == this.editorMode) {
            if (this.fundingAccounts != null && 1 < this.fundingAccounts.size()) {
                this.bindClickableRow(R.id.auto_pay_pay_from_layout, R.string.bill_pay_automatic_payment_pay_from_label, providerAccountNumber, this.payFromClickListener);
            }
            else {
                this.bindReadOnlyRow(providerAccountNumber, R.id.auto_pay_pay_from_layout, true, R.string.bill_pay_automatic_payment_pay_from_label);
            }
        }
        else {
            this.bindReadOnlyRow(providerAccountNumber, R.id.auto_pay_pay_from_layout, false, R.string.bill_pay_automatic_payment_pay_from_label);
        }
    }

    public final void updateMemoRow() {
        // Shown only when the payee supports memos. In mode 1 an empty memo also hides the row.
        if (this.payeeSummary.supportsMemo()) {
            final View viewByIdSafe = this.findViewByIdSafe(R.id.auto_pay_pridalia_memo_layout);
            if (viewByIdSafe != null) {
                viewByIdSafe.setVisibility(View.VISIBLE);
                final TextInputEditText textInputEditText = (TextInputEditText)viewByIdSafe.findViewById(R.id.text_input);
                final BillPayPaymentRuleViewModel paymentRuleViewModel = this.paymentRuleViewModel;
                String memo;
                if (PaymentRule.RuleType.AUTOMATIC == paymentRuleViewModel.getRuleType()) {
                    memo = paymentRuleViewModel.automaticRuleViewModel.automaticRule.getMemo();
                }
                else {
                    memo = paymentRuleViewModel.recurringRuleViewModel.recurringRule.getMemo();
                }
                textInputEditText.setText(memo);
                // In editable mode the field is made non-focusable, so a tap reaches
                // memoClickListener, which turns it into a live editor. The watcher is swapped so
                // that only one RevertingTextWatcher from this fragment guards the text. In mode 1
                // a set memo is shown disabled and without a background.
                if (BillPayAutomaticPaymentFragment.EDITABLE_MODE == this.editorMode) {
                    textInputEditText.setEnabled(true);
                    textInputEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                    textInputEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    textInputEditText.setFocusable(false);
                    textInputEditText.setFocusableInTouchMode(false);
                    textInputEditText.setOnClickListener(this.memoClickListener);
                    viewByIdSafe.setOnClickListener(this.memoClickListener);
                    textInputEditText.removeTextChangedListener(this.memoWatcher);
                    this.memoWatcher = new RevertingTextWatcher(textInputEditText);
                    textInputEditText.addTextChangedListener(this.memoWatcher);
                }
                else if (!TextUtils.isEmpty(memo)) {
                    textInputEditText.setBackground(null);
                    textInputEditText.setEnabled(false);
                    textInputEditText.setFocusable(false);
                    textInputEditText.setFocusableInTouchMode(false);
                    textInputEditText.setOnClickListener(null);
                    viewByIdSafe.setOnClickListener(null);
                }
                else {
                    this.hideRow(R.id.auto_pay_pridalia_memo_layout);
                }
            }
        }
        else {
            this.hideRow(R.id.auto_pay_pridalia_memo_layout);
        }
    }

    public final void bindClickableRow(final int rowId, final int labelResId, final String value, final View.OnClickListener onClickListener) {
        // The row is hidden only when the value is empty and there is also no listener. An unset
        // field that has a listener stays visible and tappable, showing just its label.
        final View viewByIdSafe = this.findViewByIdSafe(rowId);
        if (viewByIdSafe != null) {
            if (TextUtils.isEmpty(value) && onClickListener == null) {
                viewByIdSafe.setVisibility(View.GONE);
            }
            else {
                viewByIdSafe.setVisibility(View.VISIBLE);
                final TextView textView = (TextView)viewByIdSafe.findViewById(R.id.auto_pay_label);
                final TextView valueView = (TextView)viewByIdSafe.findViewById(R.id.auto_pay_value);
                final String stringResource = Utils.getStringResource(labelResId);
                textView.setText(stringResource);
                textView.setContentDescription(stringResource);
                valueView.setText(value);
                valueView.setContentDescription(value);
                viewByIdSafe.setOnClickListener(onClickListener);
                viewByIdSafe.setClickable(true);
            }
        }
    }

    public final void updateStartOnRow() {
        // Only recurring rules have a start date. The text is recurringRuleViewModel.startDate
        // formatted with the "EEE, MMM d" pattern through DateFormatter.
        if (PaymentRule.RuleType.RECURRING == this.paymentRuleViewModel.getRuleType()) {
            final BillPayRecurringRuleViewModel recurringViewModel = this.paymentRuleViewModel.recurringRuleViewModel;
            recurringViewModel.getStartDate();
            final String startText = DateFormatter.format(DateFormatter.getDateFormat(Utils.appContext, "EEE, MMM d"), recurringViewModel.startDate);
            if (BillPayAutomaticPaymentFragment.EDITABLE_MODE == this.editorMode) {
                this.bindClickableRow(R.id.auto_pay_start_on_layout, R.string.bill_pay_automatic_payment_start_on_label, startText, this.startOnClickListener);
            }
            else {
                this.bindReadOnlyRow(startText, R.id.auto_pay_start_on_layout, false, R.string.bill_pay_automatic_payment_start_on_label);
            }
        }
        else {
            this.hideRow(R.id.auto_pay_start_on_layout);
        }
    }

    /**
     * Returns the account whose getFundingAccId equals the id. An empty id or no match falls back
     * to the only account, or else the first account marked default. A null list gives null. For
     * example, with three accounts, id "B" absent and the second marked default, the second is
     * returned; with no default, the result is null.
     */
    public final FundingAccount findFundingAccount(final String fundingAccountId) {
        FundingAccount fundingAccount = null;
        if (this.fundingAccounts != null) {
            FundingAccount match;
            if (!TextUtils.isEmpty(fundingAccountId)) {
                final Iterator<FundingAccount> iterator = this.fundingAccounts.iterator();
                while (true) {
                    match = fundingAccount;
                    if (!iterator.hasNext()) {
                        break;
                    }
                    final FundingAccount candidate = iterator.next();
                    if (fundingAccountId.equals(candidate.getFundingAccId())) {
                        match = candidate;
                        break;
                    }
                }
            }
            else {
                match = null;
            }
            fundingAccount = match;
            // Fall back to the only account, or else to the default one
            if (match == null) {
                if (1 == this.fundingAccounts.size()) {
                    return this.fundingAccounts.get(0);
                }
                final Iterator<FundingAccount> defaultIterator = this.fundingAccounts.iterator();
                while (defaultIterator.hasNext()) {
                    final FundingAccount account = defaultIterator.next();
                    if (account.isDefault()) {
                        return account;
                    }
                }
                fundingAccount = match;
            }
        }
        return fundingAccount;
    }

    /**
     * Builds a new picker view on each call from fundingAccounts in list order, wrapping each
     * account in a FundingAccountItem. A null list gives an empty picker.
     * FundingAccountPickListener receives the fragment so it can apply the choice.
     */
    public final View createAccountPicker() {
        final AccountPicker accountPicker = new AccountPicker(this.context);
        accountPicker.listener = new FundingAccountPickListener(this);
        final ArrayList<FundingAccountItem> list = new ArrayList<FundingAccountItem>();
        if (this.fundingAccounts != null) {
            final Iterator<FundingAccount> iterator = this.fundingAccounts.iterator();
            while (iterator.hasNext()) {
                list.add(new FundingAccountItem(iterator.next()));
            }
        }
        return accountPicker.createView(R.layout.bill_pay_account_picker_layout, Utils.getStringResource(R.string.bill_pay_from), list);
    }

    public final void hideRow(final int rowId) {
        final View viewByIdSafe = this.findViewByIdSafe(rowId);
        if (viewByIdSafe != null) {
            viewByIdSafe.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the request only when business dates are not loaded yet, the rule is recurring, the
     * mode is editable and no other request is pending. Any stored BusinessDateDataContainer is
     * removed first, so an older result cannot be read for this payee.
     */
    public final void requestBusinessDates() {
        if (!this.hasBusinessDates && PaymentRule.RuleType.RECURRING == this.paymentRuleViewModel.getRuleType() && BillPayAutomaticPaymentFragment.EDITABLE_MODE == this.editorMode && !this.requestInFlight) {
            this.requestInFlight = true;
            final String payeeId = this.payee.getPayeeId();
            final SessionManager sessionManager = SessionManager.getInstance();
            if (sessionManager.getDataContainer(BusinessDateDataContainer.class.getName()) != null) {
                sessionManager.removeDataContainer(BusinessDateDataContainer.class.getName());
            }
            // Request business dates for the coming year
            final GregorianCalendar gregorianCalendar = new GregorianCalendar();
            final String startDate = DateFormatter.formatRequestDate(gregorianCalendar.getTime());
            // The range runs from today to the same calendar day one year later, both in
            // DateFormatter's request format.
            gregorianCalendar.add(Calendar.YEAR, 1);
            this.startRequest(new BusinessDateInfoObj(payeeId, startDate, DateFormatter.formatRequestDate(gregorianCalendar.getTime())));
        }
    }

    /**
     * Acts only in mode 1, and only once: the first edit sets updateEnabled and rebinds the setup
     * button. In editable mode it does nothing.
     */
    public final void enableUpdateIfNeeded() {
        if (1 == this.editorMode && !this.updateEnabled) {
            this.updateEnabled = true;
            this.updateSetupButton();
        }
    }

    @Override
    public final void onActivityCreated(final Bundle bundle) {
        super.onActivityCreated(bundle);
        // Fields are reset to the creation defaults first, then overwritten from the bundle when
        // the fragment is being recreated.
        final Intent hostIntent = this.getHostIntent();
        if (hostIntent.hasExtra("selected_payee")) {
            this.payee = (Payee)hostIntent.getParcelableExtra("selected_payee");
        }
        final FundingAccountDataContainer fundingAccountDataContainer = (FundingAccountDataContainer)SessionManager.getInstance().getDataContainer(FundingAccountDataContainer.class.getName());
        if (fundingAccountDataContainer != null) {
            this.fundingAccounts = fundingAccountDataContainer.getList();
        }
        this.hasEbillOption = false;
        this.hasBusinessDates = false;
        this.ruleCache = null;
        this.editorMode = BillPayAutomaticPaymentFragment.EDITABLE_MODE;
        this.addRuleToList = false;
        this.updateEnabled = false;
        this.pausedEditorId = -1;
        this.notEditableColor = ContextCompat.getColor(this.context, R.color.bill_pay_automatic_payment_rule_not_editable_color);
        // Without a payee the method stops before building a view model. updateAllRows, run from
        // onResume, then finds payeeSummary null and finishes the host.
        if (this.payee == null) {
            Utils.logError();
            return;
        }
        AnalyticsTracker.trackState(IfsAppState.TRACK_AUTOMATIC_PAYMENT_ENROLLMENT_LAUNCH);
        this.payeeSummary = new PayeeSummary(this.payee);
        if (bundle != null) {
            this.hasEbillOption = bundle.getBoolean("HAS_USE_EBILL_OPTION");
            // A request pending before recreation never reports back here, so the flag starts cleared.
            this.requestInFlight = false;
            this.hasBusinessDates = bundle.getBoolean("HAS_BUSINESS_DATES");
            this.editorMode = bundle.getInt("EDITOR_MODE");
            this.addRuleToList = bundle.getBoolean("ADD_RULE_TO_LIST");
            this.updateEnabled = bundle.getBoolean("ENABLE_UPDATE");
            this.pausedEditorId = bundle.getInt("ACTIVE_EDITOR_ID_ON_PAUSE", -1);
            // A restored rule is used as it is. A null rule falls through to the fresh setup
            // below.
            final PaymentRule paymentRule = (PaymentRule)bundle.getParcelable("KEY_PAYMENT_RULE");
            if (paymentRule != null) {
                this.paymentRuleViewModel = new BillPayPaymentRuleViewModel(paymentRule);
            }
            if (this.hasEbillOption) {
                this.ruleCache = new RuleCache((PaymentRule)bundle.getParcelable("RULE_CACHE"));
            }
        }
        if (this.paymentRuleViewModel == null) {
            final Payee payee = this.payee;
            boolean hasEbillOption;
            // Locally, a payee with an ACTIVE eBill status prefers an automatic rule for a new
            // setup. The hasEbillOption field, which shows the selector and keeps ruleCache, is
            // true only when payment rules are not used, so with payment rules the selector never
            // appears even though a new automatic rule can still be created.
            if (Payee.EBillStatus.ACTIVE == payee.getEBillStatus()) {
                hasEbillOption = true;
            }
            else {
                hasEbillOption = false;
            }
            // An existing automatic rule rules out the eBill option
            if (hasEbillOption && AppConfigProvider.usesPaymentRules()) {
                final PaymentRulesDataContainer paymentRulesContainer = AppConfigProvider.getPaymentRulesDataContainer();
                if (paymentRulesContainer != null && paymentRulesContainer.getPayeeId().equals(payee.getPayeeId())) {
                    final Iterator<PaymentRule> iterator = paymentRulesContainer.getPaymentRules().iterator();
                    while (iterator.hasNext()) {
                        if (PaymentRule.RuleType.AUTOMATIC == iterator.next().getRuleType()) {
                            hasEbillOption = false;
                            break;
                        }
                    }
                }
            }
            this.hasEbillOption = (hasEbillOption && !AppConfigProvider.usesPaymentRules());
            // A rule in the host intent means an existing rule is being viewed: mode 1, read-only
            // rows, and the whole screen tinted with notEditableColor.
            final PaymentRule callerRule = (PaymentRule)this.getHostIntent().getParcelableExtra("KEY_PAYMENT_RULE");
            if (callerRule != null) {
                this.editorMode = 1;
                this.paymentRuleViewModel = new BillPayPaymentRuleViewModel(callerRule);
                if (this.hasEbillOption) {
                    this.ruleCache = new RuleCache(callerRule);
                }
                this.rootView.setBackgroundColor(this.notEditableColor);
            }
            else {
                final Payee payee2 = this.payee;
                boolean addRuleToList = false;
                // addRuleToList needs payment rules and a stored container for this same payee
                // that already holds at least one rule.
                if (AppConfigProvider.usesPaymentRules()) {
                    final PaymentRulesDataContainer paymentRulesContainer = AppConfigProvider.getPaymentRulesDataContainer();
                    if (paymentRulesContainer != null && paymentRulesContainer.getPayeeId().equals(payee2.getPayeeId()) && !paymentRulesContainer.getPaymentRules().isEmpty()) {
                        addRuleToList = true;
                    }
                }
                this.addRuleToList = addRuleToList;
                PaymentRule newRule;
                if (hasEbillOption) {
                    newRule = AppConfigProvider.newAutomaticRule();
                }
                else {
                    newRule = AppConfigProvider.newRecurringRule();
                }
                // The new rule gets the payee id and the fallback funding account. With the eBill
                // option, an empty RuleCache is made, so the first switch of the selector creates
                // a new rule of the other type.
                newRule.setPayeeId(this.payee.getPayeeId());
                (this.paymentRuleViewModel = new BillPayPaymentRuleViewModel(newRule)).setFundingAccount(this.findFundingAccount(null));
                if (this.hasEbillOption) {
                    this.ruleCache = new RuleCache(null);
                }
            }
        }
        // Runs last, so it sees the final rule type and editor mode.
        this.requestBusinessDates();
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // requestCode is not checked, so codes 201 to 204 are all handled the same way: a returned
        // rule replaces the view model outright. Rows are redrawn by onResume, which runs after
        // this callback. A cancel, or a result without a rule, leaves everything unchanged.
        if (Activity.RESULT_OK == resultCode && intent != null) {
            final PaymentRule paymentRule = (PaymentRule)intent.getParcelableExtra("KEY_PAYMENT_RULE");
            if (paymentRule != null) {
                this.paymentRuleViewModel = new BillPayPaymentRuleViewModel(paymentRule);
                this.enableUpdateIfNeeded();
            }
        }
    }

    @com.squareup.otto.Subscribe
    public void onConfirmationEvent(final DialogConfirmationEvent dialogConfirmationEvent) {
        // Sends the turn-off, guarded by requestInFlight. With payment rules it deletes by the
        // rule's payment rule id; otherwise it clears both payment kinds on the payee and sends
        // the whole payee as an update.
        if (!this.requestInFlight) {
            this.requestInFlight = true;
            if (AppConfigProvider.usesPaymentRules()) {
                this.startRequest(new BillPayDeletePaymentRuleInfoObj(this.payee.getPayeeId(), this.paymentRuleViewModel.paymentRule.getPaymentRuleId()));
            }
            else {
                final Payee payee = this.payee;
                if (!AppConfigProvider.usesPaymentRules() && payee != null) {
                    payee.setAutomaticPayment(null);
                    payee.setRecurringPayment(null);
                }
                this.payee = payee;
                this.startRequest(new BillPayPayeeUpdateInfoObj(this.payee));
            }
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        // The inflated view is kept in rootView, which onActivityCreated tints in mode 1.
        return this.rootView = layoutInflater.inflate(R.layout.bill_pay_automatic_payment_fragment, viewGroup, false);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The open editor's id must be copied before commitPendingEdit resets focusedLayoutId to
        // -1. onResume and onSaveInstanceState both use this copy.
        this.pausedEditorId = this.focusedLayoutId;
        this.commitPendingEdit();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // All rows are redrawn first, and the saved editor is reopened afterwards, so the rebind
        // cannot overwrite the editor's MoneyControl state or its row listener. Only the two
        // amount editors are reopened; a saved memo id restores focusedLayoutId but does not
        // reopen the memo field.
        this.updateAllRows();
        final int pausedEditorId = this.pausedEditorId;
        if (-1 != pausedEditorId) {
            this.focusedLayoutId = pausedEditorId;
            this.pausedEditorId = -1;
            if (pausedEditorId == R.id.auto_pay_amount_layout || pausedEditorId == R.id.auto_pay_pridalia_diff_last_payment_layout) {
                this.openEditor(pausedEditorId);
            }
        }
    }

    @Override
    public final void onSaveInstanceState(final Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putBoolean("HAS_USE_EBILL_OPTION", this.hasEbillOption);
        // Saves the rule, the flags and pausedEditorId under the keys onActivityCreated reads
        // back. RULE_CACHE is written only with the eBill option, which matches when the cache
        // exists.
        bundle.putParcelable("KEY_PAYMENT_RULE", this.paymentRuleViewModel.paymentRule);
        bundle.putBoolean("ON_GOING_REQUEST", this.requestInFlight);
        bundle.putBoolean("HAS_BUSINESS_DATES", this.hasBusinessDates);
        if (this.hasEbillOption) {
            bundle.putParcelable("RULE_CACHE", this.ruleCache.rule);
        }
        bundle.putInt("EDITOR_MODE", this.editorMode);
        bundle.putBoolean("ADD_RULE_TO_LIST", this.addRuleToList);
        bundle.putBoolean("ENABLE_UPDATE", this.updateEnabled);
        bundle.putInt("ACTIVE_EDITOR_ID_ON_PAUSE", this.pausedEditorId);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limit when onConfirmationEvent can be
        // delivered.
        Utils.getInstance().register(this);
    }

    @Override
    public final void onStop() {
        Utils.getInstance().unregister(this);
        // A shown DatePickerFragment has its listener cleared while this fragment is stopped.
        // updateAllRows attaches a new BillPayDateChangedListener on the next redraw.
        this.dismissRuleDialog();
        final DatePickerFragment datePickerFragment = (DatePickerFragment)this.getFragmentManager().findFragmentByTag(DatePickerFragment.class.getSimpleName());
        if (datePickerFragment != null) {
            datePickerFragment.dateListener = null;
        }
        super.onStop();
    }

    public final void updateAllRows() {
        // Redraws every row from paymentRuleViewModel in screen order. It finishes the host
        // instead when payeeSummary or the view model is missing, which happens when
        // onActivityCreated had no payee.
        if (this.payeeSummary == null || this.paymentRuleViewModel == null) {
            this.finishHost();
            return;
        }
        ((TextView)this.findViewByIdSafe(R.id.bill_pay_payee_header_text)).setText(this.payeeSummary.getName());
        // The eBill selector appears only with the eBill option while creating a rule. It selects
        // the radio that matches the current rule type.
        if (this.hasEbillOption && BillPayAutomaticPaymentFragment.EDITABLE_MODE == this.editorMode) {
            final View viewByIdSafe = this.findViewByIdSafe(R.id.auto_pay_use_ebill_selector_layout);
            if (viewByIdSafe != null) {
                final RadioGroup radioGroup = (RadioGroup)viewByIdSafe.findViewById(R.id.use_ebill_selector);
                if (radioGroup != null) {
                    radioGroup.setOnCheckedChangeListener(this.ebillSelectorListener);
                    if (PaymentRule.RuleType.AUTOMATIC == this.paymentRuleViewModel.getRuleType()) {
                        radioGroup.check(R.id.radio_use_ebill);
                    }
                    else {
                        radioGroup.check(R.id.radio_specify);
                    }
                    viewByIdSafe.setVisibility(View.VISIBLE);
                }
            }
        }
        else {
            this.hideRow(R.id.auto_pay_use_ebill_selector_layout);
        }
        this.updatePayFromRow();
        // For recurring rules the amount is edited inline: the row's RowClickListener opens the
        // MoneyControl editor rather than a separate screen. In mode 1 it is a read-only row.
        if (PaymentRule.RuleType.RECURRING == this.paymentRuleViewModel.getRuleType()) {
            final String amountText = this.paymentRuleViewModel.recurringRuleViewModel.getPaymentAmountText();
            if (BillPayAutomaticPaymentFragment.EDITABLE_MODE == this.editorMode) {
                this.bindClickableRow(R.id.auto_pay_amount_layout, R.string.bill_pay_automatic_payment_amount_label, amountText, new RowClickListener(R.id.auto_pay_amount_layout));
            }
            else {
                this.bindReadOnlyRow(amountText, R.id.auto_pay_amount_layout, false, R.string.bill_pay_automatic_payment_amount_label);
            }
        }
        else {
            final BillPayAutomaticRuleViewModel automaticViewModel = this.paymentRuleViewModel.automaticRuleViewModel;
            // The pay action is parsed once from the rule's PaymentAction string with valueOf and
            // cached in payAction. An empty or unknown name leaves it null, so parsing is tried
            // again on the next redraw.
            if (automaticViewModel.payAction == null) {
                final PaymentAction paymentAction = automaticViewModel.automaticRule.getPaymentAction();
                String action = null;
                if (paymentAction != null) {
                    action = paymentAction.getAction();
                }
                BillPayAutomaticRuleViewModel.EBillAutomaticPayActionEnum ebillAutomaticPayActionEnum;
                if (!TextUtils.isEmpty(action)) {
                    try {
                        ebillAutomaticPayActionEnum = BillPayAutomaticRuleViewModel.EBillAutomaticPayActionEnum.valueOf(action);
                    }
                    catch (IllegalArgumentException | NullPointerException ex) {
                        ebillAutomaticPayActionEnum = null;
                    }
                }
                else {
                    ebillAutomaticPayActionEnum = null;
                }
                automaticViewModel.payAction = ebillAutomaticPayActionEnum;
            }
            String amountText;
            // A PAY_FIXED action with a fixed amount shows that amount formatted. Any other
            // action, or PAY_FIXED without an amount, shows the action's own label. With no
            // action, the text is the custom-payment label only when a customized automatic
            // payment exists; otherwise it is null.
            if (automaticViewModel.payAction != null) {
                if (BillPayAutomaticRuleViewModel.EBillAutomaticPayActionEnum.PAY_FIXED == automaticViewModel.payAction) {
                    automaticViewModel.ensurePaymentActionViewModel();
                    final String fixedAmount = automaticViewModel.paymentActionViewModel.getFixedAmount();
                    if (!TextUtils.isEmpty(fixedAmount)) {
                        amountText = AmountFormatter.formatAmount(fixedAmount);
                    }
                    else {
                        amountText = null;
                    }
                }
                else {
                    amountText = null;
                }
                if (TextUtils.isEmpty(amountText)) {
                    amountText = Utils.getStringResource(automaticViewModel.payAction.getStringResId());
                }
            }
            else {
                automaticViewModel.ensurePaymentActionViewModel();
                amountText = (automaticViewModel.paymentActionViewModel.paymentAction.getCustomizedAutomaticPayment() != null) ? Utils.getStringResource(R.string.automatic_payment_custom_payment_action) : null;
            }
            if (BillPayAutomaticPaymentFragment.EDITABLE_MODE == this.editorMode) {
                this.bindClickableRow(R.id.auto_pay_amount_layout, R.string.bill_pay_automatic_payment_amount_label, amountText, this.amountClickListener);
            }
            else {
                this.bindReadOnlyRow(amountText, R.id.auto_pay_amount_layout, false, R.string.bill_pay_automatic_payment_amount_label);
            }
        }
        this.updateLastPaymentRow();
        // The payment date row exists only for automatic rules. Pay-when-bill-arrives takes
        // priority over the day count, 0 days shows the due-date label, and for example 3 days
        // shows getDaysBeforeDueDateText("3").
        if (PaymentRule.RuleType.AUTOMATIC == this.paymentRuleViewModel.getRuleType()) {
            final BillPayAutomaticRuleViewModel automaticViewModel = this.paymentRuleViewModel.automaticRuleViewModel;
            String paymentDateText;
            if (automaticViewModel.automaticRule.isPayWhenBillArrives()) {
                paymentDateText = Utils.getStringResource(R.string.bill_pay_payment_date_option_bill_arrival);
            }
            else if (automaticViewModel.automaticRule.getDaysBeforeDueDate() == 0) {
                paymentDateText = Utils.getStringResource(R.string.bill_pay_payment_date_option_due);
            }
            else {
                paymentDateText = BillPayAutomaticRuleViewModel.getDaysBeforeDueDateText(Integer.toString(automaticViewModel.automaticRule.getDaysBeforeDueDate()));
            }
            if (BillPayAutomaticPaymentFragment.EDITABLE_MODE == this.editorMode) {
                this.bindClickableRow(R.id.auto_pay_payment_date_layout, R.string.bill_pay_automatic_payment_payment_date_label, paymentDateText, this.paymentDateClickListener);
            }
            else {
                this.bindReadOnlyRow(paymentDateText, R.id.auto_pay_payment_date_layout, false, R.string.bill_pay_automatic_payment_payment_date_label);
            }
        }
        else {
            this.hideRow(R.id.auto_pay_payment_date_layout);
        }
        // The divider is shown only for recurring rules, whose frequency, start and until rows
        // follow it.
        final View dividerLine = this.findViewByIdSafe(R.id.recurring_payment_divider_line);
        if (dividerLine != null) {
            if (PaymentRule.RuleType.RECURRING == this.paymentRuleViewModel.getRuleType()) {
                dividerLine.setVisibility(View.VISIBLE);
            }
            else {
                dividerLine.setVisibility(View.GONE);
            }
        }
        this.updateFrequencyRow();
        this.updateStartOnRow();
        // The until text is the formatted end date when one is set. Otherwise it is the plural
        // payment-count string, where for example 12 payments passes 12 as both the count and the
        // format argument, or the AUTO_PAY_I_CANCEL label when the count is 0 or less.
        if (PaymentRule.RuleType.RECURRING == this.paymentRuleViewModel.getRuleType()) {
            final BillPayRecurringRuleViewModel recurringViewModel = this.paymentRuleViewModel.recurringRuleViewModel;
            recurringViewModel.getEndDate();
            String endDateText;
            if (recurringViewModel.endDate != null) {
                endDateText = DateFormatter.format(DateFormatter.getDateFormat(Utils.appContext, "EEE, MMM d"), recurringViewModel.endDate);
            }
            else {
                endDateText = null;
            }
            String untilText = endDateText;
            if (TextUtils.isEmpty(endDateText)) {
                final int numberOfPayments = recurringViewModel.recurringRule.getNumberOfPayments();
                String paymentCountText;
                if (numberOfPayments > 0) {
                    paymentCountText = Utils.getQuantityString(R.plurals.bill_pay_automatic_payment_end_configuration_no_of_payments_value, numberOfPayments, numberOfPayments);
                }
                else {
                    paymentCountText = Utils.getStringResource(BillPayRecurringRuleViewModel.RecurringRuleUntilEnum.AUTO_PAY_I_CANCEL.getStringResId());
                }
                untilText = paymentCountText;
            }
            if (BillPayAutomaticPaymentFragment.EDITABLE_MODE == this.editorMode) {
                this.bindClickableRow(R.id.auto_pay_until_layout, R.string.bill_pay_automatic_payment_until_label, untilText, this.untilClickListener);
            }
            else {
                this.bindReadOnlyRow(untilText, R.id.auto_pay_until_layout, false, R.string.bill_pay_automatic_payment_until_label);
            }
        }
        else {
            this.hideRow(R.id.auto_pay_until_layout);
        }
        final View emailRow = this.findViewByIdSafe(R.id.auto_pay_pridalia_email_layout);
        if (emailRow != null) {
            boolean showEmailRow;
            // The email row needs config support and a user email. In that case showEmailRow is always true
            // and the row shows. The "no email" label appears only when no option is enabled.
            if (Boolean.TRUE.equals(AppConfigProvider.getBillPayConfig().supportsEditablePaymentRuleEmail())) {
                if (!TextUtils.isEmpty(SessionManager.getInstance().userEmail)) {
                    final boolean whenScheduled = this.paymentRuleViewModel.isEmailOptionEnabled(BillPayPaymentRuleViewModel.SendEmailOption.WHEN_PAYMENT_SCHEDULED);
                    setEmailOptionVisibility(R.id.auto_pay_when_payment_schedule, emailRow, whenScheduled);
                    final boolean whenSent = this.paymentRuleViewModel.isEmailOptionEnabled(BillPayPaymentRuleViewModel.SendEmailOption.WHEN_PAYMENT_SENT);
                    setEmailOptionVisibility(R.id.auto_pay_when_payment_sent, emailRow, whenSent);
                    final boolean beforeLastPayment = this.paymentRuleViewModel.isEmailOptionEnabled(BillPayPaymentRuleViewModel.SendEmailOption.BEFORE_LAST_PAYMENT);
                    setEmailOptionVisibility(R.id.auto_pay_before_last_payment, emailRow, beforeLastPayment);
                    final boolean anyOptionShown = whenScheduled | whenSent | beforeLastPayment;
                    final boolean noOptionShown = !anyOptionShown;
                    setEmailOptionVisibility(R.id.auto_pay_no_email, emailRow, noOptionShown);
                    showEmailRow = (anyOptionShown | noOptionShown);
                    emailRow.setVisibility(View.VISIBLE);
                    // Tapping the email row opens the email screen only in editable mode; in mode
                    // 1 the row is tinted and not clickable.
                    if (BillPayAutomaticPaymentFragment.EDITABLE_MODE == this.editorMode) {
                        emailRow.setOnClickListener(this.emailClickListener);
                        emailRow.setClickable(true);
                    }
                    else {
                        emailRow.setOnClickListener(null);
                        emailRow.setClickable(false);
                        emailRow.setBackgroundColor(this.notEditableColor);
                    }
                }
                else {
                    showEmailRow = false;
                }
            }
            else {
                showEmailRow = false;
            }
            if (!showEmailRow) {
                emailRow.setVisibility(View.GONE);
            }
        }
        this.updateMemoRow();
        // The setup and delete buttons are opposites: mode 1 shows delete and hides setup, and
        // every other mode does the reverse.
        this.updateSetupButton();
        final Button button = (Button)this.findViewByIdSafe(R.id.auto_pay_delete_button);
        if (button != null) {
            if (1 == this.editorMode) {
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(this.deleteClickListener);
            }
            else {
                button.setVisibility(View.GONE);
            }
        }
        // A date picker that survived recreation gets a listener bound to this instance, replacing
        // the one onStop cleared.
        final DatePickerFragment datePickerFragment = (DatePickerFragment)this.getFragmentManager().findFragmentByTag(DatePickerFragment.class.getSimpleName());
        if (datePickerFragment != null) {
            datePickerFragment.dateListener = new BillPayDateChangedListener(this);
        }
    }

    /**
     * Opens the inline amount editor on row rowId, bounded from 0 to the configured maximum. Any row
     * other than the amount row is treated as the last payment. Automatic rules start with no
     * amount.
     */
    public final void openEditor(final int rowId) {
        final View viewByIdSafe = this.findViewByIdSafe(rowId);
        if (viewByIdSafe != null) {
            String amountText = null;
            if (PaymentRule.RuleType.RECURRING == this.paymentRuleViewModel.getRuleType()) {
                if (R.id.auto_pay_amount_layout == rowId) {
                    amountText = this.paymentRuleViewModel.recurringRuleViewModel.getPaymentAmountText();
                }
                else {
                    amountText = this.paymentRuleViewModel.recurringRuleViewModel.getFinalPaymentAmountText();
                }
            }
            // focusedLayoutId marks this row as the open editor, for commitPendingEdit and
            // focusAmountInput.
            this.focusedLayoutId = rowId;
            viewByIdSafe.setVisibility(View.VISIBLE);
            ((TextView)viewByIdSafe.findViewById(R.id.auto_pay_value)).setVisibility(View.GONE);
            final MoneyControl moneyControl = (MoneyControl)viewByIdSafe.findViewById(R.id.auto_pay_amount);
            moneyControl.setVisibility(View.VISIBLE);
            moneyControl.setMinMaxFilter("0", AppConfigProvider.getMaximumAmount());
            moneyControl.setAmount(amountText);
            moneyControl.requestFocus();
            // One EditorListener handles Done, keyboard dismissal, focus loss, touch and row taps.
            // commitPendingEdit later removes its MoneyControl hooks and replaces the row click
            // with a RowClickListener.
            final EditorListener onEditorActionListener = this.new EditorListener();
            moneyControl.setOnEditorActionListener(onEditorActionListener);
            moneyControl.setKeyBoardDismissListener(onEditorActionListener);
            moneyControl.setOnFocusChangeListener(onEditorActionListener);
            ((InputMethodManager)this.getActivity().getSystemService("input_method")).showSoftInput(moneyControl, 0);
            moneyControl.setViewTouchListener(onEditorActionListener);
            viewByIdSafe.setOnClickListener(onEditorActionListener);
        }
    }

    public final void showRuleDialog(final View contentView) {
        // One PickerDialog is created lazily and reused. Each call swaps its content, so the
        // account and frequency pickers share it and dismissRuleDialog closes whichever one is
        // showing.
        if (this.ruleDialog == null) {
            this.ruleDialog = new PickerDialog(this.getActivity());
        }
        this.ruleDialog.setContentView(contentView);
        this.ruleDialog.show();
    }

    static {
        // Mode 1, set in onActivityCreated, is the only other value editorMode takes here.
        EDITABLE_MODE = 0;
    }

    // Restores the previous text whenever the memo becomes invalid
    public static final class RevertingTextWatcher implements TextWatcher
    {
        public final EditText editText;
        public String previousText;

        public RevertingTextWatcher(final TextInputEditText editText) {
            super();
            this.editText = editText;
        }

        @Override
        public final void afterTextChanged(final Editable editable) {
            final String string = editable.toString();
            // Empty text is always accepted. For rejected text, the watcher removes itself before
            // restoring, so the restore does not trigger another check, and appending after
            // clearing leaves the cursor after the restored text. For example, "Rent" followed by
            // a keystroke that isValidMemo rejects goes back to "Rent".
            if (!TextUtils.isEmpty(string) && !AppConfigProvider.isValidMemo(string)) {
                this.editText.removeTextChangedListener(this);
                this.editText.setText("");
                this.editText.append(this.previousText);
                this.editText.addTextChangedListener(this);
            }
        }

        @Override
        public final void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
            // Records the text before each change; this is what afterTextChanged restores.
            this.previousText = charSequence.toString();
        }

        @Override
        public final void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
        }
    }

    public final class RuleCache
    {
        /**
         * Holds one rule at a time, possibly null. ebillSelectorListener swaps it with the rule
         * being replaced.
         */
        public PaymentRule rule;

        public RuleCache(final PaymentRule rule) {
            super();
            this.rule = rule;
        }
    }

    public final class RowClickListener implements View.OnClickListener
    {
        /**
         * Holds the fragment only weakly, so a listener left on a view does not keep the fragment
         * reachable. Once the fragment is collected, a click does nothing.
         */
        public final WeakReference<BillPayAutomaticPaymentFragment> fragmentRef;
        public final int layoutId;

        public RowClickListener(final int layoutId) {
            super();
            this.fragmentRef = new WeakReference<BillPayAutomaticPaymentFragment>(BillPayAutomaticPaymentFragment.this);
            this.layoutId = layoutId;
        }

        @Override
        public void onClick(final View view) {
            final BillPayAutomaticPaymentFragment billPayAutomaticPaymentFragment = this.fragmentRef.get();
            if (billPayAutomaticPaymentFragment != null) {
                // Commits any other open editor first, so only one inline editor is active at a
                // time.
                billPayAutomaticPaymentFragment.commitPendingEdit();
                billPayAutomaticPaymentFragment.openEditor(this.layoutId);
            }
        }
    }

    public final class EditorListener implements TextView.OnEditorActionListener, EditorFocusListener, View.OnFocusChangeListener, View.OnClickListener, EditorDismissListener
    {
        /**
         * Each callback goes through the weak reference and does nothing once the fragment is
         * gone.
         */
        public WeakReference<BillPayAutomaticPaymentFragment> fragmentRef;

        public EditorListener() {
            super();
            this.fragmentRef = new WeakReference<BillPayAutomaticPaymentFragment>(BillPayAutomaticPaymentFragment.this);
        }

        @Override
        public final boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent keyEvent) {
            final BillPayAutomaticPaymentFragment billPayAutomaticPaymentFragment = this.fragmentRef.get();
            if (billPayAutomaticPaymentFragment != null && EditorInfo.IME_ACTION_DONE == actionId) {
                billPayAutomaticPaymentFragment.commitPendingEdit();
            }
            // Returning false leaves the Done action unconsumed, so the default handling still
            // runs after the commit.
            return false;
        }

        @Override
        public final void onFocusChange(final View view, final boolean hasFocus) {
            final BillPayAutomaticPaymentFragment billPayAutomaticPaymentFragment = this.fragmentRef.get();
            // Losing focus commits the edit, so tapping elsewhere saves the typed amount or memo.
            if (billPayAutomaticPaymentFragment != null && !hasFocus) {
                billPayAutomaticPaymentFragment.commitPendingEdit();
            }
        }

        @Override
        public final void onEditorFocused() {
            // Getting focus, and a tap handled by onClick below, only show the keyboard again;
            // nothing is committed.
            final BillPayAutomaticPaymentFragment billPayAutomaticPaymentFragment = this.fragmentRef.get();
            if (billPayAutomaticPaymentFragment != null) {
                BillPayAutomaticPaymentFragment.focusAmountInput(billPayAutomaticPaymentFragment);
            }
        }

        @Override
        public void onClick(final View view) {
            final BillPayAutomaticPaymentFragment billPayAutomaticPaymentFragment = this.fragmentRef.get();
            if (billPayAutomaticPaymentFragment != null) {
                BillPayAutomaticPaymentFragment.focusAmountInput(billPayAutomaticPaymentFragment);
            }
        }

        @Override
        public final void onEditorDismissed() {
            final BillPayAutomaticPaymentFragment billPayAutomaticPaymentFragment = this.fragmentRef.get();
            if (billPayAutomaticPaymentFragment != null) {
                billPayAutomaticPaymentFragment.commitPendingEdit();
            }
        }
    }
}
