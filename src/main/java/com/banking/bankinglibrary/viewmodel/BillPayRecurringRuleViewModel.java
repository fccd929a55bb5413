/*
 * Wraps the recurring (fixed schedule) part of a payment rule. init sets the frequency to one of
 * the enum's names, falling back to MONTHLY, writes it back to the rule and caches the display
 * amounts. Start and end dates are parsed lazily from the rule's "yyyy-MM-dd" strings and cached.
 * The next payment date and the default end date are both computed from the start date with
 * Calendar, and getSummaryText joins the frequency label with an end condition.
 */
package com.banking.bankinglibrary.viewmodel;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.PaymentRule;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.RecurringRule;
import com.banking.bankinglibrary.model.datacontainer.common.Money;
import com.banking.bankinglibrary.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.banking.datepicker.PaymentOption;

/** View state of a recurring (fixed schedule) payment rule. */
public class BillPayRecurringRuleViewModel {

    public enum RecurringRuleUntilEnum {
        AUTO_PAY_I_CANCEL(R.string.bill_pay_rule_until_cancel),
        AUTO_PAY_NUMBER_OF_PAYMENT(R.string.bill_pay_automatic_payment_end_configuration_no_of_payments),
        AUTO_PAY_END_DATE(R.string.bill_pay_summary_payment_rule_until_end_date);

        private final int stringResId;

        RecurringRuleUntilEnum(int stringResId) {
            this.stringResId = stringResId;
        }

        public int getStringResId() {
            return stringResId;
        }
    }

    /**
     * Each frequency gives the Calendar field and step that getNextPaymentDate adds; QUARTERLY
     * adds 3 months and BI_WEEKLY adds 2 weeks.
     */
    public enum RecurringRuleFrequencyEnum {
        WEEKLY(R.string.bill_pay_rule_frequency_weekly, Calendar.WEEK_OF_YEAR, 1),
        BI_WEEKLY(R.string.bill_pay_rule_frequency_bi_weekly, Calendar.WEEK_OF_YEAR, 2),
        MONTHLY(R.string.bill_pay_rule_frequency_monthly, Calendar.MONTH, 1),
        QUARTERLY(R.string.bill_pay_rule_frequency_quarterly, Calendar.MONTH, 3),
        SEMI_ANNUALLY(R.string.bill_pay_rule_frequency_semi_annually, Calendar.MONTH, 6),
        ANNUALLY(R.string.bill_pay_rule_frequency_annually, Calendar.YEAR, 1);

        private final int stringResId;
        public final int calendarField;
        public final int step;

        RecurringRuleFrequencyEnum(int stringResId, int calendarField, int step) {
            this.stringResId = stringResId;
            this.calendarField = calendarField;
            this.step = step;
        }

        public int getStringResId() {
            return stringResId;
        }

        /**
         * A fixed-size list backed by the values array, in declaration order.
         */
        public static List<RecurringRuleFrequencyEnum> getSelectableFrequencies() {
            return Arrays.asList(values());
        }

        /**
         * Matches constant names ignoring case, so "weekly" gives WEEKLY, while "biweekly", null
         * or any unknown text gives MONTHLY.
         */
        public static RecurringRuleFrequencyEnum from(String name) {
            if (name != null) {
                for (RecurringRuleFrequencyEnum value : values()) {
                    if (value.name().equalsIgnoreCase(name)) {
                        return value;
                    }
                }
            }
            return MONTHLY;
        }
    }

    private static final String RULE_DATE_FORMAT = "yyyy-MM-dd";

    public final PaymentRule paymentRule;
    public final RecurringRule recurringRule;
    public final RecurringRule rule;
    public RecurringRuleFrequencyEnum selectedFrequency;
    public Date startDate;
    public Date endDate;
    /**
     * Set once by init and not refreshed when the rule's amount changes later.
     */
    public String formattedPaymentAmount;
    /**
     * Holds the raw amount string; it is formatted only when read through
     * getFinalPaymentAmountText.
     */
    public String finalPaymentAmount;

    /**
     * Attaches a new RecurringRule to the given rule when it has none; a null paymentRule throws
     * NullPointerException.
     */
    public BillPayRecurringRuleViewModel(PaymentRule paymentRule) {
        this.paymentRule = paymentRule;
        if (paymentRule.getRecurringRule() == null) {
            paymentRule.setRecurringRule(new RecurringRule());
        }
        this.recurringRule = paymentRule.getRecurringRule();
        this.rule = this.recurringRule;
        init();
    }

    public BillPayRecurringRuleViewModel(RecurringRule recurringRule) {
        this.paymentRule = null;
        this.recurringRule = recurringRule != null ? recurringRule : new RecurringRule();
        this.rule = this.recurringRule;
        init();
    }

