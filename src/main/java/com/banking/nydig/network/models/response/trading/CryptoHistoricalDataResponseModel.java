package com.banking.nydig.network.models.response.trading;

/** Current and earlier price of the crypto asset and the change between them in percent. */
public class CryptoHistoricalDataResponseModel {

    private double currentPrice;
    private double oldPrice;
    private String variationPercentage;

    public double getCurrentPrice() {
        return currentPrice;
    }

    public double getOldPrice() {
        return oldPrice;
    }

    public String getVariationPercentage() {
        return variationPercentage;
    }
}
