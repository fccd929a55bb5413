/*
 * Carries which dialog's negative button was pressed as one int, so the event can travel through a
 * Parcel or Java serialization as well as on the bus.
 */
package com.banking.bankinglibrary.events;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/** Rejection (negative button) of a dialog, posted on the event bus; the id tells which dialog it came from. */
public class DialogRejectionEvent implements Serializable, Parcelable {

    public static final Creator<DialogRejectionEvent> CREATOR = new Creator<DialogRejectionEvent>() {
        @Override
        public DialogRejectionEvent createFromParcel(Parcel in) {
            return new DialogRejectionEvent(in.readInt());
        }

        @Override
        public DialogRejectionEvent[] newArray(int size) {
            return new DialogRejectionEvent[size];
        }
    };

    /**
     * The code and type fields always equal eventId, because the one-argument constructor sets all
     * three from its single argument.
     */
    public final int eventId;
    public final int code;
    public final int type;

    /**
     * Without an id the event reports dialog 0.
     */
    public DialogRejectionEvent() {
        this(0);
    }

    public DialogRejectionEvent(int eventId) {
        this.eventId = eventId;
        this.code = eventId;
        this.type = eventId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only eventId is written, since createFromParcel rebuilds code and type from it and they
        // come back equal to it.
        dest.writeInt(eventId);
    }
}
