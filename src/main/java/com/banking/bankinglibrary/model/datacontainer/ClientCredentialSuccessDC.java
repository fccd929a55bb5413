/*
 * Holds the consumer key and secret as plain fields with no XML mapping; both stay null until the
 * caller fills them through the setters.
 */
package com.banking.bankinglibrary.model.datacontainer;

/** OAuth consumer key and secret granted after login. */
public class ClientCredentialSuccessDC extends BaseDataContainer {

    private String consumerKey;
    private String consumerSecret;

    public String getConsumerKey() {
        return consumerKey;
    }

    public void setConsumerKey(String consumerKey) {
        this.consumerKey = consumerKey;
    }

    public String getConsumerSecret() {
        return consumerSecret;
    }

    public void setConsumerSecret(String consumerSecret) {
        this.consumerSecret = consumerSecret;
    }
}
