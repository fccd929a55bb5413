package com.banking.bankinglibrary.interfaces;

import android.os.Message;

/**
 * Receives the reply of a network request: msg.arg1 is the Status code, msg.arg2 the request type.
 * The network service calls onMessage; each listener overrides one of the handler methods, which
 * are called in turn until one is overridden.
 */
public interface NetworkEventListener {

    /** Outcome of a request, carried in Message.arg1. */
    enum Status {
        IN_PROGRESS(2001),
        SUCCESS(2002),
        CANCELLED(2003),
        NETWORK_ERROR(2004),
        SERVICE_STOPPED(2005),
        TIMEOUT(2006),
        SERVER_ERROR(2007),
        SESSION_EXPIRED(2008),
        PARSE_ERROR(2009),
        MAINTENANCE(2010),
        UNKNOWN_HOST(2016),
        APP_UPDATE_REQUIRED(2017),
        UNKNOWN(2999);

        private final int code;

        Status(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public static Status fromCode(int code) {
            for (Status status : values()) {
                if (status.code == code) {
                    return status;
                }
            }
            return UNKNOWN;
        }

        public static Status fromValue(int code) {
            return fromCode(code);
        }
    }

    default void onMessage(Message msg) {
        onNetworkEvent(msg);
    }

    default void onNetworkEvent(Message msg) {
        handleNetworkMessage(msg);
    }

    default void handleNetworkMessage(Message msg) {
        onNetworkResponse(msg);
    }

    default void onNetworkResponse(Message msg) {
    }
}
