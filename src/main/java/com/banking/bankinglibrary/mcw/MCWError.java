/*
 * Each constant pairs a title and a message string resource with five flags the error screen
 * reads: repeat, save, cancel, logout, and whether a fresh interaction is needed. Every constant
 * allows cancel. Only the initiate-auth, bad-request and unknown errors offer logout. Only the
 * OAuth2 network error and the TID mismatch require a new interaction.
 */
package com.banking.bankinglibrary.mcw;

import com.banking.bankinglibrary.R;

/**
 * Errors of a mobile cash withdrawal, with the texts and the buttons the error screen offers.
 * The order matters: the service screen picks the retry path from the ordinal.
 */
public enum MCWError {
    /**
     * Read with the constructor's argument order, this constant allows repeat, save and cancel but
     * not logout, and it discards the stored interaction id.
     */
    MCW_OAUTH2_NETWORK_ERROR(R.string.AlertTitle_Sorry, R.string.Network_Error, true, true, true, false, true),
    MCW_INITIATE_AUTH_ERROR(R.string.AlertTitle_Sorry, R.string.AlertMessage_BackendServerError, true, false, true, true, false),
    MCW_INTERACTION_NETWORK_ERROR(R.string.AlertTitle_Sorry, R.string.Network_Error, true, true, true, false, false),
    MCW_INITIATE_BAD_REQUEST_ERROR(R.string.AlertTitle_Sorry, R.string.AlertMessage_BackendServerError, false, false, true, true, false),
    /**
     * This constant has the same flags as the OAuth2 network error, but it shows the backend
     * message instead of the network one.
     */
    MCW_TID_MISMATCH(R.string.AlertTitle_Sorry, R.string.AlertMessage_BackendServerError, true, true, true, false, true),
    MCW_QR_CODE_ERROR(R.string.AlertTitle_Sorry, R.string.AlertMessage_BackendServerError, true, false, true, false, false),
    MCW_UNKNOWN_ERROR(R.string.AlertTitle_Sorry, R.string.AlertMessage_BackendServerError, false, false, true, true, false);

    private final int errorTtlResId;
    private final int errorMsgResId;
    private final boolean repeat;
    private final boolean save;
    private final boolean cancel;
    private final boolean logout;
    private final boolean newInteraction;

    /**
     * The flag arguments come in the order repeat, save, cancel, logout, newInteraction, so a
     * swapped literal silently changes which buttons appear.
     */
    MCWError(int errorTtlResId, int errorMsgResId, boolean repeat, boolean save, boolean cancel,
             boolean logout, boolean newInteraction) {
        this.errorTtlResId = errorTtlResId;
        this.errorMsgResId = errorMsgResId;
        this.repeat = repeat;
        this.save = save;
        this.cancel = cancel;
        this.logout = logout;
        this.newInteraction = newInteraction;
    }

    public int getErrorTtlResId() {
        return errorTtlResId;
    }

    public int getErrorMsgResId() {
        return errorMsgResId;
    }

    public boolean allowsRepeat() {
        return repeat;
    }

    public boolean allowsSave() {
        return save;
    }

    public boolean allowsCancel() {
        return cancel;
    }

    public boolean allowsLogout() {
        return logout;
    }

    /** True when the stored interaction id must not be reused. */
    public boolean requiresNewInteraction() {
        return newInteraction;
    }
}
