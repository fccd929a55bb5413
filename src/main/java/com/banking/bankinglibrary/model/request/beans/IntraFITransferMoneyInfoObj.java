/*
 * Holds the six optional elements of a transfer to a recipient in the same FI: amount, source
 * account, recipient id, memo, transfer type and user id. The amount is a String, so no number is
 * parsed or checked here. The request code depends on the action type given to the constructor,
 * and a loading message is set at the same time.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** A transfer to another member of the same FI (request 1064 or 1066). */
@Root(name = "transferMoney", strict = false)
public class IntraFITransferMoneyInfoObj extends BaseInfoObj {
    @Element(required = false) private String amount;
    @Element(required = false) private String fromAccount;
    @Element(required = false) private String toRecipientId;
    @Element(required = false) private String transferMemo;
    @Element(required = false) private String transferType;
    @Element(required = false) private String userId;

    /** transferActionType: 15 transfer (1064), 14 test transfer for the fee (1066). */
    public IntraFITransferMoneyInfoObj(int transferActionType) {
        // The code comes from TransferMoneyInfoObj, shared with that class, not from a table kept
        // here.
        setRequestType(TransferMoneyInfoObj.requestTypeFor(transferActionType));
        // Sets the Please_wait string resource as the loading message id.
        setLoadingStatusMessageId(R.string.Please_wait);
    }

    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public String getFromAccount() { return fromAccount; }
    public void setFromAccount(String fromAccount) { this.fromAccount = fromAccount; }
    public String getToRecipientId() { return toRecipientId; }
    public void setToRecipientId(String toRecipientId) { this.toRecipientId = toRecipientId; }
    public String getTransferMemo() { return transferMemo; }
    public void setTransferMemo(String transferMemo) { this.transferMemo = transferMemo; }
    public String getTransferType() { return transferType; }
    public void setTransferType(String transferType) { this.transferType = transferType; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
}
