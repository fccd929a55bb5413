/*
 * Matches navigation items whose label has the same characters as a given menu item's title.
 */
package app.p2p.screens;

import android.view.MenuItem;

import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;

import java.util.function.Predicate;

public final class MenuItemPredicate implements Predicate {
    public final MenuItem menuItem;

    public MenuItemPredicate(MenuItem menuItem) {
        this.menuItem = menuItem;
    }

    @Override
    public final boolean test(Object candidate) {
        MenuItem menuItem = this.menuItem;
        Item item = (Item) candidate;
        boolean menuFlag = IFSActivityController.menuFlag;
        // contentEquals compares characters against the CharSequence title, so a styled title
        // still matches plain label text.
        return item.fetchLabel().contentEquals(menuItem.getTitle());
    }
}
