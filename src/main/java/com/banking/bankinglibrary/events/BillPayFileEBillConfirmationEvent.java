/*
 * Carries no fields, so it can pass through a Parcel or Java serialization, and each copy is just
 * a new equal instance.
 */
package com.banking.bankinglibrary.events;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/** The user confirmed filing (marking paid) an e-bill. */
public class BillPayFileEBillConfirmationEvent implements Parcelable, Serializable {

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Reads nothing from the parcel, matching writeToParcel, which writes nothing; any added field
     * must be written and read in the same order in both.
     */
    public static final Creator<BillPayFileEBillConfirmationEvent> CREATOR = new Creator<BillPayFileEBillConfirmationEvent>() {
        @Override
        public BillPayFileEBillConfirmationEvent createFromParcel(Parcel in) { return new BillPayFileEBillConfirmationEvent(); }

        @Override
        public BillPayFileEBillConfirmationEvent[] newArray(int size) { return new BillPayFileEBillConfirmationEvent[size]; }
    };
}
