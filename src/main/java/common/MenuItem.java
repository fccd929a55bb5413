package common;

/** One entry of the login menu: its label, icon and the action it starts. */
public class MenuItem {
    public String title;
    public int iconResId;
    public int actionId;

    public MenuItem() {
    }

    public MenuItem(String title, int iconResId, int actionId) {
        this.title = title;
        this.iconResId = iconResId;
        this.actionId = actionId;
    }
}
