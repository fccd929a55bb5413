package com.banking.bankinglibrary.p2p;

/** Why a contact being added or edited cannot be saved as it is. */
public enum P2PInvalidContactErrorEnum {
    VALID,
    FIRST_NAME,
    LAST_NAME,
    TOKEN_REQUIRED,
    INVALID_TOKEN,
    DUPLICATE_NAME,
    DUPLICATE_EMAIL,
    DUPLICATE_PHONE,
    DUPLICATE_ACCOUNT,
    DUPLICATE_NAME_AND_EMAIL,
    DUPLICATE_NAME_AND_PHONE,
    CONFLICTING_CONTACT_ID;

    /** A name, email or phone match with another contact can be merged into that contact. */
    public static boolean isMergeable(P2PInvalidContactErrorEnum error) {
        return DUPLICATE_NAME == error || DUPLICATE_EMAIL == error || DUPLICATE_PHONE == error;
    }
}
