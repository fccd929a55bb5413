package app.util;

/** Colour arithmetic for tinted backgrounds. */
public final class ColorHelper {

    private ColorHelper() {
    }

    /** The colour with its opacity set to the given percentage (0-100). */
    public static int withAlpha(int color, int percent) {
        int alpha = Math.round(255f * Math.max(0, Math.min(100, percent)) / 100f);
        return (color & 0x00FFFFFF) | (alpha << 24);
    }
}
