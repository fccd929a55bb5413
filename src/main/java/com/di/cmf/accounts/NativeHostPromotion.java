/*
 * One promotion expressed as a list of generic attributes rather than the fixed fields of
 * HostPromotion. The list is stored by reference, so later edits to it show here.
 */
package com.di.cmf.accounts;

import java.util.ArrayList;

public final class NativeHostPromotion {
    public NativeHostPromotion(
            ArrayList<NativeAccountAttribute> items) {
        this.mItems = items;
    }

    public ArrayList<NativeAccountAttribute> getItems() {
        return this.mItems;
    }

    @Override
    public String toString() {
        return "NativeHostPromotion{mItems=" + this.mItems + "}";
    }

    public final ArrayList<NativeAccountAttribute> mItems;
}
