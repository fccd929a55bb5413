package common;

import style.DialogStyle;

/** Styles used when the configuration gives none. */
public final class AppConfigStyles {

    public static final DialogStyle defaultDialogStyle = new DialogStyle(16, 0xFFFFFFFF, 0xFF333333);

    private AppConfigStyles() {
    }
}
