/*
 * SimpleXML maps an accountOffers element onto this class; strict is false, so unknown elements
 * are ignored, and every mapped element is optional. The cash-back total and the Account carry no
 * annotation, so they are not read from XML and must be filled by the caller through their
 * setters. Instances sort by account id, ignoring case.
 */
package com.banking.bankinglibrary.model.datacontainer.useroffers;

import com.banking.bankinglibrary.model.datacontainer.common.Account;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The purchase-rewards offers of one card account: offers open to it, offers already redeemed and
 * the total cash back. The account itself is attached after loading.
 */
@Root(name = "accountOffers", strict = false)
public class AccountOfferRedemption implements Comparable<AccountOfferRedemption> {
    @Element(name = "id", required = false)
    private String id;

    @Element(name = "accountId", required = false)
    private String accountId;

    @Element(name = "prAccountId", required = false)
    private String prAccountId;

    /**
     * Offers and redemptions use the same entry name "offer" and are told apart only by their
     * wrapping element; both start as empty lists rather than null.
     */
    @ElementList(name = "offers", entry = "offer", required = false)
    private List<OfferRedemption> offerList = new ArrayList<>();

    @ElementList(name = "redemptions", entry = "offer", required = false)
    private List<OfferRedemption> redemptionList = new ArrayList<>();

    /**
     * Not mapped from XML, so it stays 0 until setTotalRedemptionAmount is called.
     */
    private float totalRedemptionAmount;

    private Account account;

    public String getId() {
        return id;
    }

    public String getAccountId() {
        // Null becomes "", which keeps compareTo free of null checks.
        return accountId == null ? "" : accountId;
    }

    public String getPRAccountId() {
        return prAccountId;
    }

    public List<OfferRedemption> getOfferList() {
        return offerList;
    }

    public List<OfferRedemption> getRedemptionList() {
        return redemptionList;
    }

    public float getTotalRedemptionAmount() {
        return totalRedemptionAmount;
    }

    public void setTotalRedemptionAmount(float totalRedemptionAmount) {
        this.totalRedemptionAmount = totalRedemptionAmount;
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    @Override
    public int compareTo(AccountOfferRedemption other) {
        // Case-insensitive, so "abc" sorts before "ABD"; a missing id counts as "" and sorts
        // first.
        return getAccountId().compareToIgnoreCase(other.getAccountId());
    }
}
