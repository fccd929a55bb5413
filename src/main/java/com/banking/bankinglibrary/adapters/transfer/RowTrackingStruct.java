/*
 * An immutable record of a picker row's id, type and display name that can travel in a Parcel.
 * writeToParcel writes the fields in the order id, type, displayName. CREATOR reads them back in
 * that same order, so the two must change together.
 */
package com.banking.bankinglibrary.adapters.transfer;

import android.os.Parcel;
import android.os.Parcelable;

/** Which picker row (id and type) a pending action such as "remove recipient" is for. */
public class RowTrackingStruct implements Parcelable {
    public final String id;
    public final int type;
    public final String displayName;

    public RowTrackingStruct(String id, int type, String displayName) {
        this.id = id;
        this.type = type;
        this.displayName = displayName;
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(type);
        dest.writeString(displayName);
    }

    public static final Creator<RowTrackingStruct> CREATOR = new Creator<RowTrackingStruct>() {
        @Override
        public RowTrackingStruct createFromParcel(Parcel in) { return new RowTrackingStruct(in.readString(), in.readInt(), in.readString()); }

        @Override
        public RowTrackingStruct[] newArray(int size) { return new RowTrackingStruct[size]; }
    };
}
