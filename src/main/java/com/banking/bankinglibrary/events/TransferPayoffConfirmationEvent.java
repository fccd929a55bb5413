/*
 * A marker event with no fields, so any two instances are interchangeable, parceling writes
 * nothing, and the Creator just builds a fresh instance.
 */
package com.banking.bankinglibrary.events;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/** The user confirmed a loan payoff/paydown transfer (positive button of the payoff dialog). */
public class TransferPayoffConfirmationEvent implements Parcelable, Serializable {

    @Override
    public int describeContents() { return 0; }

    /**
     * Nothing is written, and createFromParcel reads nothing back, so both sides stay in step.
     * Adding a field means changing this method and the Creator together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<TransferPayoffConfirmationEvent> CREATOR = new Creator<TransferPayoffConfirmationEvent>() {
        @Override
        public TransferPayoffConfirmationEvent createFromParcel(Parcel in) { return new TransferPayoffConfirmationEvent(); }

        @Override
        public TransferPayoffConfirmationEvent[] newArray(int size) { return new TransferPayoffConfirmationEvent[size]; }
    };
}
