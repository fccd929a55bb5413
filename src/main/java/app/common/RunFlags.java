package app.common;

/** Flags decided once per run. */
public final class RunFlags {
    /** Whether the app may ask the user for a rating in this run. */
    public static boolean appRatingAllowed;

    private RunFlags() {
    }
}
