/*
 * Builds the request for a Zelle token with method type code 2 and a JSON accept header. getURL
 * formats the path from the attached info object's FI id and customer id. When the Jack Henry
 * Zelle boolean resource is on and the derived device id passes LabelResolver.isValidId, the id is
 * appended as a deviceId query parameter. ZelleTokenResponseParser reads the reply.
 */
package com.banking.bankinglibrary.model.request;

import android.net.Uri;
import android.provider.Settings;


import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.AccountDetailsInfoObj;
import com.banking.bankinglibrary.model.request.beans.ZelleTokenInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

import util.LabelResolver;

import app.net.response.ResponseHandler;
import app.net.response.ZelleTokenResponseParser;

public class ZelleTokenRequest extends GatewayServiceRequest {

    private static final String QUERY_PARAMETER_DEVICE_ID = "deviceId";

    public ZelleTokenRequest() {
        setMethodType(2);
    }

    /**
     * Turns the UTF-8 bytes of the Android ID setting into a name-based UUID, so the same setting
     * always gives the same string. Any exception, such as a null setting failing on getBytes,
     * yields null.
     */
    private String getAndroidId() {
        try {
            return UUID.nameUUIDFromBytes(Settings.Secure.getString(Utils.appContext.getContentResolver(), "android_id").getBytes(StandardCharsets.UTF_8)).toString();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
        Map<String, String> headerMap = super.getRequestHeaders();
        headerMap.put("Accept", "application/json");

        return headerMap;
    }

    @Override
    public ResponseHandler getResponseHandler(String strUrl) {
        return new ZelleTokenResponseParser();
    }

    @Override
    public String getURL() {
        // Cast to ZelleTokenInfoObj but held as AccountDetailsInfoObj; only the FI id and customer
        // id are read from it.
        AccountDetailsInfoObj accountDetailsInfoObj = (ZelleTokenInfoObj) this.mBaseInfoObj;
        StringBuilder sb = new StringBuilder().append(mStrBaseUrl);

        String strUrl = sb.append(Utils.getFormattedString(R.string.zelle_token_url, new Object[]{accountDetailsInfoObj.getFIID(), accountDetailsInfoObj.getFICustomerId()})).toString();

        String androidId = getAndroidId();
        // Unless both checks pass, the URL is returned without the deviceId parameter.
        if (Utils.getBooleanResource(R.bool.jack_henry_zelle_enabled) && LabelResolver.isValidId(androidId)) {
            Uri.Builder uriBuilder = Uri.parse(strUrl).buildUpon();
            uriBuilder.appendQueryParameter(QUERY_PARAMETER_DEVICE_ID, androidId);
            strUrl = uriBuilder.toString();
        }

        return strUrl;
    }
}
