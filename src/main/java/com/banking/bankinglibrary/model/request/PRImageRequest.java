/*
 * Downloads the image of an offer with no body. Unlike the other requests here, it keeps its ids
 * in its own fields instead of in mBaseInfoObj. Both setters must run before getURL; otherwise
 * null is passed as that URL argument.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;
import app.net.response.ImageInfoParser;
import app.net.response.ResponseHandler;

/**
 * Downloads the image of a purchase-rewards offer.
 */
public class PRImageRequest extends GatewayServiceRequest {

    /**
     * The third URL argument. It stays null until setImageId is called.
     */
    private String imageId;
    /**
     * The second URL argument. It stays null until setOfferId is called.
     */
    private String offerId;

    public PRImageRequest() {
        setMethodType(2);
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    @Override
    public String getURL() {
        // The arguments go in the order FI id, then offer id, then image id. Swapping the setters'
        // values swaps their positions in the URL.
        return mStrBaseUrl + Utils.getFormattedString(R.string.pr_offer_image_url, Utils.normalizeDiNumber(Utils.getStringResource(R.string.fiid)), offerId, imageId);
    }

    @Override
    public ResponseHandler getResponseHandler(String contentType) {
        return new ImageInfoParser();
    }
}
