package com.banking.core.ui.dialogs;

import com.banking.core.R;

/**
 * The icons a rounded-corner dialog can show, with an optional tint colour resource.
 */
public enum IconDrawableType {
    ALERT_ICON(R.drawable.ic_alert_yellow, null),
    ERROR_ICON(R.drawable.error_icon, null),
    INFO_ICON(R.drawable.icon_dialog_alert, R.color.alert_color);

    private final int resourceId;
    private final Integer tintColor;

    IconDrawableType(int resourceId, Integer tintColor) {
        this.resourceId = resourceId;
        this.tintColor = tintColor;
    }

    public int getResourceId() {
        return resourceId;
    }

    public Integer getTintColor() {
        return tintColor;
    }
}
