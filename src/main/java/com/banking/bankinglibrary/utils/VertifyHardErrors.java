package com.banking.bankinglibrary.utils;

import android.content.Context;

/**
 * Image errors the check processor reports, most important first (a list of them sorts to the one
 * to show). Each carries the message shown to the user once {@link #loadMessages} ran.
 */
public enum VertifyHardErrors {
    AboveMaxSize("The picture is too large. Please take it again."),
    BelowMinSize("The picture is too small. Move the camera closer to the check."),
    CornerLocate("All four corners of the check must be in the picture."),
    MICRLocate("The numbers at the bottom of the check could not be read."),
    BackMICRLocate("This looks like the front of the check. Please take a picture of the back."),
    CARLocate("The amount on the check could not be read."),
    Endorsement("Please sign the back of the check."),
    Skew("Hold the camera straight above the check."),
    Glare("There is glare on the check. Move to a place with even light."),
    General("The check could not be processed. Please take the picture again.");

    private final String defaultMessage;

    public String mStrUserErrorMessage;

    VertifyHardErrors(String defaultMessage) {
        this.defaultMessage = defaultMessage;
    }

    public static void loadMessages(Context context) {
        for (VertifyHardErrors error : values()) {
            error.mStrUserErrorMessage = error.defaultMessage;
        }
    }

    /** Makes sure the messages are loaded. */
    public static void check(Context context) {
        if (General.mStrUserErrorMessage == null) {
            loadMessages(context);
        }
    }
}
