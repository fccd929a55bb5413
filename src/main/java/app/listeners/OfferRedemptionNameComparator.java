package app.listeners;

import com.banking.bankinglibrary.model.datacontainer.useroffers.OfferRedemption;

import java.util.Comparator;

public final class OfferRedemptionNameComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        OfferRedemption redemption = (OfferRedemption) obj;
        OfferRedemption otherRedemption = (OfferRedemption) obj2;
        return redemption.getMerchantName() != null && otherRedemption.getMerchantName() != null
                ? redemption.getMerchantName().compareToIgnoreCase(otherRedemption.getMerchantName()) : 0;
    }
}
