/*
 * Holds one transfer recipient for reading only: no code in this class assigns its fields. Five of
 * the eight getters turn a missing value into an empty string, and the other three pass null
 * through.
 */
package com.banking.core.models.response;

/** A transfer recipient (member of the same FI) as GET v1/epoxy/recipients returns it. */
public class RecipientModel {
    private String id;
    private String nickName;
    private String accountId;
    private String accountType;
    private String customerId;
    private String fiCustomerId;
    private String fiId;
    private String passCode;

    /**
     * id, accountType and customerId come back as stored, so callers must handle null for these
     * three; nickName, accountId, fiCustomerId, fiId and passCode return "" instead.
     */
    public String getId() { return id; }
    public String getNickName() { return nickName == null ? "" : nickName; }
    public String getAccountId() { return accountId == null ? "" : accountId; }
    public String getAccountType() { return accountType; }
    public String getCustomerId() { return customerId; }
    public String getFiCustomerId() { return fiCustomerId == null ? "" : fiCustomerId; }
    public String getFiId() { return fiId == null ? "" : fiId; }
    public String getPassCode() { return passCode == null ? "" : passCode; }
}
