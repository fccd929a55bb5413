package com.banking.bankinglibrary.utils;

/**
 * App-wide constants: listener keys of the session, app types and screen modes.
 */
public final class AppConstants {

    /** Listener key of the unsecured configuration request. */
    public static final long UNSECURED_CONFIG_KEY = -100L;
    /** Listener key of requests that any screen may answer. */
    public static final long GLOBAL_REQUEST_ID = -101L;
    /** Listener key of the message of the day request. */
    public static final long MOTD_REQUEST_KEY = -102L;
    /** Listener key of the configuration parameters request. */
    public static final long CONFIG_PARAMS = -103L;

    /** Which app the request comes from; part of the user agent. */
    public enum AppType {
        MOBILE("Mobile"), WEAR("Wear"), WIDGET("Widget");

        private final String label;

        AppType(String label) {
            this.label = label;
        }

        /** Name appended to the app name in the user agent. */
        public String getLabel() {
            return label;
        }
    }

    /** Kinds of messages in the message history. */
    public enum MessageTypeEnum {
        MESSAGE, NOTIFICATION, NO_MESSAGES_NOTIFICATION
    }

    /** How the scheduled transfer screen shows a transfer. */
    public enum SRTScreenMode {
        DETAILS, EDIT, EXPIRED
    }

    private AppConstants() {
    }
}
