/*
 * Carries which dialog's positive button was pressed as one int, so the event can travel through a
 * Parcel or Java serialization as well as on the bus.
 */
package com.banking.bankinglibrary.events;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/** Confirmation (positive button) of a dialog, posted on the event bus; the id tells which dialog it came from. */
public class DialogConfirmationEvent implements Serializable, Parcelable {

    public static final Creator<DialogConfirmationEvent> CREATOR = new Creator<DialogConfirmationEvent>() {
        @Override
        public DialogConfirmationEvent createFromParcel(Parcel in) {
            return new DialogConfirmationEvent(in.readInt());
        }

        @Override
        public DialogConfirmationEvent[] newArray(int size) {
            return new DialogConfirmationEvent[size];
        }
    };

    /**
     * The code and type fields always hold the same value as eventId, because the one-argument
     * constructor sets all three from its single argument.
     */
    public final int eventId;
    public final int code;
    public final int type;

    /**
     * Without an id the event reports dialog 0.
     */
    public DialogConfirmationEvent() {
        this(0);
    }

    public DialogConfirmationEvent(int eventId) {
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
        // Only eventId is written, since createFromParcel rebuilds code and type from that one int
        // and they come back equal to it.
        dest.writeInt(eventId);
    }
}
