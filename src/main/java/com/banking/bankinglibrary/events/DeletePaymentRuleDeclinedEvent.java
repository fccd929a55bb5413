/*
 * Empty-state event that can pass through a Parcel or Java serialization.
 */
package com.banking.bankinglibrary.events;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/** The user kept the automatic payment rule. */
public class DeletePaymentRuleDeclinedEvent implements Parcelable, Serializable {

    /**
     * Returning 0 signals that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Because writing and reading are both empty, each instance is built without touching the
     * parcel, and newArray returns a null-filled array sized for Parcel.
     */
    public static final Creator<DeletePaymentRuleDeclinedEvent> CREATOR = new Creator<DeletePaymentRuleDeclinedEvent>() {
        @Override
        public DeletePaymentRuleDeclinedEvent createFromParcel(Parcel in) { return new DeletePaymentRuleDeclinedEvent(); }

        @Override
        public DeletePaymentRuleDeclinedEvent[] newArray(int size) { return new DeletePaymentRuleDeclinedEvent[size]; }
    };
}
