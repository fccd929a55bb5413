/*
 * Holds one captured error in final fields: when it happened, its tag, its class name, its message
 * and its stack trace as text ready to show.
 */
package errors;

import java.util.Date;

/** A captured error shown on the error details screen. */
public class ErrorDetails {
    public final Date date;
    public final String tag;
    public final String className;
    public final String message;
    public final String stackTrace;

    public ErrorDetails(Date date, String tag, String className, String message, String stackTrace) {
        this.date = date;
        this.tag = tag;
        this.className = className;
        this.message = message;
        this.stackTrace = stackTrace;
    }
}
