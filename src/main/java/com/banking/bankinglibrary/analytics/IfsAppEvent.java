/*
 * Analytics event names the app reports. Each constant carries the exact name string sent to the
 * tracker, which is the constant's words in title case. getValue and toString both return that
 * string. Code that concatenates or formats an event therefore sends "Make Transfer", not
 * "MAKE_TRANSFER". name() still returns the constant's own identifier, so it differs from the
 * reported value.
 */
package com.banking.bankinglibrary.analytics;

/**
 * Analytics events the app reports (button taps, completed actions); the value is the name sent to the tracker.
 */
public enum IfsAppEvent {
    /**
     * Constants are kept in alphabetical order; values() and ordinal() follow it, so inserting one
     * shifts the ordinals of all later constants.
     */
    CALL("Call"),
    EDIT_BILL_PAYMENT("Edit Bill Payment"),
    EMAIL_PROMPT_UPDATE_FAILURE("Email Prompt Update Failure"),
    EMAIL_PROMPT_UPDATE_SUCCESS("Email Prompt Update Success"),
    ESIGN_DISCLOSURE_DECLINED("Esign Disclosure Declined"),
    ESIGN_DISCLOSURE_SUCCESS("Esign Disclosure Success"),
    FACE_UNLOCK_ENABLE_SUCCESS("Face Unlock Enable Success"),
    FACE_UNLOCK_LOGIN_SUCCESS("Face Unlock Login Success"),
    FACE_UNLOCK_PROMPT_DECLINE("Face Unlock Prompt Decline"),
    FILE_EBILL_SUCCESS("File Ebill Success"),
    FINGER_PRINT_ENABLE_SUCCESS("Finger Print Enable Success"),
    FINGER_PRINT_LOGIN_SUCCESS("Finger Print Login Success"),
    FINGER_PRINT_PROMPT_DECLINE("Finger Print Prompt Decline"),
    LOGOUT_FROM_ACTIONBAR("Logout From Actionbar"),
    MAKE_TRANSFER("Make Transfer"),
    MOBILE_CASH_SUCCESS("Mobile Cash Success"),
    PIN_PROMPT_UPDATE_FAILURE("Pin Prompt Update Failure"),
    PIN_PROMPT_UPDATE_SUCCESS("Pin Prompt Update Success"),
    PR_OFFER_ENABLED("Pr Offer Enabled"),
    QUICK_BALANCE_ENABLE_SUCCESS("Quick Balance Enable Success"),
    RDC_DEPOSIT_CHECK("Rdc Deposit Check"),
    RECEIPT_IMAGE_CAPTURED_SUCCESS("Receipt Image Captured Success"),
    SCHEDULE_BILL_PAY("Schedule Bill Pay"),
    SCHEDULE_EBILL_PAY("Schedule Ebill Pay"),
    TCPA_DISCLOSURE_ACCEPT("Tcpa Disclosure Accept"),
    TCPA_DISCLOSURE_DECLINED("Tcpa Disclosure Declined"),
    TCPA_DISCLOSURE_FAILURE("Tcpa Disclosure Failure"),
    TRACK_ACCOUNT_PREFERENCES_TAP_EDIT("Track Account Preferences Tap Edit"),
    TRACK_AUTOMATIC_PAYMENT_DELETE("Track Automatic Payment Delete"),
    TRACK_AUTOMATIC_PAYMENT_ENROLL("Track Automatic Payment Enroll"),
    TRACK_CREDENTIAL_RECOVERY_CANCEL("Track Credential Recovery Cancel"),
    TRACK_CREDENTIAL_RECOVERY_SUCCESS("Track Credential Recovery Success"),
    TRACK_CREDENTIAL_RECOVERY_TIMEOUT("Track Credential Recovery Timeout"),
    TRACK_EBILL_DELETE("Track Ebill Delete"),
    TRACK_EBILL_ENROLL("Track Ebill Enroll"),
    TRACK_EDIT_PAYEE_SUCCESS("Track Edit Payee Success"),
    TRACK_EXPEDITED_ELECTRONIC_PAYMENT("Track Expedited Electronic Payment"),
    TRACK_LOGIN_ID_PROMPT_UPDATE_FAILURE("Track Login Id Prompt Update Failure"),
    TRACK_LOGIN_ID_PROMPT_UPDATE_SUCCESS("Track Login Id Prompt Update Success"),
    TRACK_OVERNIGHT_CHECK_PAYMENT("Track Overnight Check Payment"),
    TRACK_SRT_DELETE("Track Srt Delete"),
    TRANSACTION_FILTER_SUCCESS("Transaction Filter Success"),
    USER_ACCESS_DISABLE("User Access Disable"),
    USER_ACCESS_ENABLE("User Access Enable");

    /**
     * The reported event name, fixed per constant.
     */
    private final String value;

    IfsAppEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
