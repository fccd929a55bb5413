/*
 * Stateless event that can be sent through a Parcel or Java serialization, and whose only content
 * is its type.
 */
package com.banking.bankinglibrary.events;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/** The user cancelled filing an e-bill. */
public class BillPayFileEBillRejectEvent implements Parcelable, Serializable {

    @Override
    public int describeContents() { return 0; }

    /**
     * With no fields there is nothing to write, and describeContents returns 0 because no file
     * descriptor is carried.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Rebuilds the event with a plain constructor call.
     */
    public static final Creator<BillPayFileEBillRejectEvent> CREATOR = new Creator<BillPayFileEBillRejectEvent>() {
        @Override
        public BillPayFileEBillRejectEvent createFromParcel(Parcel in) { return new BillPayFileEBillRejectEvent(); }

        @Override
        public BillPayFileEBillRejectEvent[] newArray(int size) { return new BillPayFileEBillRejectEvent[size]; }
    };
}
