/*
 * Wraps a list of account attributes. The list is kept by reference, not copied, so the caller and
 * every reader share one mutable ArrayList despite the final field.
 */
package com.di.cmf.accounts;

import java.util.ArrayList;

public final class NativeAccountAttributes {
    public NativeAccountAttributes(ArrayList<NativeAccountAttribute> items) {
        this.mItems = items;
    }

    public ArrayList<NativeAccountAttribute> getItems() {
        return this.mItems;
    }

    @Override
    public String toString() {
        return "NativeAccountAttributes{mItems=" + this.mItems + "}";
    }

    public final ArrayList<NativeAccountAttribute> mItems;
}
