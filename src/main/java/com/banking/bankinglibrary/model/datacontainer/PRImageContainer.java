/*
 * Holds one offer bitmap in memory. It has no XML mapping, so code that decodes the image stores
 * it through setOfferImage.
 */
package com.banking.bankinglibrary.model.datacontainer;

import android.graphics.Bitmap;

/**
 * The decoded image of a purchase-rewards offer.
 */
public class PRImageContainer extends BaseDataContainer {
    private Bitmap offerImage;

    public Bitmap getOfferImage() {
        return offerImage;
    }

    public void setOfferImage(Bitmap offerImage) {
        this.offerImage = offerImage;
    }
}
