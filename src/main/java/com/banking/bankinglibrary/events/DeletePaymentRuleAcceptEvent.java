/*
 * Holds no fields, so parcelling or serializing it carries only its class.
 */
package com.banking.bankinglibrary.events;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/** The user confirmed deleting an automatic payment rule. */
public class DeletePaymentRuleAcceptEvent implements Parcelable, Serializable {

    @Override
    public int describeContents() { return 0; }

    /**
     * Writes no bytes, and createFromParcel below pairs with this by reading none and returning a
     * new instance.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Each unparcel produces a separate instance.
     */
    public static final Creator<DeletePaymentRuleAcceptEvent> CREATOR = new Creator<DeletePaymentRuleAcceptEvent>() {
        @Override
        public DeletePaymentRuleAcceptEvent createFromParcel(Parcel in) { return new DeletePaymentRuleAcceptEvent(); }

        @Override
        public DeletePaymentRuleAcceptEvent[] newArray(int size) { return new DeletePaymentRuleAcceptEvent[size]; }
    };
}
