/*
 * MaterialButton that paints itself from the theme's primary colour. applyStyle chooses either an
 * outlined or a filled colouring and stores the style, so refresh can repaint with it later.
 * enable, disable and refresh keep the alpha in step with the enabled state, and performClick also
 * notifies an optional ButtonListener.
 */
package com.banking.core.ui.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;

import android.util.TypedValue;

import androidx.core.graphics.ColorUtils;
import com.google.android.material.button.MaterialButton;

import buttonstyle.ButtonStyle;
import interaction.ButtonListener;

/**
 * Button of the crypto and dialog screens: primary (filled), secondary (outlined) or trade
 * action style, and an enabled/disabled look.
 */
public class Button extends MaterialButton {

    /**
     * Starts as PRIMARY, so a refresh before any applyStyle call paints the filled look.
     */
    private ButtonStyle style = ButtonStyle.PRIMARY;
    private ButtonListener buttonListener;

    public Button(Context context) {
        super(context);
    }

    public Button(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Button(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null style falls back to PRIMARY, and every style other than SECONDARY takes the filled
     * branch.
     */
    public void applyStyle(ButtonStyle buttonStyle) {
        style = buttonStyle != null ? buttonStyle : ButtonStyle.PRIMARY;
        int color = primaryColor();
        if (style == ButtonStyle.SECONDARY) {
            setBackgroundTintList(ColorStateList.valueOf(Color.TRANSPARENT));
            setStrokeColor(ColorStateList.valueOf(color));
            // The stroke is one dp converted to pixels and rounded: at density 2.75 it is 3 px.
            setStrokeWidth(Math.round(getResources().getDisplayMetrics().density));
            setTextColor(color);
        } else {
            // The disabled state set comes first because a ColorStateList uses the first set that
            // matches, and the empty set matches every state. Disabled buttons get the colour at
            // alpha 102 of 255, about 40%.
            setBackgroundTintList(new ColorStateList(
                    new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{}},
                    new int[]{ColorUtils.setAlphaComponent(color, 102), color}));
            setStrokeWidth(0);
            // Text is black on a light fill and white on a dark one; a luminance above 0.5 counts
            // as light.
            setTextColor(ColorUtils.calculateLuminance(color) > 0.5 ? Color.BLACK : Color.WHITE);
        }
    }

    /** Also told of every click, besides the OnClickListener. */
    public void setButtonListener(ButtonListener listener) {
        buttonListener = listener;
    }

    @Override
    public boolean performClick() {
        // The normal click handling runs first. The result reports the click as handled whenever a
        // ButtonListener is set, even when no OnClickListener is.
        boolean handled = super.performClick();
        if (buttonListener != null) {
            buttonListener.onButtonClick(this);
            handled = true;
        }
        return handled;
    }

    /** Applies the current style again, e.g. after the text or visibility changed. */
    public void refresh() {
        applyStyle(style);
        // Alpha halves while the button is disabled, matching what disable sets.
        setAlpha(isEnabled() ? 1f : 0.5f);
    }

    public void enable() {
        setEnabled(true);
        setAlpha(1f);
    }

    public void disable() {
        setEnabled(false);
        setAlpha(0.5f);
    }

    /** The theme's primary colour. */
    private int primaryColor() {
        TypedValue value = new TypedValue();
        // resolveRefs is true, so a reference is followed through to the final colour. If the
        // theme has no colorPrimary, a fixed fallback colour is used.
        if (getContext().getTheme().resolveAttribute(android.R.attr.colorPrimary, value, true)) {
            return value.data;
        }
        return Color.rgb(0x1E, 0x5A, 0x96);
    }
}
