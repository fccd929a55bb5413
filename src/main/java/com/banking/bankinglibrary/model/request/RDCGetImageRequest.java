/*
 * Loads the images of one deposit using method type 1 and a serialized bean as the body. The URL
 * carries only the FI and customer ids, so nothing in the URL selects the deposit.
 * RDCGetImageParser reads the reply.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;
import app.net.response.RDCGetImageParser;
import app.net.response.ResponseHandler;
import session.SessionManager;

/**
 * Loads the images of one remote deposit.
 */
public class RDCGetImageRequest extends GatewayServiceRequest {

    public RDCGetImageRequest() {
        setMethodType(1);
    }

    @Override
    public String getURL() {
        return mStrBaseUrl + Utils.getFormattedString(R.string.rdc_get_image_url, Utils.normalizeDiNumber(Utils.getStringResource(R.string.fiid)), SessionManager.getInstance().customerId);
    }

    @Override
    public String getRequestBody() throws Exception {
        // Whatever picks the deposit has to be on mBaseInfoObj, because this body is the only
        // input besides the session ids.
        return serialize(mBaseInfoObj);
    }

    @Override
    public ResponseHandler getResponseHandler(String contentType) {
        return new RDCGetImageParser();
    }
}
