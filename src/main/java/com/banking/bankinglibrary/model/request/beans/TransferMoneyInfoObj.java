/*
 * Describes a transfer as transferMoney: amount, source and target accounts and FI customer ids,
 * transfer type, payment option, memo, user id and a retail TIN flag. The constructor turns a
 * transfer action code into the request type through requestTypeFor, so one class serves several
 * request types.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** A transfer between the customer's own accounts (request 1005, 1045 or 1065). */
@Root(name = "transferMoney", strict = false)
public class TransferMoneyInfoObj extends BaseInfoObj {
    /**
     * Every value here is a String written exactly as set; amount is not parsed, so the caller
     * must supply it in the right format.
     */
    @Element(required = false) private String amount;
    @Element(required = false) private String fromAccount;
    @Element(required = false) private String toAccount;
    @Element(required = false) private String transferType;
    @Element(required = false) private String userId;
    @Element(required = false) private String paymentOptionType;
    @Element(required = false) private String transferMemo;
    @Element(required = false) private String fromFICustomerId;
    @Element(required = false) private String toFICustomerId;
    /**
     * A primitive, so it is always written, as false unless set.
     */
    @Element(required = false) private boolean retailTin;

    /** transferActionType: 10 transfer (1005), 11 payoff amount (1045), 12 test transfer for the fee (1065). */
    public TransferMoneyInfoObj(int transferActionType) {
        // Goes through requestTypeFor, which also maps 14 to 1066 and 15 to 1064. A code it does
        // not know, such as 13, sets the request type to -1 without any error.
        setRequestType(requestTypeFor(transferActionType));
        setLoadingStatusMessageId(R.string.Please_wait);
    }

    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public String getFromAccount() { return fromAccount; }
    public void setFromAccount(String fromAccount) { this.fromAccount = fromAccount; }
    public String getToAccount() { return toAccount; }
    public void setToAccount(String toAccount) { this.toAccount = toAccount; }
    public String getTransferType() { return transferType; }
    public void setTransferType(String transferType) { this.transferType = transferType; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getPaymentOptionType() { return paymentOptionType; }
    public void setPaymentOptionType(String paymentOptionType) { this.paymentOptionType = paymentOptionType; }
    public String getTransferMemo() { return transferMemo; }
    public void setTransferMemo(String transferMemo) { this.transferMemo = transferMemo; }
    public String getFromFICustomerId() { return fromFICustomerId; }
    public void setFromFICustomerId(String fromFICustomerId) { this.fromFICustomerId = fromFICustomerId; }
    public String getToFICustomerId() { return toFICustomerId; }
    public void setToFICustomerId(String toFICustomerId) { this.toFICustomerId = toFICustomerId; }
    public boolean isRetailTinSelected() { return retailTin; }
    public void setIsRetailTinSelected(boolean retailTin) { this.retailTin = retailTin; }

    /**
     * The request type of a transfer action: 10→1005, 11→1045, 12→1065, 14→1066, 15→1064; any
     * other value gives -1.
     */
    public static int requestTypeFor(int transferActionType) {
        // A switch over exact values with gaps, so 13 falls to the default. A caller can compare
        // the result with -1 to detect an unknown code.
        switch (transferActionType) {
            case 10:
                return 1005;
            case 11:
                return 1045;
            case 12:
                return 1065;
            case 14:
                return 1066;
            case 15:
                return 1064;
            default:
                return -1;
        }
    }
}
