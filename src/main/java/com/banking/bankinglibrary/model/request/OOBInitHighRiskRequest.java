/*
 * Starts an out-of-band challenge for a high-risk transaction using method type 1. getURL puts the
 * encoded fiid and the transaction id into the path, getRequestBody serializes the info object
 * itself, and getRequestHeaders adds a state handle that an earlier step stored in the session
 * map. InitiateOOBParser reads the reply.
 */
package com.banking.bankinglibrary.model.request;


import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.InitOOBHighRiskInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import session.SessionManager;

import app.net.response.InitiateOOBParser;
import app.net.response.ResponseHandler;

public class OOBInitHighRiskRequest extends GatewayServiceRequest {
    public OOBInitHighRiskRequest(){
        setMethodType(1);
    }

    @Override
    public String getURL() {
        final InitOOBHighRiskInfoObj infoObj = (InitOOBHighRiskInfoObj)mBaseInfoObj;
        return new StringBuilder().append(mStrBaseUrl).append(Utils.getFormattedString(R.string.highrisk_transaction_init_oob_v5, new Object[]{Utils.encodeUrlSegment(Utils.getString(R.string.fiid)), infoObj.getTrnxId()})).toString();
    }

    @Override
    public ResponseHandler getResponseHandler(String url) {
        return new InitiateOOBParser();
    }

    @Override
    public String getRequestBody() throws Exception {
        // mBaseInfoObj must be an InitOOBHighRiskInfoObj; any other info type makes the cast
        // throw.
        return serialize((InitOOBHighRiskInfoObj) mBaseInfoObj);
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
        Map<String, String> map =  super.getRequestHeaders();
        String stateToken = null;
        // The same resource string is both the key looked up in the session map and the header
        // name written, so a stored value is carried over unchanged.
        Map<String, String> stateHandleMap = SessionManager.getInstance().stateHandles;
        if(null != stateHandleMap) {
            stateToken = stateHandleMap.get(Utils.getString(R.string.intuit_ifs_statehandle));
        }
        // If the map is null or has no entry for the key, the header is left out and the parent's
        // headers are returned as they are.
        if(null != stateToken) {
            map.put(Utils.getString((R.string.intuit_ifs_statehandle)), stateToken);
        }
        return map;
    }
}
