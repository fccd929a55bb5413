/*
 * Holds the mailing address and courier phone for an overnight check. It formats the address on
 * one line and writes all six public fields to a Parcel so the object can move between Android
 * components.
 */
package com.banking.bankinglibrary.model.beans;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

/** Where an overnight (expedited) check is mailed, and a phone number for the courier. */
public class ExpeditedCheckPaymentAddress implements Parcelable {
    public String line1;
    public String line2;
    public String city;
    public String state;
    public String zip;
    /**
     * Carried and parcelled, but not part of the formatted address.
     */
    public String phone;

    public ExpeditedCheckPaymentAddress() {
    }

    /** "line1, line2, city, state zip" with empty parts left out. */
    public String getFormattedAddress() {
        // A comma goes only between non-empty parts. For example, line1 "A", line2 "", city "C",
        // state "S" and zip null give "A, C, S".
        StringBuilder builder = new StringBuilder();
        for (String part : new String[]{line1, line2, city}) {
            if (!TextUtils.isEmpty(part)) {
                if (builder.length() > 0) {
                    builder.append(", ");
                }
                builder.append(part);
            }
        }
        // Nulls become empty strings before trimming, so state only, zip only or both give "S",
        // "Z" or "S Z". When both are missing the result is empty and the part is skipped.
        String stateZip = ((state == null ? "" : state) + " " + (zip == null ? "" : zip)).trim();
        if (!stateZip.isEmpty()) {
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append(stateZip);
        }
        return builder.toString();
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in createFromParcel: line1, line2, city, state,
        // zip, phone.
        dest.writeString(line1);
        dest.writeString(line2);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(zip);
        dest.writeString(phone);
    }

    public static final Creator<ExpeditedCheckPaymentAddress> CREATOR = new Creator<ExpeditedCheckPaymentAddress>() {
        @Override
        public ExpeditedCheckPaymentAddress createFromParcel(Parcel in) {
            // Built with the empty constructor and filled field by field, because there is no
            // Parcel constructor.
            ExpeditedCheckPaymentAddress address = new ExpeditedCheckPaymentAddress();
            address.line1 = in.readString();
            address.line2 = in.readString();
            address.city = in.readString();
            address.state = in.readString();
            address.zip = in.readString();
            address.phone = in.readString();
            return address;
        }

        @Override
        public ExpeditedCheckPaymentAddress[] newArray(int size) { return new ExpeditedCheckPaymentAddress[size]; }
    };
}
