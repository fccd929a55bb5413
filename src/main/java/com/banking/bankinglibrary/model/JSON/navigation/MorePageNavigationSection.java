/*
 * Holds one expandable More-page group as fixed values: the title and icon url as given, either
 * possibly null, plus a copy of the items.
 */
package com.banking.bankinglibrary.model.JSON.navigation;

import com.banking.bankinglibrary.model.JSON.navigation.item.Item;

import java.util.ArrayList;
import java.util.List;

import expandable.ExpandableGroup;

/** One group of the More page: an optional titled header and its items. */
public class MorePageNavigationSection implements ExpandableGroup<Item> {

    private final String title;

    private final String iconUrl;

    private final List<Item> items;

    public MorePageNavigationSection(String title, String iconUrl, List<? extends Item> items) {
        this.title = title;
        this.iconUrl = iconUrl;
        // Copying means later changes to the caller's list do not reach the section, and a null
        // list becomes empty; getItems() returns this copy itself, so changes made through it do
        // change getItemCount().
        this.items = items != null ? new ArrayList<>(items) : new ArrayList<>();
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public List<Item> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
