/*
 * Holds one int constant, set to 0 in a static initializer.
 */
package app.listeners;

public final class DefaultConstants {
    public static final int DEFAULT_INT;

    static {
        DEFAULT_INT = 0;
    }
}
