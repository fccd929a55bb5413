/*
 * Stateless event that implements only Parcelable, not Serializable.
 */
package com.banking.bankinglibrary.events;

import android.os.Parcel;
import android.os.Parcelable;

/** Closing of the dialog shown for a deep link that could not be opened. */
public class DeeplinkDialogEvent implements Parcelable {

    public static final Creator<DeeplinkDialogEvent> CREATOR = new Creator<DeeplinkDialogEvent>() {
        @Override
        public DeeplinkDialogEvent createFromParcel(Parcel in) {
            // The parcel is left unread because writeToParcel writes nothing into it.
            return new DeeplinkDialogEvent();
        }

        @Override
        public DeeplinkDialogEvent[] newArray(int size) {
            return new DeeplinkDialogEvent[size];
        }
    };

    /**
     * This public no-argument constructor is the one the CREATOR calls for each unparcelled
     * instance.
     */
    public DeeplinkDialogEvent() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
