package com.banking.bankinglibrary.model.datacontainer.payee;

import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.AutomaticRule;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * Automatic payment settings of a payee, sent with a payee update: the automatic rule plus the
 * paying account. The account elements are written first.
 */
@Root(name = "automaticPayment", strict = false)
@Order(elements = {"accountId", "accountName", "accountNickname", "paymentAction", "payWhenBillArrives",
        "daysBeforeDueDate", "memo"})
public class AutomaticPayment extends AutomaticRule {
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
