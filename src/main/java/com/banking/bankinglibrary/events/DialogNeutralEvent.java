package com.banking.bankinglibrary.events;

import android.os.Parcel;
import android.os.Parcelable;

/** Neutral (third) button of a dialog, posted on the event bus; the id tells which dialog. */
public class DialogNeutralEvent implements Parcelable {
    public final int eventId;

    public DialogNeutralEvent(int eventId) {
        this.eventId = eventId;
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) { dest.writeInt(eventId); }

    public static final Creator<DialogNeutralEvent> CREATOR = new Creator<DialogNeutralEvent>() {
        @Override
        public DialogNeutralEvent createFromParcel(Parcel in) { return new DialogNeutralEvent(in.readInt()); }

        @Override
        public DialogNeutralEvent[] newArray(int size) { return new DialogNeutralEvent[size]; }
    };
}
