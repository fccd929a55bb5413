/*
 * Builds the money-transfer request with method type code 1 and a body serialized from the
 * attached TransferMoneyInfoObj. The URL is the base URL plus a path formatted from the fiid
 * resource and the transfer's user id. Headers get BMA entries only when the session has BMA
 * enabled, and IntraFITransferMoneyResponseHandler reads the reply.
 */
package com.banking.bankinglibrary.model.request;


import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.TransferMoneyInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import session.SessionManager;

import app.net.response.IntraFITransferMoneyResponseHandler;
import app.net.response.ResponseHandler;

public class TransferMoneyRequest extends GatewayServiceRequest {
    private final int mRequestType;

    public TransferMoneyRequest(int requestType) {
        setMethodType(1);
        mRequestType = requestType;
    }

    /**
     * Mutates and returns the same map. The cast runs before the BMA check, so mBaseInfoObj must
     * be a TransferMoneyInfoObj even when no headers are added.
     */
    private Map<String, String> addExtraHeaders(Map<String, String> headersMap) {
        TransferMoneyInfoObj baseInfoObj = (TransferMoneyInfoObj) this.mBaseInfoObj;
        if(SessionManager.getInstance().bmaEnabled) {
            addBMAHeaders(headersMap, baseInfoObj.isRetailTinSelected());
        }
        return headersMap;
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
        Map<String, String> headersMap = super.getRequestHeaders();
        return addExtraHeaders(headersMap);
    }

    @Override
    public String getRequestBody() throws Exception {
       // The cast throws ClassCastException unless mBaseInfoObj is a TransferMoneyInfoObj.
       return serialize((TransferMoneyInfoObj) mBaseInfoObj);
    }

    @Override
    public ResponseHandler getResponseHandler(String strUrl) {
        return new IntraFITransferMoneyResponseHandler();
    }

    @Override
    public String getURL() {
        TransferMoneyInfoObj transferMoneyObject = (TransferMoneyInfoObj) this.mBaseInfoObj;
        StringBuilder urlBuilder = new StringBuilder().append(mStrBaseUrl);
        return urlBuilder.append(Utils.getFormattedString(R.string.transfer_money_url, Utils.getStringResource(R.string.fiid), transferMoneyObject.getUserId())).toString();
    }

}
