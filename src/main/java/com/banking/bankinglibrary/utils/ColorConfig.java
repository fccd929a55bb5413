/*
 * Static colour helpers on the context from AppContext.get: alpha and luminance of a colour,
 * single-colour and enabled/disabled tint lists from the theme's primary colour, a rounded button
 * background, and a tinted back arrow. Several methods only forward to toColorStateList or
 * getNavigationIcon.
 */
package com.banking.bankinglibrary.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;

import app.core.AppContext;

/**
 * Colour helpers: tinted toolbar icons, tint lists and alpha/brightness of theme colours.
 */
public final class ColorConfig {

    private ColorConfig() {
    }

    /** The colour with its alpha replaced by the given fraction (0..1). */
    public static int applyAlpha(int color, float alpha) {
        // Clamps alpha to 0..1 before scaling, e.g. 0.4 gives 102 and 1.5 gives 255; the colour's
        // own alpha is dropped.
        int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255);
        return Color.argb(a, Color.red(color), Color.green(color), Color.blue(color));
    }

    public static int withAlpha(int color, float alpha) {
        return applyAlpha(color, alpha);
    }

    /** True when dark text reads well on the colour. */
    public static boolean isLightColor(int color) {
        // Luminance runs from 0 for black to 1 for white, so white gives true and grey 0x808080,
        // about 0.22, gives false.
        return ColorUtils.calculateLuminance(color) > 0.5;
    }

    public static ColorStateList toColorStateList(int color) {
        return ColorStateList.valueOf(color);
    }

    public static ColorStateList createTintList(int color) {
        return toColorStateList(color);
    }

    public static ColorStateList getTintList(int color) {
        return toColorStateList(color);
    }

    /** The theme's primary colour. */
    public static int getPrimaryColor() {
        Context context = AppContext.get();
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.colorPrimary, value, true)) {
            return value.data;
        }
        return Color.rgb(0x1E, 0x5A, 0x96);
    }

    public static ColorStateList getBackgroundTint() {
        return toColorStateList(getPrimaryColor());
    }

    public static ColorStateList getButtonColorStateList() {
        int primary = getPrimaryColor();
        // Entries match in order: the negated attribute matches disabled and the empty set matches
        // everything else, so the order must stay; disabled 0xFF1E5A96 becomes 0x661E5A96.
        return new ColorStateList(
                new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{}},
                new int[]{applyAlpha(primary, 0.4f), primary});
    }

    /** A rounded button background in the primary colour. */
    public static Drawable getButtonBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(getButtonColorStateList());
        float density = AppContext.get().getResources().getDisplayMetrics().density;
        // 4dp in pixels, e.g. 12px at density 3.
        drawable.setCornerRadius(4 * density);
        return drawable;
    }

    /** The toolbar back arrow tinted with the colour. */
    public static Drawable getNavigationIcon(int color) {
        Context context = AppContext.get();
        if (context == null) {
            return null;
        }
        Drawable icon = ContextCompat.getDrawable(context, androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        if (icon == null) {
            return null;
        }
        // mutate keeps the tint off other users of the same drawable resource; wrap lets
        // DrawableCompat tint it on older platforms.
        icon = DrawableCompat.wrap(icon.mutate());
        DrawableCompat.setTint(icon, color);
        return icon;
    }

    public static Drawable navigationIcon(int color) {
        return getNavigationIcon(color);
    }

    public static Drawable getBackArrowIcon(int color) {
        return getNavigationIcon(color);
    }

    public static Drawable getTintedIcon(int color) {
        return getNavigationIcon(color);
    }

    public static Drawable tintedBackIcon(int color) {
        return getNavigationIcon(color);
    }

    public static Drawable tint(int color) {
        return getNavigationIcon(color);
    }
}
