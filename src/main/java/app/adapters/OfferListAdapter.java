/*
 * Supplies a spinner adapter over offer redemptions whose item count is the size of the redemption
 * list. It also has a helper that turns one redemption's number of offers into display text.
 */
package app.adapters;

import android.content.Context;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.useroffers.AccountOfferRedemption;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public final class OfferListAdapter extends AccountSpinnerAdapter
{
    public List<AccountOfferRedemption> redemptions;

    public OfferListAdapter(final Context context, final ArrayList<AccountOfferRedemption> redemptions)
    {
        super(context);
        this.redemptions = redemptions;
    }

    /**
     * A count of exactly 1 uses the singular string. Every other count, including 0, uses the
     * plural string, and a null offer list is shown as 0 offers.
     */
    public static String offerCountText(AccountOfferRedemption accountOfferRedemption)
    {
        String signupOptions;
        if(accountOfferRedemption.getOfferList() != null)
        {
            final int count = accountOfferRedemption.getOfferList().size();
            if(count == 1)
            {
                signupOptions = Utils.getFormattedString(R.string.no_of_offer, count);
            }
            else
            {
                signupOptions = Utils.getFormattedString(R.string.no_of_offers, count);
            }
        }
        else
        {
            signupOptions = Utils.getFormattedString(R.string.no_of_offers, 0);
        }

        return signupOptions;
    }

    @Override
    public int getCount()
    {
        // The redemption list must not be null.
        return redemptions.size();
    }
}
