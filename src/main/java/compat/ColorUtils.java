/*
 * Thin wrappers over ContextCompat that look up colours, drawables and colour state lists from
 * resources and start a foreground service. Luminance is delegated to androidx's ColorUtils, which
 * shares this class's simple name and so is written out in full.
 */
package compat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/** Colour and drawable lookups that work on every API level. */
public final class ColorUtils {
    private ColorUtils() {
    }

    public static int getColor(Context context, int colorRes) { return ContextCompat.getColor(context, colorRes); }

    public static Drawable getDrawable(Context context, int drawableRes) { return ContextCompat.getDrawable(context, drawableRes); }

    public static ColorStateList getColorStateList(Context context, int colorRes) { return ContextCompat.getColorStateList(context, colorRes); }

    public static void startForegroundService(Context context, android.content.Intent intent) {
        // ContextCompat calls startForegroundService from API 26 and plain startService before
        // that. The started service must then call startForeground promptly.
        ContextCompat.startForegroundService(context, intent);
    }

    /** Relative luminance of the colour, 0 (black) to 1 (white). */
    public static double calculateLuminance(int color) { return androidx.core.graphics.ColorUtils.calculateLuminance(color); }
}
