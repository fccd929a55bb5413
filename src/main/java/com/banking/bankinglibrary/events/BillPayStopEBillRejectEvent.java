/*
 * Type-only event that implements both Parcelable and Serializable and holds no fields to
 * transfer.
 */
package com.banking.bankinglibrary.events;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/** The user cancelled stopping e-bills. */
public class BillPayStopEBillRejectEvent implements Parcelable, Serializable {

    @Override
    public int describeContents() { return 0; }

    /**
     * Nothing is written here, and the matching CREATOR reads nothing, so any added field must be
     * written here and read there in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<BillPayStopEBillRejectEvent> CREATOR = new Creator<BillPayStopEBillRejectEvent>() {
        @Override
        public BillPayStopEBillRejectEvent createFromParcel(Parcel in) { return new BillPayStopEBillRejectEvent(); }

        @Override
        public BillPayStopEBillRejectEvent[] newArray(int size) { return new BillPayStopEBillRejectEvent[size]; }
    };
}
