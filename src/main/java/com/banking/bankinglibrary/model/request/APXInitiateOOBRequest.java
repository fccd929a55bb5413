/*
 * Sends a POST whose JSON body holds only the institution id and the mobile-app channel, and
 * parses the answer with InitOOBResponseParser.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.authentication.APXAuthentication;
import com.banking.bankinglibrary.model.datacontainer.authentication.APXAuthenticationJsonAdapter;
import com.banking.bankinglibrary.utils.Utils;
import com.squareup.moshi.Moshi;

import app.net.response.InitOOBResponseParser;
import app.net.response.ResponseHandler;

/**
 * APX out-of-band step (type 1027 for users who already did OOB once): asks the server to send the
 * one-time passcode; the state handle travels in the headers.
 */
public class APXInitiateOOBRequest extends MFABaseRequest {

    public APXInitiateOOBRequest() {
        // Code 1 is POST.
        setMethodType(1);
        setContentType("application/json");
    }

    @Override
    public String getURL() {
        // The fiid resource goes through normalizeDiNumber before it is formatted into the URL, as
        // in the other APX requests.
        return mStrBaseUrl + Utils.getFormattedString(R.string.apx_initiate_oob_url, Utils.normalizeDiNumber(Utils.getStringResource(R.string.fiid)));
    }

    @Override
    public String getRequestBody() {
        // Nothing is read from mBaseInfoObj, so this request needs no info object to build its
        // body.
        APXAuthentication authentication = new APXAuthentication();
        authentication.setInstitutionId(Utils.getStringResource(R.string.fiid));
        authentication.setRequestChannel(APXAuthentication.RequestChannel.MOBILE_APP);
        return new APXAuthenticationJsonAdapter(new Moshi.Builder().build()).toJson(authentication);
    }

    @Override
    public ResponseHandler getResponseHandler(String contentType) {
        return new InitOOBResponseParser();
    }
}
