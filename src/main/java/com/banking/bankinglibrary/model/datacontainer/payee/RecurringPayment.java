package com.banking.bankinglibrary.model.datacontainer.payee;

import com.banking.bankinglibrary.model.datacontainer.common.Money;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Recurring payment settings of a payee, sent with a payee update. */
@Root(name = "recurringPayment", strict = false)
public class RecurringPayment implements Serializable {
    @Element(required = false) private String accountId;
    @Element(required = false) private String accountName;
    @Element(required = false) private String accountNickname;
    @Element(required = false) private Money paymentAmount;
    @Element(required = false) private Money finalPaymentAmount;
    @Element(required = false) private String frequency;
    @Element(required = false) private String startDate;
    @Element(required = false) private String endDate;
    @Element(required = false) private int numberOfPayments;
    @Element(required = false) private String memo;

    public String getAccountId() { return accountId; }
    public void setAccountId(String accountId) { this.accountId = accountId; }
    public String getAccountName() { return accountName; }
    public void setAccountName(String accountName) { this.accountName = accountName; }
    public String getAccountNickname() { return accountNickname; }
    public void setAccountNickname(String accountNickname) { this.accountNickname = accountNickname; }
    public Money getPaymentAmount() { return paymentAmount; }
    public void setPaymentAmount(Money paymentAmount) { this.paymentAmount = paymentAmount; }
    public Money getFinalPaymentAmount() { return finalPaymentAmount; }
    public void setFinalPaymentAmount(Money finalPaymentAmount) { this.finalPaymentAmount = finalPaymentAmount; }
    public String getFrequency() { return frequency; }
    public void setFrequency(String frequency) { this.frequency = frequency; }
    public String getStartDate() { return startDate; }
    public void setStartDate(String startDate) { this.startDate = startDate; }
    public String getEndDate() { return endDate; }
    public void setEndDate(String endDate) { this.endDate = endDate; }
    public int getNumberOfPayments() { return numberOfPayments; }
    public void setNumberOfPayments(int numberOfPayments) { this.numberOfPayments = numberOfPayments; }
    public String getMemo() { return memo; }
    public void setMemo(String memo) { this.memo = memo; }
}
