/*
 * Builds its own rounded background in code instead of using the theme's button drawable. Each
 * constructor and setButtonStyle call applyStyle, which reads the theme's colorPrimary. Primary
 * fills the button with it and picks black or white text for contrast; secondary stays
 * transparent, with a thin border and text in that colour.
 */
package com.banking.bankinglibrary.components;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import android.util.TypedValue;

import androidx.core.graphics.ColorUtils;

/**
 * The app's button: filled in the theme colour (primary) or outlined (secondary).
 */
public class IFSButton extends AppCompatButton {

    public enum ButtonStyle {
        PRIMARY, SECONDARY
    }

    private ButtonStyle buttonStyle = ButtonStyle.PRIMARY;

    public IFSButton(Context context) {
        super(context);
        applyStyle();
    }

    public IFSButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle();
    }

    public IFSButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyle();
    }

    public ButtonStyle getButtonStyle() {
        return buttonStyle;
    }

    public void setButtonStyle(ButtonStyle style) {
        // Null falls back to PRIMARY.
        buttonStyle = style != null ? style : ButtonStyle.PRIMARY;
        applyStyle();
    }

    private void applyStyle() {
        int color = primaryColor();
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        // Corner radius of 4 dp.
        background.setCornerRadius(4 * density);
        if (buttonStyle == ButtonStyle.SECONDARY) {
            background.setColor(Color.TRANSPARENT);
            // A border of about 1 dp, rounded to whole pixels: density 2.75 gives 3 px.
            background.setStroke(Math.round(density), color);
            setTextColor(color);
        } else {
            background.setColor(ColorStateList.valueOf(color));
            // Light fills (luminance above 0.5, white being 1.0) get black text; darker fills such
            // as pure blue, at about 0.07, get white.
            setTextColor(ColorUtils.calculateLuminance(color) > 0.5 ? Color.BLACK : Color.WHITE);
        }
        setBackground(background);
    }

    /** The theme's primary colour. */
    private int primaryColor() {
        TypedValue value = new TypedValue();
        // resolveAttribute returns false when the theme does not define the attribute, and the
        // fixed RGB colour is then used.
        if (getContext().getTheme().resolveAttribute(android.R.attr.colorPrimary, value, true)) {
            return value.data;
        }
        return Color.rgb(0x1E, 0x5A, 0x96);
    }
}
