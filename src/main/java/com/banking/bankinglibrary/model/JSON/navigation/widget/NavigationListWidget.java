package com.banking.bankinglibrary.model.JSON.navigation.widget;

import java.util.ArrayList;
import java.util.List;

/** A list of navigation items, in one or two columns. */
public class NavigationListWidget extends Widget {

    public enum ColumnCount {
        ONE_COLUMN, TWO_COLUMN
    }

    /** Which rows show their icon. */
    public enum IconPosition {
        NONE, ITEM, MENU_GROUP, ALL
    }

    private List<String> itemIds;
    private ColumnCount columnCount;
    private IconPosition iconPosition;

    public List<String> getItemIds() {
        return itemIds != null ? itemIds : new ArrayList<>();
    }

    public ColumnCount getColumnCount() {
        return columnCount;
    }

    public IconPosition getIconPosition() {
        return iconPosition;
    }
}
