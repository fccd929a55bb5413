package com.banking.bankinglibrary.model.datacontainer;

import android.graphics.Color;

/** Colour facts of the current theme that decide which icon variants to show. */
public class ColorContainer {

    private static final ColorContainer INSTANCE = new ColorContainer();

    private int headerColor = Color.WHITE;

    public static ColorContainer getInstance() {
        return INSTANCE;
    }

    public void setHeaderColor(int headerColor) {
        this.headerColor = headerColor;
    }

    /** True when the header is dark, so the light (white) icon assets must be used on it. */
    public boolean assetIsLight() {
        double luminance = (0.299 * Color.red(headerColor) + 0.587 * Color.green(headerColor)
                + 0.114 * Color.blue(headerColor)) / 255.0;
        return luminance < 0.5;
    }
}
