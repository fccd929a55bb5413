/*
 * A fixed palette: seven colours are built once when the class loads, and every getter returns one
 * of them, often under several alias names. Changing a constant changes all of its aliases
 * together.
 */
package theme;

import android.graphics.Color;

/** The app theme's colours (ARGB ints). */
public final class ThemeColors {
    /**
     * parseColor of "#RRGGBB" gives a fully opaque ARGB int.
     */
    private static final int PRIMARY = Color.parseColor("#0B4F8A");
    private static final int ACCENT = Color.parseColor("#1E88E5");
    private static final int TEXT = Color.parseColor("#212121");
    private static final int BACKGROUND = Color.WHITE;
    private static final int ON_PRIMARY = Color.WHITE;
    private static final int CARD = Color.parseColor("#F5F5F5");
    private static final int ICON = Color.parseColor("#616161");

    private ThemeColors() {
    }

    public static int getPrimaryColor() { return PRIMARY; }
    public static int primary() { return PRIMARY; }
    /**
     * secondary returns the on-primary colour, the same value as getOnPrimaryColor.
     */
    public static int secondary() { return ON_PRIMARY; }
    public static int primaryColor() { return PRIMARY; }
    public static int getPrimary() { return PRIMARY; }
    public static int getThemeColor() { return PRIMARY; }
    public static int getColor() { return PRIMARY; }
    public static int getStatusBarColor() { return PRIMARY; }
    public static int getToolbarColor() { return PRIMARY; }
    public static int getHeaderBackgroundColor() { return PRIMARY; }
    public static int headerBackgroundColor() { return PRIMARY; }
    public static int getTitleBackgroundColor() { return PRIMARY; }
    public static int getHeaderColor() { return PRIMARY; }
    public static int headerColor() { return PRIMARY; }
    public static int getHeaderColorOverride() { return PRIMARY; }

    public static int getAccentColor() { return ACCENT; }
    public static int accentColor() { return ACCENT; }
    /**
     * The primary icon colour is the accent colour, not PRIMARY.
     */
    public static int getPrimaryIconColor() { return ACCENT; }

    public static int getTextColor() { return TEXT; }
    public static int textColor() { return TEXT; }
    /**
     * Title text uses TEXT, while getTitleBackgroundColor returns PRIMARY.
     */
    public static int getTitleColor() { return TEXT; }

    public static int getBackgroundColor() { return BACKGROUND; }
    public static int backgroundColor() { return BACKGROUND; }

    public static int getOnPrimaryColor() { return ON_PRIMARY; }
    public static int getButtonTextColor() { return ON_PRIMARY; }
    public static int getToolbarTextColor() { return ON_PRIMARY; }

    public static int getCardColor() { return CARD; }

    /**
     * The icon getters share ICON, which is separate from the accent that getPrimaryIconColor
     * returns.
     */
    public static int getIconColor() { return ICON; }
    public static int iconColor() { return ICON; }
    public static int getIconTintColor() { return ICON; }
}
