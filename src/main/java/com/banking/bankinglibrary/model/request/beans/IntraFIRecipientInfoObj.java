/*
 * One class serves three request codes chosen by the caller; the FI id, customer id and recipient
 * id start null and are set as each request needs.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.utils.Utils;

/** Lists (1061), reads (1062) or deletes (1063) intra-FI recipients. */
public class IntraFIRecipientInfoObj extends BaseInfoObj {
    private String fiid;
    private String fiCustomerId;
    private String recipientId;

    public IntraFIRecipientInfoObj(int requestType) {
        setRequestType(requestType);
    }

    /**
     * Normalizes on each read, not on write, so the stored value stays raw; a null id returns null
     * without calling Utils.
     */
    public String getFIID() { return fiid == null ? null : Utils.normalizeDiNumber(fiid); }
    public void setFIID(String fiid) { this.fiid = fiid; }
    public String getFICustomerId() { return fiCustomerId; }
    public void setFICustomerId(String fiCustomerId) { this.fiCustomerId = fiCustomerId; }
    public String getRecipientId() { return recipientId; }
    public void setRecipientId(String recipientId) { this.recipientId = recipientId; }
}
