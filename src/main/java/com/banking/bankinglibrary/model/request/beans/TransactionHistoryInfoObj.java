/*
 * Carries an account id and a start and end date, fixed at construction, plus a user id, FI
 * customer id and retail TIN flag set later. The dates are strings passed on as given.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

/** Asks for one page (a date range) of an account's transaction history (request 1003). */
public class TransactionHistoryInfoObj extends BaseInfoObj {
    private final String accountId;
    private final String startDate;
    private final String endDate;
    private String userId;
    private String fiCustomerId;
    /**
     * False unless setIsRetailTinSelected(true) is called.
     */
    private boolean retailTin;

    /**
     * Nothing checks that startDate comes before endDate.
     */
    public TransactionHistoryInfoObj(String accountId, String startDate, String endDate) {
        this.accountId = accountId;
        this.startDate = startDate;
        this.endDate = endDate;
        setRequestType(1003);
        // Also records the string resource for this request's loading status message.
        setLoadingStatusMessageId(R.string.Loading_Transaction_Message);
    }

    public String getAccountId() { return accountId; }
    public String getStartDate() { return startDate; }
    public String getEndDate() { return endDate; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getFiCustomerId() { return fiCustomerId; }
    public void setFiCustomerId(String fiCustomerId) { this.fiCustomerId = fiCustomerId; }
    public boolean isRetailTinSelected() { return retailTin; }
    public void setIsRetailTinSelected(boolean retailTin) { this.retailTin = retailTin; }
}
