/*
 * Completes the out-of-band check for a high-risk transaction, mirroring the init request: it uses
 * the same method type 1 and parser and a verify path built from the encoded fiid and the
 * transaction id. The difference lies in where data comes from. The state handle is read from the
 * VerifyOOBHighRiskInfoObj rather than from the session, and the body ignores the info object and
 * serializes a fixed VerifyHighRiskEmptyInfo instead.
 */
package com.banking.bankinglibrary.model.request;


import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.VerifyOOBHighRiskInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

import app.net.response.InitiateOOBParser;
import app.net.response.ResponseHandler;

public class OOBVerifyHighRiskRequest extends GatewayServiceRequest {
    public OOBVerifyHighRiskRequest(){
        setMethodType(1);
    }

    @Override
    public String getURL() {
        final VerifyOOBHighRiskInfoObj infoObj = (VerifyOOBHighRiskInfoObj)mBaseInfoObj;
        return new StringBuilder().append(mStrBaseUrl).append(Utils.getFormattedString(R.string.highrisk_transaction_verify_oob_v5, new Object[]{Utils.encodeUrlSegment(Utils.getString(R.string.fiid)), infoObj.getTrnxId()})).toString();
    }

    /**
     * Body bean with root element AuthToken that declares four namespaces, three with prefixes and
     * one without. Its single element, requestChannel, is fixed to MOBILE_APP, and the private
     * constructor means only the enclosing request creates it.
     */
    @NamespaceList({@Namespace(reference="http://schema.vendor.example/fs/common/v2", prefix = "ns2"),
            @Namespace(reference="http://schema.vendor.example/platform/integration/identity/authToken/v2"),
            @Namespace(reference = "http://schema.vendor.example/domain/banking/notification/v2", prefix = "ns3"),
            @Namespace(reference = "http://schema.vendor.example/domain/banking/fiCustomer/v2", prefix = "ns4")})
    @Root(name = "AuthToken", strict = false)
    public static class VerifyHighRiskEmptyInfo extends BaseInfoObj{
        @Element(name = "requestChannel") private String mRequestChannel = "MOBILE_APP";

        private VerifyHighRiskEmptyInfo() {}
    }

    @Override
    public ResponseHandler getResponseHandler(String url) {
        return new InitiateOOBParser();
    }

    @Override
    public String getRequestBody() throws Exception {
        // A new instance is serialized on each call, so the body is identical for every
        // transaction.
        final BaseInfoObj baseInfoObj = new VerifyHighRiskEmptyInfo();

        return serialize(baseInfoObj);
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
        Map<String, String> map =  super.getRequestHeaders();
        VerifyOOBHighRiskInfoObj verifyOOBHighRiskInfoObj = (VerifyOOBHighRiskInfoObj)mBaseInfoObj;
        String stateToken = verifyOOBHighRiskInfoObj.getStateHandle();

        // The header is added only when the info object carries a state handle; null leaves the
        // parent's headers unchanged.
        if(null != stateToken) {
            map.put(Utils.getString((R.string.intuit_ifs_statehandle)), stateToken);
        }
        return map;
    }
}
