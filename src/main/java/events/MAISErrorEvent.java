/*
 * Carries the result of a failed MAIS request: which request type failed, optional error details,
 * a response error category and an optional underlying throwable. Each constructor leaves any
 * value it is not given as null, and sets the category to NOT_RESPONSE_ERROR unless one is passed
 * in. The handler field starts as null in every constructor and is the only field that can change
 * after construction.
 */
package events;

import com.banking.bankinglibrary.notifications.helper.ErrorInfo;
import com.banking.bankinglibrary.notifications.helper.NotificationResponseErrorEnum;
import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;

/**
 * Error event of a MAIS request.
 */
public class MAISErrorEvent {
    public final MAISEventEnum type;
    public final ErrorInfo errorInfo;
    public final NotificationResponseErrorEnum responseErrorType;
    public final Throwable cause;

    /**
     * Not final and not set by any constructor, so it stays null until a caller assigns it.
     */
    public ImageTransformer handler;

    public MAISErrorEvent(MAISEventEnum type) {
        this.type = type;
        this.errorInfo = null;
        this.responseErrorType = NotificationResponseErrorEnum.NOT_RESPONSE_ERROR;
        this.cause = null;
        handler = null;
    }

    public MAISErrorEvent(MAISEventEnum type, NotificationResponseErrorEnum responseErrorType) {
        this.type = type;
        this.errorInfo = null;
        this.responseErrorType = responseErrorType;
        this.cause = null;
        handler = null;
    }

    /**
     * The exception becomes the cause; the category stays NOT_RESPONSE_ERROR.
     */
    public MAISErrorEvent(MAISEventEnum type, Exception exception) {
        this.type = type;
        this.errorInfo = null;
        this.responseErrorType = NotificationResponseErrorEnum.NOT_RESPONSE_ERROR;
        this.cause = exception;
        handler = null;
    }


    public MAISErrorEvent(MAISEventEnum type, ErrorInfo errorInfo, NotificationResponseErrorEnum responseErrorType, Throwable cause) {
        this.type = type;
        this.errorInfo = errorInfo;
        this.responseErrorType = responseErrorType;
        this.cause = cause;
        handler = null;
    }

    /**
     * Prints the four final fields with m-prefixed labels; handler is left out.
     */
    @Override
    public String toString() {
        return "MAISErrorEvent{" +
                "mType=" + type +
                ", mErrorInfo=" + errorInfo +
                ", mResponseErrorType=" + responseErrorType +
                ", mCause=" + cause +
                '}';
    }

}
