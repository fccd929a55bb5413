/*
 * Builds the POST for APX sign-in. The JSON body always carries the institution id and the
 * mobile-app channel. Its credential part depends on the info object: user name and password for
 * an AuthTokenInfoObj, or value and type for an AuthTokenAlternateInfoObj. MfaResponseParser reads
 * the answer.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.authentication.APXAuthentication;
import com.banking.bankinglibrary.model.datacontainer.authentication.APXAuthenticationJsonAdapter;
import com.banking.bankinglibrary.model.request.beans.AuthTokenAlternateInfoObj;
import com.banking.bankinglibrary.model.request.beans.AuthTokenInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import com.squareup.moshi.Moshi;

import app.net.response.MfaResponseParser;
import app.net.response.ResponseHandler;

/**
 * APX sign-in (types 1025 and 1059): the user name and password, or the alternate credential,
 * sent as an APXAuthentication JSON body.
 */
public class APXInitialAuthenticationRequest extends MFABaseRequest {

    public APXInitialAuthenticationRequest() {
        // Code 1 is POST.
        setMethodType(1);
        setContentType("application/json");
    }

    @Override
    public String getURL() {
        return mStrBaseUrl + Utils.getFormattedString(R.string.apx_authentication_url, Utils.normalizeDiNumber(Utils.getStringResource(R.string.fiid)));
    }

    @Override
    public String getRequestBody() {
        APXAuthentication authentication = new APXAuthentication();
        authentication.setInstitutionId(Utils.getStringResource(R.string.fiid));
        authentication.setRequestChannel(APXAuthentication.RequestChannel.MOBILE_APP);
        // Picked by the info object's class; with neither type, or none set, the body has only the
        // institution id and channel.
        if (mBaseInfoObj instanceof AuthTokenInfoObj) {
            AuthTokenInfoObj info = (AuthTokenInfoObj) mBaseInfoObj;
            authentication.setUserName(info.getUserName());
            authentication.setPassword(info.getPassword());
        } else if (mBaseInfoObj instanceof AuthTokenAlternateInfoObj) {
            AuthTokenAlternateInfoObj info = (AuthTokenAlternateInfoObj) mBaseInfoObj;
            authentication.setAlternateCredentialValue(info.getValue());
            // The type string must equal an enum constant's name exactly, case included; with no
            // match the credential type stays unset while the value is still sent.
            for (APXAuthentication.AlternateCredentialType type : APXAuthentication.AlternateCredentialType.values()) {
                if (type.name().equals(info.getType())) {
                    authentication.setAlternateCredentialType(type);
                }
            }
        }
        // Serialized with a fresh Moshi for the generated adapter, the same way the other APX
        // requests do it.
        return new APXAuthenticationJsonAdapter(new Moshi.Builder().build()).toJson(authentication);
    }

    @Override
    public ResponseHandler getResponseHandler(String contentType) {
        return new MfaResponseParser();
    }
}
