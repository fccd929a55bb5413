/*
 * Builds the request that reads one account's transaction history. getURL caches the attached
 * TransactionHistoryInfoObj in a field, fills the path with the fiid resource, a customer id and
 * the account id, and adds optional date query parameters. getRequestHeaders reads the cached
 * object to add BMA headers, so getURL has to run first.
 */
package com.banking.bankinglibrary.model.request;

import android.net.Uri;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.TransactionHistoryInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import session.SessionManager;

import app.net.response.ResponseHandler;
import app.net.response.TransactionHistoryResponseHandler;

public class TransactionHistoryRequest extends GatewayServiceRequest {
    /**
     * Set only by getURL. It stays null until then, so calling getRequestHeaders earlier throws
     * NullPointerException.
     */
    private TransactionHistoryInfoObj mTransactionHistoryInfoObj;

    public TransactionHistoryRequest() {
        setMethodType(2);
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
        Map<String, String> headerMap = super.getRequestHeaders();
        // BMA headers are added whatever the session's bmaEnabled flag is; only the retail TIN
        // choice is passed on.
        addBMAHeaders(headerMap, mTransactionHistoryInfoObj.isRetailTinSelected());
        return headerMap;
    }

    @Override
    public ResponseHandler getResponseHandler(String strUrl) {
        return new TransactionHistoryResponseHandler();
    }

    @Override
    public String getURL() {
        mTransactionHistoryInfoObj = (TransactionHistoryInfoObj) mBaseInfoObj;

        // With BMA enabled in the session the FI customer id fills the path; otherwise the user id
        // does.
        String customerId = SessionManager.getInstance().bmaEnabled ? mTransactionHistoryInfoObj.getFiCustomerId() : mTransactionHistoryInfoObj.getUserId();
        String strResourceUrl = Utils.getFormattedString(R.string.transaction_history_url, Utils.getStringResource(R.string.fiid), customerId,
                mTransactionHistoryInfoObj.getAccountId());

        // Uri.Builder is used so the date values are appended and encoded as query parameters.
        Uri.Builder uriBuild = Uri.parse(mStrBaseUrl + strResourceUrl).buildUpon();

        // Each date is added only when non-null. For example, with only a start date set the URL
        // ends in "?startDate=" plus that value, with no endDate.
        if(mTransactionHistoryInfoObj.getStartDate() != null) {
            uriBuild.appendQueryParameter("startDate", mTransactionHistoryInfoObj.getStartDate());
        }

        if(mTransactionHistoryInfoObj.getEndDate() != null) {
            uriBuild.appendQueryParameter("endDate", mTransactionHistoryInfoObj.getEndDate());
        }

        return uriBuild.toString();
    }
}
