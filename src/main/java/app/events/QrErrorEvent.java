/*
 * Carries a QR reader error type together with the exception that caused it. Both are fixed at
 * construction, and toString prints them.
 */
package app.events;

import com.banking.bankinglibrary.qrcode.QRCodeErrorEnum;

/**
 * Event describing a QR code reader error and its cause.
 */
public final class QrErrorEvent {
    public final QRCodeErrorEnum errorType;
    public final Throwable cause;

    /**
     * The cause is typed as Exception but stored as Throwable. A null cause prints as null in
     * toString.
     */
    public QrErrorEvent(QRCodeErrorEnum errorType, Exception cause) {
        this.errorType = errorType;
        this.cause = cause;
    }

    @Override
    public final String toString() {
        return "QRCodeReaderErrorEvent{"
                + "mErrorType=" + errorType
                + ", mCause=" + cause
                + '}';
    }
}
