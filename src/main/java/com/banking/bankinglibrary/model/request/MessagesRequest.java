/*
 * Builds the gateway request for promotion messages and opt-out. The enum passed to the
 * constructor picks method type 4 for MESSAGE_OPTOUT and 2 otherwise, and later picks one of three
 * URL formats by ordinal. Each URL is filled from the attached MessagesInfoObj. The timeout is
 * shortened to a fixed 1000 ms.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.MessagesInfoObj;
import com.banking.bankinglibrary.utils.MessageRequestTypeEnum;
import com.banking.bankinglibrary.utils.Utils;

import app.net.response.MessagesResponseHandler;
import app.net.response.ResponseHandler;

/**
 * This class is responsible for getting promotion messages and opting out of them.
 */
public class MessagesRequest extends GatewayServiceRequest {

    /**
     * Timeout value in milliseconds, 1000 ms being one second, returned by getNetworkTimeout.
     */
    private static final int NETWORK_TIMEOUT_MESSAGES = 1000;
    private MessageRequestTypeEnum requestTypeEnum;

    public MessagesRequest(MessageRequestTypeEnum requestTypeEnum) {
        super();
        // A null enum throws NullPointerException here. The chosen method type also enters the
        // signature, so it must match the URL branch chosen in getURL.
        if (requestTypeEnum.equals(MessageRequestTypeEnum.MESSAGE_OPTOUT)) {
            setMethodType(4);
        } else {
            setMethodType(2);
        }
        this.requestTypeEnum = requestTypeEnum;
    }

    @Override
    public int getNetworkTimeout() {
        return NETWORK_TIMEOUT_MESSAGES;
    }

    @Override
    public ResponseHandler getResponseHandler(final String responseBody) {
        return new MessagesResponseHandler();
    }

    @Override
    public String getURL() {
        String url;
        MessagesInfoObj infoObj = (MessagesInfoObj) mBaseInfoObj;
        // cases follow the declaration order of MessageRequestTypeEnum
        switch (requestTypeEnum.ordinal()) {
            // Account promotions: four fixed placement names are formatted into the URL along with
            // the FI id and customer id.
            case 0:
                url = Utils.getFormattedString(R.string.messages_detail_get_account_promotions_url, infoObj.getFIID(),
                        infoObj.getFICustomerId(), "MOBILE_ACCOUNT_TOP_1",
                        "MOBILE_ACCOUNT_TOP_2", "MOBILE_ACCOUNT_TOP_3", "MOBILE_ACCOUNT_CARD");
                StringBuilder baseurl = new StringBuilder(mStrBaseUrl);
                baseurl.append(url);
                return baseurl.toString();
            // Logout promotions use a single fixed placement name.
            case 2:
                url = Utils.getFormattedString(R.string.messages_detail_get_logout_promotions_url, infoObj.getFIID(),
                        infoObj.getFICustomerId(), "MOBILE_LOGOUT");
                StringBuilder baseurl1 = new StringBuilder(mStrBaseUrl);
                baseurl1.append(url);
                return baseurl1.toString();
            // Opt-out uses the message id from the info object; this is the MESSAGE_OPTOUT case
            // given method type 4.
            case 1:
                url = Utils.getFormattedString(R.string.promotion_optout_url, infoObj.getFIID(),
                        infoObj.getFICustomerId(), infoObj.getMessageId());
                StringBuilder baseurl2 = new StringBuilder(mStrBaseUrl);
                baseurl2.append(url);
                return baseurl2.toString();
        }
        // An ordinal with no case returns an empty string, not the base URL.
        return "";
    }
}
