/*
 * Throws IllegalStateException carrying the given message whenever a required condition is false.
 */
package app.bridge.util;

/** Same check as Hilt's Preconditions.checkState. */
public final class StateChecks {
    private StateChecks() {
    }

    public static void checkState(boolean condition, String message) {
        if (!condition) throw new IllegalStateException(message);
    }
}
