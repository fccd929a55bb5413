/*
 * The promotions of an account as a list of NativeHostPromotion, each itself a list of attributes.
 * The list is shared by reference, not copied.
 */
package com.di.cmf.accounts;

import java.util.ArrayList;

public final class NativeHostPromotions {
    public NativeHostPromotions(ArrayList<NativeHostPromotion> items) {
        this.mItems = items;
    }

    public ArrayList<NativeHostPromotion> getItems() {
        return this.mItems;
    }

    @Override
    public String toString() {
        return "NativeHostPromotions{mItems=" + this.mItems + "}";
    }

    public final ArrayList<NativeHostPromotion> mItems;
}
