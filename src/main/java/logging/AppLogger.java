/*
 * One shared logger instance, reachable under several static field names, writes to the Android
 * log. Nearly every static and instance method runs its text through format and logs under the
 * AppLogger tag. The exception is the two-string debug overload, which uses the caller's tag and
 * skips formatting. Overloads that take a Throwable pass it to Log so the stack trace is written.
 */
package logging;

import android.util.Log;

/** The app's logger: formats messages (String.format style) and writes them to the Android log. */
public final class AppLogger implements AppLoggerTypes, AppLoggerTypes.Logger, AppLoggerTypes.Delegate {
    private static final String TAG = "AppLogger";

    /**
     * Every alias below refers to this same object.
     */
    public static final AppLogger INSTANCE = new AppLogger();
    public static final AppLogger instance = INSTANCE;
    public static final AppLogger logger = INSTANCE;
    public static final AppLogger log = INSTANCE;
    public static final AppLogger LOG = INSTANCE;

    private AppLogger() {
    }

    private static String format(String message, Object... args) {
        // A null message is logged as the text "null" instead of throwing.
        if (message == null) return "null";
        if (args == null || args.length == 0) return message;
        try {
            // For example, ("Got %d items", 3) gives "Got 3 items". A mismatched pattern such as
            // ("%d", "x") throws, and the raw message is logged instead.
            return String.format(message, args);
        } catch (RuntimeException e) {
            return message;
        }
    }

    // static entry points
    public static void log(String message) { Log.d(TAG, format(message)); }
    public static void d(String message, Object... args) { Log.d(TAG, format(message, args)); }
    public static void e(String message, Object... args) { Log.e(TAG, format(message, args)); }
    public static void e(String message, Throwable t) { Log.e(TAG, format(message), t); }
    public static void e(Throwable t, String message, Object... args) { Log.e(TAG, format(message, args), t); }
    public static void logError(String message, Object... args) { Log.e(TAG, format(message, args)); }
    public static void logError(Throwable t, String message, Object... args) { Log.e(TAG, format(message, args), t); }
    public static void error(Throwable t, String message) { Log.e(TAG, format(message), t); }
    public static void debug(String message) { Log.d(TAG, format(message)); }
    /** One-argument format, callable statically (Kotlin sees only the statics). */
    public static void log(String format, Object arg) { Log.d(TAG, format(format, arg)); }
    /** Logs the message under the caller's tag. */
    public static void debug(String tag, String message) { Log.d(tag, message); }

    // instance entry points
    public void log(String message, Object... args) { Log.d(TAG, format(message, args)); }
    public void debug(String message, Object... args) { Log.d(TAG, format(message, args)); }
    public void info(String message, Object... args) { Log.i(TAG, format(message, args)); }
    public void error(String message, Object... args) { Log.e(TAG, format(message, args)); }
    public void error(Throwable t, String message, Object... args) { Log.e(TAG, format(message, args), t); }

    /** Logs that a parsed collection lost elements. */
    public void logMismatch(int expected, int actual) {
        // Only differing counts are logged: (5, 3) writes "Expected 5 elements, parsed 3" as a
        // warning, and (5, 5) writes nothing.
        if (expected != actual) Log.w(TAG, "Expected " + expected + " elements, parsed " + actual);
    }
}
