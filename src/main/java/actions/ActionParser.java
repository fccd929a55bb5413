package actions;

import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.navigation.NavigationManager;

/** Turns the action of a push notification into the navigation item it opens. */
public final class ActionParser {
    private ActionParser() {
    }

    /** The item named by the first of the comma-separated actions (its id, key or feature id). */
    public static Item parse(String actions) {
        if (actions == null) {
            return null;
        }
        String action = actions.split(",")[0].trim();
        Item item = NavigationManager.findNavigationItem(action);
        return item != null ? item : new Item(action, action, Item.Type.FEATURE);
    }
}
