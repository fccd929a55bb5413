package com.banking.nydig.network.models.response;

/** Crypto feature settings of the FI: trade limits, FI name and the speed bump switch. */
public class FeatureConfigsModel {

    private String fiName;
    private String minBuyLimit;
    private String maxBuyLimit;
    private boolean nydigSpeedbumpEnabled;

    public String getFiName() {
        return fiName;
    }

    public String getMinBuyLimit() {
        return minBuyLimit;
    }

    public String getMaxBuyLimit() {
        return maxBuyLimit;
    }

    public boolean isNydigSpeedbumpEnabled() {
        return nydigSpeedbumpEnabled;
    }

    /** True when the limits the trade screens need are present. */
    public boolean isValidResponse() {
        return minBuyLimit != null && !minBuyLimit.isEmpty() && maxBuyLimit != null && !maxBuyLimit.isEmpty();
    }
}
