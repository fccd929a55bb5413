/*
 * Classifies failed notification service calls. fromVolleyError maps a Volley exception to one of
 * these values, and it never returns NOT_RESPONSE_ERROR, TID_MISMATCH or INVALID_HTTP_STATUS.
 */
package com.banking.bankinglibrary.notifications.helper;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/** Why a notification service response was not usable. */
public enum NotificationResponseErrorEnum {
    NOT_RESPONSE_ERROR,
    TID_MISMATCH,
    INVALID_HTTP_STATUS,
    PARSE_ERROR,
    TIMEOUT_ERROR,
    NO_CONNECTION_ERROR,
    AUTH_FAILURE_ERROR,
    SERVER_ERROR,
    NETWORK_ERROR;

    public static NotificationResponseErrorEnum fromVolleyError(VolleyError error) {
        if (error instanceof TimeoutError) {
            return TIMEOUT_ERROR;
        } else if (error instanceof NoConnectionError) {
            return NO_CONNECTION_ERROR;
        } else if (error instanceof AuthFailureError) {
            return AUTH_FAILURE_ERROR;
        } else if (error instanceof ServerError) {
            return SERVER_ERROR;
        } else if (error instanceof ParseError) {
            return PARSE_ERROR;
        }
        // Any error not matched above, including null and a plain NetworkError, ends here.
        return NETWORK_ERROR;
    }
}
