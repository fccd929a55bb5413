/*
 * Click listener that opens a map search for an offer's merchant by starting an ACTION_VIEW
 * activity from the held fragment.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.banking.bankinglibrary.activities.fragment.PROfferDetailFragment;
import com.banking.bankinglibrary.model.datacontainer.useroffers.OfferRedemption;

public final class OfferMapClickListener implements View.OnClickListener {

    public final PROfferDetailFragment fragment;
    public final OfferRedemption redemption;

    public OfferMapClickListener(PROfferDetailFragment fragment, OfferRedemption redemption) {
        this.fragment = fragment;
        this.redemption = redemption;
    }
    public void onClick(View view) {
        // The geo URI centres on 0,0 and carries the URL-encoded merchant name as the query. For
        // example, "Main Street Deli" becomes geo:0,0?q=Main%20Street%20Deli.
        Intent intent = new Intent(
                android.content.Intent.ACTION_VIEW,
                Uri.parse(new StringBuilder("geo:0,0?q=").append(Uri.encode(redemption.getMerchantName())).toString()));
        fragment.startActivity(intent);
    }
}
