/*
 * SimpleXML maps one offer element onto this class, with every element optional and unknown ones
 * ignored. offerStatus holds one of the three status constants, and setOfferStatus lets the app
 * change it locally. The nested redemptionInfos list gives the cash-back payments as
 * RedemptionInfo entries.
 */
package com.banking.bankinglibrary.model.datacontainer.useroffers;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** One purchase-rewards offer of a merchant, its state on the card and its cash-back payments. */
@Root(name = "offer", strict = false)
public class OfferRedemption {
    /**
     * Codes for offerStatus: an offer with no offerStatus element keeps the int default 0, which
     * reads as new.
     */
    public static final int OFFER_STATUS_NEW = 0;
    public static final int OFFER_STATUS_ON_CARD = 1;
    public static final int OFFER_STATUS_REDEEMED = 2;

    @Element(name = "id", required = false)
    private String id;

    @Element(name = "merchantName", required = false)
    private String merchantName;

    @Element(name = "preMessage", required = false)
    private String preMessage;

    @Element(name = "receivedDate", required = false)
    private String receivedDate;

    @Element(name = "postMessage", required = false)
    private String postMessage;

    @Element(name = "expiryDate", required = false)
    private String expiryDate;

    /**
     * An int, so a missing element reads as 0 days left rather than as unknown.
     */
    @Element(name = "daysLeft", required = false)
    private int daysLeft;

    @Element(name = "imageId", required = false)
    private String imageId;

    @Element(name = "offerType", required = false)
    private String offerType;

    @Element(name = "offerStatus", required = false)
    private int offerStatus;

    /**
     * Starts as an empty list, so callers can iterate it without a null check.
     */
    @ElementList(name = "redemptionInfos", entry = "redemptionInfo", required = false)
    private List<RedemptionInfo> redemptionInfo = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getPreMessage() {
        return preMessage;
    }

    public String getReceivedDate() {
        return receivedDate;
    }

    public String getPostMessage() {
        return postMessage;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public int getDaysLeft() {
        return daysLeft;
    }

    public String getImageId() {
        return imageId;
    }

    public String getOfferType() {
        // Null becomes "", so callers can compare the type without a null check.
        return offerType == null ? "" : offerType;
    }

    public int getOfferStatus() {
        return offerStatus;
    }

    /**
     * Changes only this object; nothing here sends the new status anywhere.
     */
    public void setOfferStatus(int offerStatus) {
        this.offerStatus = offerStatus;
    }

    public List<RedemptionInfo> getRedemptionInfo() {
        return redemptionInfo;
    }
}
