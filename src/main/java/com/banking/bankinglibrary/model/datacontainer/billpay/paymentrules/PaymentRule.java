/*
 * Payment rule of a payee, mapped to XML with Simple XML and passed between Android components as
 * a Parcelable. It holds an AutomaticRule part, a RecurringRule part, or both. The type
 * constructor creates the matching part, and the shortcut setters create a part on demand. The
 * type is kept as text so it round-trips through XML, and getRuleType infers it from the parts
 * when that text is missing or unknown.
 */
package com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules;

import android.os.Parcelable;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** An automatic (e-bill) or recurring payment rule of a payee. */
@Root(name = "paymentRule", strict = false)
public class PaymentRule implements Parcelable {

    public enum RuleType { AUTOMATIC, RECURRING }

    @Element(name = "id", required = false) private String paymentRuleId;
    @Element(required = false) private String payeeId;
    @Element(required = false) private String accountId;
    @Element(required = false) private String accountName;
    @Element(required = false) private String accountNickname;
    /**
     * Holds the RuleType name as text. setRuleType and the type constructor write it, while
     * parsing may bring any string.
     */
    @Element(required = false) private String ruleType;
    @Element(required = false) private AutomaticRule automaticRule;
    @Element(required = false) private RecurringRule recurringRule;
    @Element(required = false) private boolean paymentSentAlert;
    @Element(required = false) private boolean paymentScheduledAlert;
    @Element(required = false) private boolean modelExpirationAlert;

    public PaymentRule() {
    }

    /**
     * Any type other than AUTOMATIC, including null, creates a RecurringRule; the type text is
     * stored first.
     */
    public PaymentRule(RuleType type) {
        setRuleType(type);
        if (type == RuleType.AUTOMATIC) {
            automaticRule = new AutomaticRule();
        } else {
            recurringRule = new RecurringRule();
        }
    }

    public String getPaymentRuleId() { return paymentRuleId; }
    public void setPaymentRuleId(String paymentRuleId) { this.paymentRuleId = paymentRuleId; }
    public String getPayeeId() { return payeeId; }
    public void setPayeeId(String payeeId) { this.payeeId = payeeId; }
    public String getAccountId() { return accountId; }
    public void setAccountId(String accountId) { this.accountId = accountId; }
    public String getAccountName() { return accountName; }
    public void setAccountName(String accountName) { this.accountName = accountName; }
    public String getAccountNickname() { return accountNickname; }
    public void setAccountNickname(String accountNickname) { this.accountNickname = accountNickname; }

    /**
     * Matching is exact and case-sensitive: "RECURRING" parses, while "recurring" or a null text
     * falls through to the inference. The inference gives AUTOMATIC whenever an automatic part
     * exists and RECURRING otherwise.
     */
    public RuleType getRuleType() {
        if (ruleType != null) {
            try {
                return RuleType.valueOf(ruleType);
            } catch (IllegalArgumentException ignored) {
            }
        }
        return automaticRule != null ? RuleType.AUTOMATIC : RuleType.RECURRING;
    }

    public void setRuleType(RuleType type) { this.ruleType = type == null ? null : type.name(); }
    public AutomaticRule getAutomaticRule() { return automaticRule; }
    public void setAutomaticRule(AutomaticRule automaticRule) { this.automaticRule = automaticRule; }
    public RecurringRule getRecurringRule() { return recurringRule; }
    public void setRecurringRule(RecurringRule recurringRule) { this.recurringRule = recurringRule; }

    /**
     * The read shortcuts return false, 0 or null when the matching part is absent, and they never
     * create it.
     */
    public boolean isPayWhenBillArrives() { return automaticRule != null && automaticRule.isPayWhenBillArrives(); }
    public int getDaysBeforeDueDate() { return automaticRule != null ? automaticRule.getDaysBeforeDueDate() : 0; }
    public int getNumberOfPayments() { return recurringRule != null ? recurringRule.getNumberOfPayments() : 0; }
    public String getEndDate() { return recurringRule != null ? recurringRule.getEndDate() : null; }

    /**
     * The write shortcuts create the matching part if needed, so setting a recurring value on an
     * automatic rule leaves both parts set. getRuleType then answers from the type text, or
     * AUTOMATIC when that text is missing.
     */
    public void setPayWhenBillArrives(boolean value) { automatic().setPayWhenBillArrives(value); }
    public void setDaysBeforeDueDate(int days) { automatic().setDaysBeforeDueDate(days); }
    public void setStartDate(String date) { recurring().setStartDate(date); }
    public void setEndDate(String date) { recurring().setEndDate(date); }
    public void setNumberOfPayments(int count) { recurring().setNumberOfPayments(count); }
    public void setFinalPaymentAmount(com.banking.bankinglibrary.model.datacontainer.common.Money amount) { recurring().setFinalPaymentAmount(amount); }

    private AutomaticRule automatic() {
        if (automaticRule == null) {
            automaticRule = new AutomaticRule();
        }
        return automaticRule;
    }

    private RecurringRule recurring() {
        if (recurringRule == null) {
            recurringRule = new RecurringRule();
        }
        return recurringRule;
    }

    public boolean isPaymentSentAlert() { return paymentSentAlert; }
    public void setIsPaymentSentAlert(boolean value) { this.paymentSentAlert = value; }
    public boolean isPaymentScheduledAlert() { return paymentScheduledAlert; }
    public void setIsPaymentScheduledAlert(boolean value) { this.paymentScheduledAlert = value; }
    public boolean isModelExpirationAlert() { return modelExpirationAlert; }
    public void setIsModelExpirationAlert(boolean value) { this.modelExpirationAlert = value; }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // Parcelling goes through XmlParcels in both directions, so its write and read must stay
        // paired for this class.
        com.banking.bankinglibrary.model.datacontainer.XmlParcels.write(this, dest);
    }

    /**
     * Android uses this Creator to rebuild rules, and arrays of them, from a parcel.
     */
    public static final Creator<PaymentRule> CREATOR = new Creator<PaymentRule>() {
        @Override
        public PaymentRule createFromParcel(android.os.Parcel in) {
            return com.banking.bankinglibrary.model.datacontainer.XmlParcels.read(in, PaymentRule.class);
        }

        @Override
        public PaymentRule[] newArray(int size) { return new PaymentRule[size]; }
    };
}
