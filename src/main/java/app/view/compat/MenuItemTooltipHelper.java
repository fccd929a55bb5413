package app.view.compat;

import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;

/** Sets a menu item's tooltip, also below API 26. */
public final class MenuItemTooltipHelper {
    private MenuItemTooltipHelper() {
    }

    public static void setHackyTooltip(MenuItem item, CharSequence tooltip) {
        MenuItemCompat.setTooltipText(item, tooltip);
    }
}
