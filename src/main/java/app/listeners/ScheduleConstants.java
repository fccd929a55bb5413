/*
 * Holds one int constant, NONE, set to zero in a static block.
 */
package app.listeners;

public final class ScheduleConstants {

    public static final int NONE;
    static {
        final int none = 0;
        NONE = none;
    }
}
