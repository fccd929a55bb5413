package app.common;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.banking.bankinglibrary.model.JSON.userConfiguration.BillPayConfiguration;
import com.banking.bankinglibrary.model.beans.ExpeditedCheckPaymentAddress;
import com.banking.bankinglibrary.model.datacontainer.BillPayPayeeDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BillPayUnpaidBillsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.EBillsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.PayeeDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ScheduledBillDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.EBillEnrollmentDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.ExpeditedPaymentOptionsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.PaymentRulesDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.PaymentRule;
import com.banking.bankinglibrary.model.datacontainer.eBill.EBill;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import app.bridge.util.ServiceLocator;
import session.SessionManager;

/**
 * Bill pay data and rules in one place: the bill pay containers the session holds (payees, eBills,
 * scheduled payments, payment rules, expedited options), the payee being worked on, the US states
 * of payee addresses, and the amount and memo checks of the payment forms.
 */
public final class AppConfigProvider {

    private static final AppConfigProvider INSTANCE = new AppConfigProvider();

    /** Smallest and largest payment amount a form accepts. */
    private static final String MINIMUM_AMOUNT = "0.01";
    private static final String MAXIMUM_AMOUNT = "99999.99";

    /** Digits with at most two decimals, as typed into an amount field ("$" and "," allowed). */
    private static final Pattern AMOUNT_INPUT = Pattern.compile("^\\d*(\\.\\d{0,2})?$");
    /** Memo text the bill pay service accepts. */
    private static final Pattern MEMO = Pattern.compile("^[A-Za-z0-9 .,'&#/\\-]{0,40}$");

    private static final Map<String, String> STATES = new LinkedHashMap<>();

    private Payee currentPayee;

    static {
        String[] states = {
                "AL", "Alabama", "AK", "Alaska", "AZ", "Arizona", "AR", "Arkansas", "CA", "California",
                "CO", "Colorado", "CT", "Connecticut", "DE", "Delaware", "DC", "District of Columbia",
                "FL", "Florida", "GA", "Georgia", "HI", "Hawaii", "ID", "Idaho", "IL", "Illinois",
                "IN", "Indiana", "IA", "Iowa", "KS", "Kansas", "KY", "Kentucky", "LA", "Louisiana",
                "ME", "Maine", "MD", "Maryland", "MA", "Massachusetts", "MI", "Michigan", "MN", "Minnesota",
                "MS", "Mississippi", "MO", "Missouri", "MT", "Montana", "NE", "Nebraska", "NV", "Nevada",
                "NH", "New Hampshire", "NJ", "New Jersey", "NM", "New Mexico", "NY", "New York",
                "NC", "North Carolina", "ND", "North Dakota", "OH", "Ohio", "OK", "Oklahoma", "OR", "Oregon",
                "PA", "Pennsylvania", "RI", "Rhode Island", "SC", "South Carolina", "SD", "South Dakota",
                "TN", "Tennessee", "TX", "Texas", "UT", "Utah", "VT", "Vermont", "VA", "Virginia",
                "WA", "Washington", "WV", "West Virginia", "WI", "Wisconsin", "WY", "Wyoming"};
        for (int i = 0; i < states.length; i += 2) {
            STATES.put(states[i], states[i + 1]);
        }
    }

    private AppConfigProvider() {
    }

    public static AppConfigProvider getInstance() {
        return INSTANCE;
    }

    /** The payee the bill-pay service last answered with (1083, 1088), else the one set here. */
    public Payee getPayee() {
        BillPayPayeeDataContainer answered = getBillPayPayeeContainer();
        return answered != null && answered.getPayee() != null ? answered.getPayee() : currentPayee;
    }

    // ---- configuration

    /** The bill pay configuration; an empty one (every option off) while none is loaded. */
    public static BillPayConfiguration getConfig() {
        BillPayConfiguration configuration = ServiceLocator.getConfiguration(BillPayConfiguration.class);
        return configuration != null ? configuration : new BillPayConfiguration();
    }

