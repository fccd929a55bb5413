package com.banking.bankinglibrary.components.errorhandler;

/**
 * An error to show, with the action the screen takes once the user closes the dialog.
 */
public class ErrorStatus {

    /** What happens after the error dialog is closed. */
    public enum Action {
        NONE,
        DISMISS,
        BACK,
        SESSION_TIMEOUT
    }

    public Action action;
    public ErrorStatusContainer errorContainer;

    public ErrorStatus(Action action, ErrorStatusContainer errorContainer) {
        this.action = action;
        this.errorContainer = errorContainer;
    }
}
