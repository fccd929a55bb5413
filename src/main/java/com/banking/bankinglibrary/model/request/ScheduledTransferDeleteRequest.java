/*
 * Builds the request that deletes one scheduled transfer. The constructor sets method type code 3
 * and a loading message, getURL fills a resource path from the attached info object's FI id,
 * customer id and subscription id, and a ReauthCodeParser handles the response.
 */
package com.banking.bankinglibrary.model.request;


import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.ScheduledTransferInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import app.net.response.ReauthCodeParser;
import app.net.response.ResponseHandler;

public class ScheduledTransferDeleteRequest extends GatewayServiceRequest {
    public ScheduledTransferDeleteRequest() {
        setMethodType(3);
        setLoadingStatusMessageId(R.string.loading_delete_srt_message);
    }

    @Override
    public ResponseHandler getResponseHandler(String strUrl) {
        return new ReauthCodeParser();
    }

    @Override
    public String getURL() {
        // The cast needs mBaseInfoObj to hold a ScheduledTransferInfoObj before the URL is built;
        // any other type throws ClassCastException.
        ScheduledTransferInfoObj scheduledTransferInfoObj = (ScheduledTransferInfoObj) mBaseInfoObj;
        String strResourceUrl = Utils.getFormattedString(R.string.delete_scheduled_transfers_url,
                scheduledTransferInfoObj.getFIID(), scheduledTransferInfoObj.getFICustomerId(), scheduledTransferInfoObj.getSubscriptionId());

        return new StringBuilder().append(mStrBaseUrl).append(strResourceUrl).toString();
    }
}
