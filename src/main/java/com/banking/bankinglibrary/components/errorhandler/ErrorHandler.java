package com.banking.bankinglibrary.components.errorhandler;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;

/** Turns a server error into the error a screen shows; the dialog is dismissed when closed. */
public class ErrorHandler {

    private static final ErrorHandler INSTANCE = new ErrorHandler();

    public static ErrorHandler getInstance() {
        return INSTANCE;
    }

    /** A fresh container for an error dialog, titled with the generic apology. */
    public static ErrorStatusContainer getErrorContainer() {
        ErrorStatusContainer container = new ErrorStatusContainer();
        container.errorTitleResId = R.string.AlertTitle_Sorry;
        return container;
    }

    public ErrorStatus createErrorStatus(ErrorDataContainer error) {
        ErrorStatusContainer container = new ErrorStatusContainer();
        container.errorTitleResId = R.string.AlertTitle_Sorry;
        if (error != null) {
            container.errorCode = error.getErrorCode();
            container.errorText = error.getErrorMessage();
        }
        if (TextUtils.isEmpty(container.errorText)) {
            container.errorText = com.banking.bankinglibrary.utils.Utils.getStringResource(R.string.AlertMessage_BackendServerError);
        }
        return new ErrorStatus(ErrorStatus.Action.DISMISS, container);
    }
}
