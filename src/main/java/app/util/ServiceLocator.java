/*
 * Java-facing helper that forwards to the Kotlin getTintedDrawable in DrawableUtils, which returns
 * null when the drawable cannot be loaded.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/** Drawable helpers for the mobile cash screens. */
public final class ServiceLocator {
    private ServiceLocator() {
    }

    public static Drawable getTintedDrawable(Resources resources, Context context, int drawableId, int colorId) {
        return DrawableUtils.getTintedDrawable(resources, context, drawableId, colorId);
    }
}
