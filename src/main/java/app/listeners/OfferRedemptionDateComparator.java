/*
 * Orders offer redemptions by date. Depending on the flag, it parses either the received date or
 * the expiry date string of each through DateFormatter and compares the two results.
 */
package app.listeners;

import com.banking.bankinglibrary.model.datacontainer.useroffers.OfferRedemption;
import app.common.DateFormatter;

import java.util.Comparator;
import java.util.Date;

public final class OfferRedemptionDateComparator implements Comparator {
    // true compares received dates, false compares expiry dates
    public final boolean byReceivedDate;

    public OfferRedemptionDateComparator(boolean byReceivedDate) {
        this.byReceivedDate = byReceivedDate;
    }

    @Override
    public final int compare(Object first, Object second) {
        OfferRedemption redemption = (OfferRedemption) first;
        OfferRedemption otherRedemption = (OfferRedemption) second;
        Date date;
        Date otherDate;
        if (byReceivedDate) {
            date = DateFormatter.parse(redemption.getReceivedDate());
            otherDate = DateFormatter.parse(otherRedemption.getReceivedDate());
        } else {
            date = DateFormatter.parse(redemption.getExpiryDate());
            otherDate = DateFormatter.parse(otherRedemption.getExpiryDate());
        }
        // Earlier dates sort first, and equal dates compare as 0. Both redemptions are always read
        // through the same field, chosen once at construction.
        return date.compareTo(otherDate);
    }
}