    public static BillPayConfiguration getBillPayConfig() { return getConfig(); }

    public static BillPayConfiguration getConfiguration() { return getConfig(); }

    public static boolean isBillPayEnabled() {
        BillPayConfiguration configuration = ServiceLocator.getConfiguration(BillPayConfiguration.class);
        return configuration != null && !configuration.isShutOffSwitch();
    }

    /** Payments follow payment rules once the rules were loaded for this session. */
    public static boolean usesPaymentRules() {
        return getPaymentRulesDataContainer() != null;
    }

    // ---- session containers

    private static <T> T container(Class<T> type) {
        return SessionManager.getInstance().getDataContainer(type.getName());
    }

    private static void drop(Class<?> type) {
        SessionManager.getInstance().removeDataContainer(type.getName());
    }

    /** The payee list for list screens; the single-payee result for the payee edit result. */
    @SuppressWarnings("unchecked")
    public static <T> T getPayeeDataContainer() {
        Object payees = container(PayeeDataContainer.class);
        return (T) (payees != null ? payees : container(BillPayPayeeDataContainer.class));
    }

    public static BillPayPayeeDataContainer getBillPayPayeeContainer() { return container(BillPayPayeeDataContainer.class); }

    public static BillPayPayeeDataContainer getPayeeData() { return getBillPayPayeeContainer(); }

    public static BillPayUnpaidBillsDataContainer getEBillContainer() { return container(BillPayUnpaidBillsDataContainer.class); }

    public static BillPayUnpaidBillsDataContainer getUnpaidBillsDataContainer() { return getEBillContainer(); }

    public static EBillsDataContainer getEBills() { return container(EBillsDataContainer.class); }

    public static EBillEnrollmentDataContainer getEBillEnrollmentDataContainer() { return container(EBillEnrollmentDataContainer.class); }

    public static EBillEnrollmentDataContainer getBillPayData() { return getEBillEnrollmentDataContainer(); }

    public static ScheduledBillDataContainer getScheduledBillData() { return container(ScheduledBillDataContainer.class); }

    public static PaymentRulesDataContainer getPaymentRulesDataContainer() { return container(PaymentRulesDataContainer.class); }

    public static PaymentRulesDataContainer getPaymentRulesContainer() { return getPaymentRulesDataContainer(); }

    public static PaymentRulesDataContainer getPaymentRules() { return getPaymentRulesDataContainer(); }

    public static ExpeditedPaymentOptionsDataContainer getExpeditedOptions() { return container(ExpeditedPaymentOptionsDataContainer.class); }

    /** The bill-pay service offers the signed-in user expedited payments (its answer to 1029). */
    public static boolean isExpeditedEligible() {
        return SessionManager.getInstance().expeditedPaymentEligible;
    }

    /** Check payment address the service gave for the payee's expedited payment. */
    public static ExpeditedCheckPaymentAddress getCheckAddress(String payeeId) {
        return BillPayDataStore.getExpeditedCheckAddress(payeeId);
    }

    /** Stale bill pay data is dropped so the next screen asks the service again. */
    /** After a new payment: cached bills and options are dropped, the scheduled list is reloaded. */
    public static void clearCache() {
        invalidateScheduledBills();
        drop(BillPayUnpaidBillsDataContainer.class);
        drop(ExpeditedPaymentOptionsDataContainer.class);
    }

    public static void clearCachedRules() { drop(PaymentRulesDataContainer.class); }

    /** Marks the scheduled payments out of date; the scheduled list reloads them when shown. */
    public static void invalidateScheduledBills() {
        ScheduledBillDataContainer scheduled = getScheduledBillData();
        if (scheduled != null) {
            scheduled.invalidate(true);
        }
    }

    /** A payment was added, changed or cancelled: scheduled and unpaid bills are out of date. */
    public static void notifyPaymentChanged() {
        drop(ScheduledBillDataContainer.class);
        drop(BillPayUnpaidBillsDataContainer.class);
    }

