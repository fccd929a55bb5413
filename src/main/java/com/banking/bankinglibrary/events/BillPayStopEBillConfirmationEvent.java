/*
 * Carries no data, only its type, so it can go into a Parcel or be serialized without any state to
 * copy.
 */
package com.banking.bankinglibrary.events;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/** The user confirmed stopping e-bills for a payee. */
public class BillPayStopEBillConfirmationEvent implements Parcelable, Serializable {

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * createFromParcel ignores the parcel because writeToParcel put nothing in it; newArray only
     * sizes a typed array for Parcel.
     */
    public static final Creator<BillPayStopEBillConfirmationEvent> CREATOR = new Creator<BillPayStopEBillConfirmationEvent>() {
        @Override
        public BillPayStopEBillConfirmationEvent createFromParcel(Parcel in) { return new BillPayStopEBillConfirmationEvent(); }

        @Override
        public BillPayStopEBillConfirmationEvent[] newArray(int size) { return new BillPayStopEBillConfirmationEvent[size]; }
    };
}