    /**
     * Writing the chosen name back means the rule stores a canonical value such as "MONTHLY" even
     * when it held "monthly" or nothing.
     */
    private void init() {
        selectedFrequency = RecurringRuleFrequencyEnum.from(recurringRule.getFrequency());
        recurringRule.setFrequency(selectedFrequency.name());
        if (recurringRule.getPaymentAmount() != null) {
            formattedPaymentAmount = Utils.formatCurrency(recurringRule.getPaymentAmount().getAmount());
        }
        if (recurringRule.getFinalPaymentAmount() != null) {
            finalPaymentAmount = recurringRule.getFinalPaymentAmount().getAmount();
        }
    }

    public final String getFrequencyText() {
        return Utils.getStringResource(selectedFrequency.getStringResId());
    }

    public final String getPaymentAmountText() {
        return formattedPaymentAmount == null ? "" : formattedPaymentAmount;
    }

    public final String getAmountText() {
        return getPaymentAmountText();
    }

    /**
     * Keeps the cached string and the rule in step; null clears both, and any other value is
     * stored with currency "USD".
     */
    public final void setFinalPaymentAmount(String amount) {
        finalPaymentAmount = amount;
        recurringRule.setFinalPaymentAmount(amount == null ? null : new Money(amount, "USD"));
    }

    public final String getFinalPaymentAmountText() {
        return finalPaymentAmount == null ? "" : Utils.formatCurrency(finalPaymentAmount);
    }

    /**
     * Only a successful parse is cached; while the rule has no valid start date, each call returns
     * a new current Date.
     */
    public final Date getStartDate() {
        if (startDate == null) {
            startDate = parse(recurringRule.getStartDate());
        }
        return startDate == null ? new Date() : startDate;
    }

    /**
     * Overwrites the cache from the rule and may set it to null.
     */
    public final void loadEndDate() {
        endDate = parse(recurringRule.getEndDate());
    }

    /**
     * Returns null when the rule has no parseable end date and retries the parse on every such
     * call.
     */
    public final Date getEndDate() {
        if (endDate == null) {
            loadEndDate();
        }
        return endDate;
    }

    /**
     * Calendar.add clamps the day of month, so a start on the 31st with MONTHLY lands on the last
     * day of a shorter following month.
     */
    public final Date getNextPaymentDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getStartDate());
        calendar.add(selectedFrequency.calendarField, selectedFrequency.step);
        return calendar.getTime();
    }

    /**
     * Always one year after the start, whatever the frequency.
     */
    public final Date getDefaultEndDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getStartDate());
        calendar.add(Calendar.YEAR, 1);
        return calendar.getTime();
    }

    public final String getEndDateLabel() {
        Date date = getEndDate();
        return date == null ? "" : new SimpleDateFormat("MMM dd, yyyy", Locale.US).format(date);
    }

    /**
     * Empty or null input gives the bare "number of payments" label; text that does not parse
     * picks the plural form for 0 while still showing that text.
     */
    public final String buildNumberOfPaymentsLabel(String numberOfPayments) {
        if (numberOfPayments == null || numberOfPayments.isEmpty()) {
            return Utils.getStringResource(RecurringRuleUntilEnum.AUTO_PAY_NUMBER_OF_PAYMENT.getStringResId());
        }
        int count;
        try {
            count = Integer.parseInt(numberOfPayments);
        } catch (NumberFormatException e) {
            count = 0;
        }
        return Utils.getQuantityString2(R.plurals.bill_pay_automatic_payment_end_configuration_no_of_payments_value, count, numberOfPayments);
    }

    public final String getSummaryText() {
        String until;
        if (recurringRule.getEndDate() != null && !recurringRule.getEndDate().isEmpty()) {
            until = getEndDateLabel();
        } else if (recurringRule.getNumberOfPayments() > 0) {
            until = Utils.getQuantityString2(R.plurals.bill_pay_automatic_payment_summary_end_no_of_payments_value,
                    recurringRule.getNumberOfPayments(), String.valueOf(recurringRule.getNumberOfPayments()));
        } else {
            until = Utils.getStringResource(RecurringRuleUntilEnum.AUTO_PAY_I_CANCEL.getStringResId());
        }
        return getFrequencyText() + ", " + until;
    }

    /**
     * Linear search by key; null options give null, and a null key throws NullPointerException
     * when the list has entries.
     */
    public static PaymentOption findOption(String key, ArrayList<PaymentOption> options) {
        if (options != null) {
            for (PaymentOption option : options) {
                if (key.equals(option.key)) {
                    return option;
                }
            }
        }
        return null;
    }

    /**
     * Null, empty or unparseable text gives null.
     */
    private static Date parse(String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        try {
            return new SimpleDateFormat(RULE_DATE_FORMAT, Locale.US).parse(value);
        } catch (ParseException e) {
            return null;
        }
    }
}
