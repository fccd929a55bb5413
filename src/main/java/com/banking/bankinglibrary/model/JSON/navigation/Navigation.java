/*
 * Indexes configured navigation items and widgets by id. postConversion() rebuilds both maps from
 * the raw lists, using features, pages, ssoLinks and menuGroups for items and then the three
 * widget lists; getItems() and getWidgets() call it first if their map is still null, and
 * hasNavigationItem() looks up the item map. The raw lists stay as filled, and only the maps are
 * derived.
 */
package com.banking.bankinglibrary.model.JSON.navigation;

import com.banking.bankinglibrary.model.JSON.PostConversionAdapterFactory;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.model.JSON.navigation.item.PageItem;
import com.banking.bankinglibrary.model.JSON.navigation.item.SSOItem;
import com.banking.bankinglibrary.model.JSON.navigation.item.SectionItem;
import com.banking.bankinglibrary.model.JSON.navigation.widget.NavigationListWidget;
import com.banking.bankinglibrary.model.JSON.navigation.widget.NoteWidget;
import com.banking.bankinglibrary.model.JSON.navigation.widget.QuickActionBarWidget;
import com.banking.bankinglibrary.model.JSON.navigation.widget.Widget;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The user's configured navigation: its items (features, pages, web links, groups) and page widgets. */
public class Navigation implements PostConversionAdapterFactory.PostConversion {

    private List<Item> features;
    private List<PageItem> pages;
    private List<SSOItem> ssoLinks;
    private List<SectionItem> menuGroups;
    private List<QuickActionBarWidget> quickActionBarWidgets;
    private List<NavigationListWidget> navigationListWidgets;
    private List<NoteWidget> noteWidgets;
    private List<String> bottomNavigationItemIds;

    /**
     * Marked transient, so Java serialization skips them; they are derived data rebuilt by
     * postConversion().
     */
    private transient Map<String, Item> items;
    private transient Map<String, Widget> widgets;

    @Override
    public void postConversion() {
        // Each map must be created before its add calls, which put into the field. Insertion order
        // follows list order, and on a duplicate id the later entry replaces the value but keeps
        // the first one's position: a feature and a page both with id "a" leave the page in the
        // feature's slot.
        items = new LinkedHashMap<>();
        addItems(features);
        addItems(pages);
        addItems(ssoLinks);
        addItems(menuGroups);
        widgets = new LinkedHashMap<>();
        addWidgets(quickActionBarWidgets);
        addWidgets(navigationListWidgets);
        addWidgets(noteWidgets);
    }

    private void addItems(List<? extends Item> list) {
        if (list != null) {
            for (Item item : list) {
                // Null entries and entries without an id are skipped, so neither map holds a null
                // key and hasNavigationItem(null) returns false.
                if (item != null && item.getId() != null) {
                    items.put(item.getId(), item);
                }
            }
        }
    }

    private void addWidgets(List<? extends Widget> list) {
        if (list != null) {
            for (Widget widget : list) {
                if (widget != null && widget.getId() != null) {
                    widgets.put(widget.getId(), widget);
                }
            }
        }
    }

    /** Every item by id, in configuration order. */
    public Map<String, Item> getItems() {
        // Calling postConversion() here rebuilds both maps, not just this one.
        if (items == null) {
            postConversion();
        }
        return items;
    }

    /** Every widget by id, in configuration order. */
    public Map<String, Widget> getWidgets() {
        if (widgets == null) {
            postConversion();
        }
        return widgets;
    }

    /** Ids of the items the bottom navigation bar shows, in order; null when the bar is off. */
    public List<String> getBottomNavigationItemIds() {
        return bottomNavigationItemIds;
    }

    public boolean hasNavigationItem(String id) {
        return getItems().containsKey(id);
    }
}