    // ---- eBills

    public static EBill getEBill(String payeeId) {
        BillPayUnpaidBillsDataContainer unpaid = getEBillContainer();
        if (unpaid == null || payeeId == null) {
            return null;
        }
        for (EBill bill : unpaid.geteBills()) {
            if (payeeId.equals(bill.getPayeeId())) {
                return bill;
            }
        }
        return null;
    }

    public static void clearEBill(String payeeId) {
        BillPayUnpaidBillsDataContainer unpaid = getEBillContainer();
        if (unpaid != null) {
            removeForPayee(unpaid.geteBills(), payeeId);
        }
    }

    public static void clearEBillsForPayee(String payeeId) {
        clearEBill(payeeId);
        EBillsDataContainer eBills = getEBills();
        if (eBills != null) {
            removeForPayee(eBills.geteBills(), payeeId);
        }
    }

    public static void clearPendingEBills() { drop(EBillsDataContainer.class); }

    private static void removeForPayee(List<EBill> bills, String payeeId) {
        for (Iterator<EBill> it = bills.iterator(); it.hasNext(); ) {
            EBill bill = it.next();
            if (payeeId != null && payeeId.equals(bill.getPayeeId())) {
                it.remove();
            }
        }
    }

    // ---- payees

    public static Payee getPayee(String payeeId) {
        PayeeDataContainer payees = container(PayeeDataContainer.class);
        if (payees != null && payeeId != null) {
            for (Payee payee : payees.getUnfilteredPayees()) {
                if (payeeId.equals(payee.getPayeeId())) {
                    return payee;
                }
            }
        }
        Payee current = INSTANCE.currentPayee;
        return current != null && payeeId != null && payeeId.equals(current.getPayeeId()) ? current : null;
    }

    public static Payee findPayee(String payeeId) { return getPayee(payeeId); }

    public static Payee getPayeeById(String payeeId) { return getPayee(payeeId); }

    public static void setPayee(Payee payee) { INSTANCE.currentPayee = payee; }

    public static void setCurrentPayee(Payee payee) { setPayee(payee); }

    // ---- payment rules

    public static PaymentRule newAutomaticRule() { return new PaymentRule(PaymentRule.RuleType.AUTOMATIC); }

    public static PaymentRule newRecurringRule() { return new PaymentRule(PaymentRule.RuleType.RECURRING); }

    // ---- amounts and text

    public static String getMinimumAmount() { return MINIMUM_AMOUNT; }

    public static String getMaximumAmount() { return MAXIMUM_AMOUNT; }

    public static String getMaxAmount() { return MAXIMUM_AMOUNT; }

    /** True for an amount between the minimum and the maximum payment ("$1,250.00" is read as 1250). */
    public static boolean isValidAmount(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return false;
        }
        try {
            double value = Double.parseDouble(amount.replace("$", "").replace(",", "").trim());
            return value >= Double.parseDouble(MINIMUM_AMOUNT) && value <= Double.parseDouble(MAXIMUM_AMOUNT);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** True while what is typed can still become an amount: digits and at most two decimals. */
    public static boolean isValidInput(String input) {
        return input != null && AMOUNT_INPUT.matcher(input.replace("$", "").replace(",", "")).matches();
    }

    public static boolean isValidMemo(String memo) {
        return memo != null && MEMO.matcher(memo).matches();
    }

    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
    }

    // ---- states

    /** US states and DC, by postal code. */
    public static Map<String, String> getStates() { return STATES; }

    public static String getStateName(String code) {
        if (code == null) {
            return null;
        }
        String name = STATES.get(code.toUpperCase());
        return name != null ? name : code;
    }

    public static String getStateCode(String name) {
        if (name == null) {
            return null;
        }
        for (Map.Entry<String, String> entry : STATES.entrySet()) {
            if (entry.getValue().equalsIgnoreCase(name) || entry.getKey().equalsIgnoreCase(name)) {
                return entry.getKey();
            }
        }
        return name;
    }
}
