package com.banking.bankinglibrary.components.errorhandler;

import android.text.TextUtils;

/**
 * What an error dialog shows: title (resource or text), message and the codes behind it.
 */
public class ErrorStatusContainer {
    public int titleResId = 0;
    public int errorTitleResId = 0;
    public int errorTitle = 0;
    public String title;
    public String message;
    public String errorDescription;
    public String errorText;
    public String errorCode;
    public int primaryCode = -1;
    public int secondaryCode = -1;
    public boolean timestampInvalid = false;

    /** The first title resource that was set, or 0. */
    public int getTitleResId() {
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
        return errorText != null ? errorText : "";
    }

    public String buildMessage() {
        return getMessage();
    }

    public String resolveMessage() {
        return getMessage();
    }
}
