/*
 * Builds an authenticated PUT whose JSON body is written by APXAuthenticationJsonAdapter from the
 * institution id, the session's user name and the passwords of a ChangePasswordInfoObj. The
 * response is handed to a NullResponseParser.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.authentication.APXAuthentication;
import com.banking.bankinglibrary.model.datacontainer.authentication.APXAuthenticationJsonAdapter;
import com.banking.bankinglibrary.model.request.beans.ChangePasswordInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import com.squareup.moshi.Moshi;

import app.net.response.NullResponseParser;
import app.net.response.ResponseHandler;

import session.SessionManager;

/**
 * APX password change (type 1057): the old and new password as an APXAuthentication JSON body.
 */
public class APXChangePasswordRequest extends MFABaseRequest {

    public APXChangePasswordRequest() {
        // Code 4 is PUT in BaseRequestCreator's method codes.
        setMethodType(4);
        setContentType("application/json");
    }

    @Override
    public String getURL() {
        return mStrBaseUrl + Utils.getFormattedString(R.string.apx_change_password_url, Utils.normalizeDiNumber(Utils.getStringResource(R.string.fiid)));
    }

    @Override
    public String getRequestBody() {
        // setBaseInfoObj must have been given a ChangePasswordInfoObj before the body is built;
        // any other type fails this cast.
        ChangePasswordInfoObj info = (ChangePasswordInfoObj) mBaseInfoObj;
        APXAuthentication authentication = new APXAuthentication();
        authentication.setInstitutionId(Utils.getStringResource(R.string.fiid));
        // The user name comes from the session, not from the info object, so this only works after
        // sign-in has filled it.
        authentication.setUserName(SessionManager.getInstance().userName);
        authentication.setOldPassword(info.getOldPassword());
        authentication.setPassword(info.getNewPassword());
        authentication.setRequestChannel(APXAuthentication.RequestChannel.MOBILE_APP);
        // A new Moshi instance is built on each call to back the generated adapter.
        return new APXAuthenticationJsonAdapter(new Moshi.Builder().build()).toJson(authentication);
    }

    @Override
    public ResponseHandler getResponseHandler(String contentType) {
        return new NullResponseParser();
    }
}
