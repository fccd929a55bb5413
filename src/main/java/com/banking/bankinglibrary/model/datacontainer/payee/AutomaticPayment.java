package com.banking.bankinglibrary.model.datacontainer.payee;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Automatic payment settings of a payee, sent with a payee update. */
@Root(name = "automaticPayment", strict = false)
public class AutomaticPayment implements Serializable {
    @Element(required = false) private String accountId;
    @Element(required = false) private String accountName;
    @Element(required = false) private String accountNickname;
    @Element(required = false) private PaymentAction paymentAction;
    @Element(required = false) private boolean payWhenBillArrives;
    @Element(required = false) private int daysBeforeDueDate;
    @Element(required = false) private String memo;

    public String getAccountId() { return accountId; }
    public void setAccountId(String accountId) { this.accountId = accountId; }
    public String getAccountName() { return accountName; }
    public void setAccountName(String accountName) { this.accountName = accountName; }
    public String getAccountNickname() { return accountNickname; }
    public void setAccountNickname(String accountNickname) { this.accountNickname = accountNickname; }
    public PaymentAction getPaymentAction() { return paymentAction; }
    public void setPaymentAction(PaymentAction paymentAction) { this.paymentAction = paymentAction; }
    public boolean isPayWhenBillArrives() { return payWhenBillArrives; }
    public void setPayWhenBillArrives(boolean payWhenBillArrives) { this.payWhenBillArrives = payWhenBillArrives; }
    public int getDaysBeforeDueDate() { return daysBeforeDueDate; }
    public void setDaysBeforeDueDate(int daysBeforeDueDate) { this.daysBeforeDueDate = daysBeforeDueDate; }
    public String getMemo() { return memo; }
    public void setMemo(String memo) { this.memo = memo; }
}
