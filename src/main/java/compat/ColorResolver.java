package compat;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** Resolves a colour resource for the current theme. */
public final class ColorResolver {

    private ColorResolver() {
    }

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }
}
