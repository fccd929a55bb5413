/*
 * Holds one shared java.util.logging logger named "app".
 */
package tasks;

import java.util.logging.Logger;

/** The app's java.util.logging logger. */
public final class LogManager {
    public static final Logger logger = Logger.getLogger("app");

    private LogManager() {
    }
}
