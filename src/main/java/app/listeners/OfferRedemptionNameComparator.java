/*
 * Orders offer redemptions alphabetically by merchant name, ignoring case.
 */
package app.listeners;

import com.banking.bankinglibrary.model.datacontainer.useroffers.OfferRedemption;

import java.util.Comparator;

public final class OfferRedemptionNameComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        OfferRedemption redemption = (OfferRedemption) first;
        OfferRedemption otherRedemption = (OfferRedemption) second;
        // When either name is null, entries with a name sort before entries without one, because
        // false compares below true. Two null names compare as equal.
        return redemption.getMerchantName() != null && otherRedemption.getMerchantName() != null
                ? redemption.getMerchantName().compareToIgnoreCase(otherRedemption.getMerchantName())
                : Boolean.compare(redemption.getMerchantName() == null, otherRedemption.getMerchantName() == null);
    }
}
