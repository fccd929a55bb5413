package app.common;

/** An item of the menus and tab bars: its icon (or special id), title resource and id. */
public class IconMenuItem {
    public final int iconId;
    public final int iconResId;
    public final int selectedIconId;
    public final int titleResId;
    public final int titleKey;
    public final int id;

    public IconMenuItem(int iconId, int titleResId, int id) {
        this.iconId = iconId;
        this.iconResId = iconId;
        this.selectedIconId = iconId;
        this.titleResId = titleResId;
        this.titleKey = titleResId;
        this.id = id;
    }
}
