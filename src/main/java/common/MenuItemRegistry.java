package common;

/** The login menu entry that is currently selected, if any. */
public final class MenuItemRegistry {
    public static MenuItem menuItem;

    private MenuItemRegistry() {
    }
}
