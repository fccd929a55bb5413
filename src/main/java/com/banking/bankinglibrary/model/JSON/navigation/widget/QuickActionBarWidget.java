/*
 * Holds the bar's item ids; a missing list yields a fresh empty list on each call.
 */
package com.banking.bankinglibrary.model.JSON.navigation.widget;

import java.util.ArrayList;
import java.util.List;

/** A horizontal bar of shortcut items. */
public class QuickActionBarWidget extends Widget {

    private List<String> itemIds;

    public List<String> getItemIds() {
        return itemIds != null ? itemIds : new ArrayList<>();
    }
}
