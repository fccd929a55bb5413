/*
 * Builds the request that reads a customer's scheduled transfers, with method type code 2. getURL
 * formats the resource path from the FI id and customer id of the attached
 * ScheduledTransferInfoObj and appends it to the base URL, and ScheduledTransfersResponseHandler
 * parses the reply.
 */
package com.banking.bankinglibrary.model.request;


import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.ScheduledTransferInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import app.net.response.ResponseHandler;
import response.ScheduledTransfersResponseHandler;

public class ScheduledTransfersRequest extends GatewayServiceRequest {
    public ScheduledTransfersRequest() {
        setMethodType(2);
        setLoadingStatusMessageId(R.string.loading_get_srt_message);
    }

    @Override
    public ResponseHandler getResponseHandler(String strUrl) {
        return new ScheduledTransfersResponseHandler();
    }

    @Override
    public String getURL() {
        ScheduledTransferInfoObj scheduledTransferInfoObj = (ScheduledTransferInfoObj) mBaseInfoObj;
        // Only two values fill this format, where the delete request also passes the subscription
        // id.
        String strResourceUrl = Utils.getFormattedString(R.string.get_scheduled_transfers_url,
                scheduledTransferInfoObj.getFIID(), scheduledTransferInfoObj.getFICustomerId());

        return new StringBuilder().append(mStrBaseUrl).append(strResourceUrl).toString();
    }
}
