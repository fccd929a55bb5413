/*
 * Adds the paying account's id, name and nickname to the inherited recurring rule, so one
 * recurringPayment element carries both. The @Order list sets the order in which Simple XML writes
 * the named elements, whatever order the fields are declared in.
 */
package com.banking.bankinglibrary.model.datacontainer.payee;

import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.RecurringRule;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * Recurring payment settings of a payee, sent with a payee update: the recurring rule plus the paying
 * account. The account elements are written first.
 */
@Root(name = "recurringPayment", strict = false)
@Order(elements = {"accountId", "accountName", "accountNickname", "paymentAmount", "finalPaymentAmount",
        "frequency", "startDate", "endDate", "numberOfPayments", "memo"})
public class RecurringPayment extends RecurringRule {
    // Each account field is optional: a missing element leaves it null on read, and a null field
    // is left out on write.
    @Element(required = false) private String accountId;
    @Element(required = false) private String accountName;
    @Element(required = false) private String accountNickname;

    public String getAccountId() { return accountId; }
    public void setAccountId(String accountId) { this.accountId = accountId; }
    public String getAccountName() { return accountName; }
    public void setAccountName(String accountName) { this.accountName = accountName; }
    public String getAccountNickname() { return accountNickname; }
    public void setAccountNickname(String accountNickname) { this.accountNickname = accountNickname; }
}
