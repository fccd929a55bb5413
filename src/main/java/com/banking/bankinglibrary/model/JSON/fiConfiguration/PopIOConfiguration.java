/*
 * Holds four user-facing messages for video banking failure and decline cases, with no setters.
 */
package com.banking.bankinglibrary.model.JSON.fiConfiguration;

/** Messages of the Pop.io video banking page. */
public class PopIOConfiguration {

    /**
     * All four are plain strings rather than localisation labels, and are null when the data gives
     * none.
     */
    private String termsDeclinedMessage;
    private String videoNoSupportMessage;
    private String videoConnectionFailureMessage;
    private String webSocketsDisconnectedMessage;

    public String getTermsDeclinedMessage() {
        return termsDeclinedMessage;
    }

    public String getVideoNoSupportMessage() {
        return videoNoSupportMessage;
    }

    public String getVideoConnectionFailureMessage() {
        return videoConnectionFailureMessage;
    }

    public String getWebSocketsDisconnectedMessage() {
        return webSocketsDisconnectedMessage;
    }
}
