/*
 * Builds a gateway request with method type 1 that posts a transfer. The body is the serialized
 * IntraFITransferMoneyInfoObj. The URL combines the fiid resource with that object's user id and
 * target recipient id. Signing comes from GatewayServiceRequest.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.IntraFITransferMoneyInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import app.net.response.IntraFITransferMoneyResponseHandler;
import app.net.response.ResponseHandler;

/**
 * This class is responsible for Sending an IntraFI transfer money request xml.
 */
public class IntraFITransferMoneyRequest extends GatewayServiceRequest {
    public IntraFITransferMoneyRequest() {
        super();
        setMethodType(1);
    }


    @Override
    public String getRequestBody() throws Exception {
        // The same info object supplies both the body and the URL values, so it must be attached
        // before either is built.
        final IntraFITransferMoneyInfoObj infoObj = (IntraFITransferMoneyInfoObj) mBaseInfoObj;
        return serialize(infoObj);
    }


    @Override
    public ResponseHandler getResponseHandler(final String responseBody) {
        return new IntraFITransferMoneyResponseHandler();
    }

    @Override
    public String getURL() {
        final IntraFITransferMoneyInfoObj infoObj = (IntraFITransferMoneyInfoObj) mBaseInfoObj;

        // The FI id here comes from the resource, not the info object, unlike the recipient
        // requests that read getFIID.
        return new StringBuilder(mStrBaseUrl).append(
                Utils.getFormattedString(R.string.intra_fi_transfer_money_url, Utils.getStringResource(R.string.fiid),
                        infoObj.getUserId(), infoObj.getToRecipientId())).toString();
    }
}
