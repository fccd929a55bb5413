/*
 * A Parcelable holder for an error dialog's contents. Its getters pick the first usable title
 * resource and message among overlapping fields, and the parcel constructor reads the fields in
 * the order writeToParcel writes them.
 */
package com.banking.bankinglibrary.components.errorhandler;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * What an error dialog shows: title (resource or text), message and the codes behind it.
 */
public class ErrorStatusContainer implements Parcelable {

    /**
     * Parcel uses CREATOR to rebuild instances through the protected constructor.
     */
    public static final Creator<ErrorStatusContainer> CREATOR = new Creator<ErrorStatusContainer>() {
        @Override
        public ErrorStatusContainer createFromParcel(Parcel in) {
            return new ErrorStatusContainer(in);
        }

        @Override
        public ErrorStatusContainer[] newArray(int size) {
            return new ErrorStatusContainer[size];
        }
    };

    public int titleResId = 0;
    public int errorTitleResId = 0;
    public int errorTitle = 0;
    public String title;
    public String message;
    public String errorDescription;
    public String errorText;
    public String errorCode;
    /**
     * -1 stands for a code that was never set.
     */
    public int primaryCode = -1;
    public int secondaryCode = -1;
    public boolean timestampInvalid = false;

    public ErrorStatusContainer() {
    }

    protected ErrorStatusContainer(Parcel in) {
        // Reads must match writeToParcel in order and type, so a new field has to go at the same
        // position in both.
        titleResId = in.readInt();
        errorTitleResId = in.readInt();
        errorTitle = in.readInt();
        title = in.readString();
        message = in.readString();
        errorDescription = in.readString();
        errorText = in.readString();
        errorCode = in.readString();
        primaryCode = in.readInt();
        secondaryCode = in.readInt();
        // The boolean travels as an int, 1 or 0.
        timestampInvalid = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(titleResId);
        dest.writeInt(errorTitleResId);
        dest.writeInt(errorTitle);
        dest.writeString(title);
        dest.writeString(message);
        dest.writeString(errorDescription);
        dest.writeString(errorText);
        dest.writeString(errorCode);
        dest.writeInt(primaryCode);
        dest.writeInt(secondaryCode);
        dest.writeInt(timestampInvalid ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The first title resource that was set, or 0. */
    public int getTitleResId() {
        // Only positive ids count for the first two fields, and errorTitle is returned as it is,
        // so with none set the result is 0.
        if (titleResId > 0) {
            return titleResId;
        }
        return errorTitleResId > 0 ? errorTitleResId : errorTitle;
    }

    /** The message text: message, else description, else error text. */
    public String getMessage() {
        if (!TextUtils.isEmpty(message)) {
            return message;
        }
        if (!TextUtils.isEmpty(errorDescription)) {
            return errorDescription;
        }
        // Empty message and description are skipped, but errorText is returned even when empty,
        // and null becomes "", so callers never get null.
        return errorText != null ? errorText : "";
    }

    public String buildMessage() {
        return getMessage();
    }

    public String resolveMessage() {
        return getMessage();
    }
}
