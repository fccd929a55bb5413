/*
 * Keeps the user's navigation items and widgets in static maps, rebuilt from the navigation
 * configuration whenever a lookup finds a different configuration object. Lookups resolve an item
 * by id, key, label or feature id. intentFor turns an item into an Intent for its static
 * destination, a menu-group landing page or the in-app browser. The navigate methods start that
 * Intent, or a GliaController engagement, and push each item opened through an Intent onto a
 * shared static stack.
 */
package com.banking.bankinglibrary.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.banking.bankinglibrary.activities.GliaController;
import app.common.DeviceCapabilities;
import com.banking.bankinglibrary.model.JSON.navigation.Navigation;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.model.JSON.navigation.item.PageItem;
import com.banking.bankinglibrary.model.JSON.navigation.item.SSOItem;
import com.banking.bankinglibrary.utils.Utils;
import com.di.mobilesdk.exceptions.AppPropertyException;
import com.banking.bankinglibrary.model.JSON.navigation.widget.Widget;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import config.UserConfigurationLocator;
import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Looks up the items and widgets of the user's navigation configuration and opens the screen
 * behind an item.
 */
public final class NavigationManager {

    public static final String EXTRA_BOTTOM_NAVIGATION = "IS_BOTTOM_NAVIGATION_MENU_ITEM";
    public static final String EXTRA_MENU_GROUP = "MENU_GROUP";
    public static final String EXTRA_SSO_ID = "KEY_SSO_ID";
    public static final String EXTRA_SOURCE = "NAVIGATION_SOURCE";

    /**
     * Filled by refresh in the configuration's iteration order, and lookups that scan it return
     * the first match in that order.
     */
    public static final LinkedHashMap<String, Item> items = new LinkedHashMap<>();
    /**
     * The same map object as items, not a copy, so changes through either name show in both.
     */
    public static final LinkedHashMap<String, Item> navigationItems = items;
    /**
     * Both widget maps receive the same entries from the configuration; getWidgets reads only
     * consumerWidgets.
     */
    public static final LinkedHashMap<String, Widget> consumerWidgets = new LinkedHashMap<>();
    public static final LinkedHashMap<String, Widget> businessWidgets = new LinkedHashMap<>();

    /** Static destinations keyed by their lowercase id. */
    public static final Lazy<Map<String, StaticNavigationItem>> staticNavigationItems = LazyKt.lazy(() -> {
        // Built once, on the first call to getValue. If two constants share an id apart from case,
        // the later one in declaration order wins because put overwrites.
        Map<String, StaticNavigationItem> map = new HashMap<>();
        for (StaticNavigationItem item : StaticNavigationItem.values()) {
            map.put(item.getId().toLowerCase(), item);
        }
        return map;
    });

    /**
     * Grows by one for each item a navigate method opens through an Intent; nothing here pops it,
     * so only clearStack makes it smaller.
     */
    private static final Deque<Item> stack = new ArrayDeque<>();
    /**
     * The configuration object the maps were last built from. It is compared by reference, so a
     * new object with equal content still triggers a full rebuild.
     */
    private static Navigation loaded;

    private NavigationManager() {
    }

    /** Reloads the maps when the navigation configuration changed. */
    private static synchronized void refresh() {
        Navigation navigation = UserConfigurationLocator.getConfiguration(Navigation.class);
        if (navigation == loaded) {
            return;
        }
        loaded = navigation;
        // Clearing comes before the null check, so a configuration that turns null leaves every
        // map empty.
        items.clear();
        consumerWidgets.clear();
        businessWidgets.clear();
        if (navigation == null) {
            return;
        }
        if (navigation.getItems() != null) {
            items.putAll(navigation.getItems());
        }
        if (navigation.getWidgets() != null) {
            consumerWidgets.putAll(navigation.getWidgets());
            businessWidgets.putAll(navigation.getWidgets());
        }
    }

    public static Item findItem(String id) {
        // Refreshes before the null check so the maps are current even when the call returns null.
        refresh();
        if (id == null) {
            return null;
        }
        // Matches the exact id first, then the key. For example, with no entry under "transfers"
        // but an item whose key is "transfers", that item is returned.
        Item item = items.get(id);
        return item != null ? item : findItemByKey(id);
    }

    /**
     * getItem, getPage and getNavigationItem are plain aliases of findItem.
     */
    public static Item getItem(String id) {
        return findItem(id);
    }

    public static Item getPage(String id) {
        return findItem(id);
    }

    public static Item getNavigationItem(String id) {
        return findItem(id);
    }

    public static Item findItemByKey(String key) {
        refresh();
        for (Item item : items.values()) {
            // Matches the key case-sensitively and returns the first item in map order; a null key
            // never matches.
            if (item != null && key != null && key.equals(item.getKey())) {
                return item;
            }
        }
        return null;
    }

    public static Item findItemByName(String name) {
        refresh();
        for (Item item : items.values()) {
            if (item != null && name != null && name.equalsIgnoreCase(item.fetchLabel())) {
                return item;
            }
        }
        return null;
    }

    /** The item for a destination named by id, key or feature id. */
    public static Item findNavigationItem(String name) {
        Item item = findItem(name);
        // Tries the id and the key first; only when both miss does it scan feature ids, ignoring
        // case. A null name returns null.
        if (item != null || name == null) {
            return item;
        }
        for (Item candidate : items.values()) {
            if (candidate != null && name.equalsIgnoreCase(candidate.getFeatureId())) {
                return candidate;
            }
        }
        return null;
    }

    public static List<Item> findItems(List<String> ids) {
        List<Item> result = new ArrayList<>();
        if (ids == null) {
            return result;
        }
        // Keeps the order of ids, drops ids that resolve to nothing and repeats duplicates:
        // ["a","x","a"] with x unknown gives a's item twice.
        for (String id : ids) {
            Item item = findItem(id);
            if (item != null) {
                result.add(item);
            }
        }
        return result;
    }

    public static List<Item> getItems(List<String> ids) {
        return findItems(ids);
    }

    public static List<Item> getNavigationItems() {
        refresh();
        return new ArrayList<>(items.values());
    }

    /** The items the user's bottom navigation bar shows, in order. */
    public static List<Item> getBottomNavigationItems() {
        refresh();
        // With no configuration the result is an empty list; otherwise the configured ids go
        // through findItems, so ids without an item are skipped.
        return loaded == null ? new ArrayList<>() : findItems(loaded.getBottomNavigationItemIds());
    }

    public static List<Widget> getWidgets(PageItem page) {
        refresh();
        // This branch returns an immutable empty list while the other returns a new ArrayList, so
        // adding to the result fails only in this case.
        if (page == null || page.getWidgetIds() == null) {
            return Collections.emptyList();
        }
        List<Widget> result = new ArrayList<>();
        for (String id : page.getWidgetIds()) {
            Widget widget = consumerWidgets.get(id);
            if (widget != null) {
                result.add(widget);
            }
        }
        return result;
    }

    /** The navigation item of the Ciphertext feature, or null when it is off or not configured. */
    public static Item getCiphertextNavigationItem() {
        refresh();
        for (Item item : items.values()) {
            // Matches the feature id or the item id, ignoring case, and returns the first such
            // item in map order.
            if (item != null && ("Ciphertext".equalsIgnoreCase(item.getFeatureId())
                    || "Ciphertext".equalsIgnoreCase(item.getId()))) {
                return item;
            }
        }
        return null;
    }

    public static StaticNavigationItem staticItemFor(Item item) {
        if (item == null) {
            return null;
        }
        // Tries the feature id first, and the item id only when the feature id maps to no static
        // destination.
        StaticNavigationItem staticItem = StaticNavigationItem.fromId(item.getFeatureId());
        return staticItem != null ? staticItem : StaticNavigationItem.fromId(item.getId());
    }

    /** The intent that opens the item's screen, or null when the app has no screen for it. */
    public static Intent intentFor(Context context, Item item) {
        if (item == null) {
            return null;
        }
        String className = null;
        // A static destination takes precedence over the item type. Only MENU_GROUP, SSO and LINK
        // have a fallback, so any other type with no static destination yields null.
        Intent intent = new Intent();
        Item.Type type = item.getType();
        StaticNavigationItem staticItem = staticItemFor(item);
        if (staticItem != null) {
            className = staticItem.getActivityClassName();
            // On devices without a camera, the RDC destinations open the no-camera screen instead.
            if ((staticItem == StaticNavigationItem.RDC || staticItem == StaticNavigationItem.BMA_RDC) && !DeviceCapabilities.hasCamera()) {
                className = "com.banking.bankinglibrary.activities.RDCNoCameraActivity";
            }
        } else if (type == Item.Type.MENU_GROUP) {
            className = "com.banking.bankinglibrary.activities.LandingPageActivity";
            intent.putExtra(EXTRA_MENU_GROUP, item.getId());
        } else if (type == Item.Type.SSO || type == Item.Type.LINK) {
            className = "com.banking.bankinglibrary.activities.SSOBrowserActivity";
            intent.putExtra(EXTRA_SSO_ID, item.getId());
            // URL, title and headers are added only for an SSOItem with a URL; other SSO or LINK
            // items carry just their id.
            if (item instanceof SSOItem && ((SSOItem) item).getUrl() != null) {
                intent.putExtra("KEY_SSO_REQUEST_URL", ((SSOItem) item).getUrl());
                intent.putExtra("KEY_SSO_WEBVIEW_TITLE", item.fetchLabel());
                try {
                    // If reading the headers fails, the exception is swallowed after
                    // Utils.logDebug, and the intent is still returned without the header extra.
                    intent.putExtra("KEY_SSO_REQUEST_HEADER", Utils.getRequestHeaders());
                } catch (AppPropertyException e) {
                    Utils.logDebug();
                }
            }
        }
        if (className == null) {
            return null;
        }
        intent.setClassName(context, className);
        intent.putExtra(EXTRA_BOTTOM_NAVIGATION, false);
        return intent;
    }

    public static boolean navigate(Context context, Item item) {
        // Inside a FragmentActivity, Glia items start without an Intent and are not pushed onto
        // the stack; in any other context they go through intentFor.
        if (item != null && "GLIA".equalsIgnoreCase(item.getFeatureId()) && context instanceof FragmentActivity) {
            new GliaController().start(context, gliaType(item.getId()), ((FragmentActivity) context).getSupportFragmentManager());
            return true;
        }
        Intent intent = intentFor(context, item);
        if (intent == null) {
            return false;
        }
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        stack.push(item);
        context.startActivity(intent);
        return true;
    }

    /** The Glia engagement an item of feature GLIA names by its id (Chat, Voice, Video, ScreenShare). */
    private static GliaController.GliaType gliaType(String id) {
        for (GliaController.GliaType type : GliaController.GliaType.values()) {
            // Matches names ignoring case. An unknown or null id gives MISSING, because
            // equalsIgnoreCase(null) is false.
            if (type.name().equalsIgnoreCase(id)) {
                return type;
            }
        }
        return GliaController.GliaType.MISSING;
    }

    /** Opens the item named by an "sso://" path. */
    public static boolean navigate(Context context, String path) {
        // The path goes to findNavigationItem as given; when nothing matches, the null item makes
        // navigate return false.
        return navigate(context, findNavigationItem(path));
    }

    /** Opens the item with the given label; source tells the screen where it was opened from. */
    public static boolean navigate(Activity activity, String label, String source) {
        // Tries the label first, then id, key and feature id. Unlike navigate(Context, Item), Glia
        // items get no special handling here, and no NEW_TASK flag is added.
        Item item = findItemByName(label);
        if (item == null) {
            item = findNavigationItem(label);
        }
        Intent intent = intentFor(activity, item);
        if (intent == null) {
            return false;
        }
        intent.putExtra(EXTRA_SOURCE, source);
        stack.push(item);
        activity.startActivity(intent);
        return true;
    }

    /**
     * Opens the URL in the in-app browser under the given title. With an item, the item's own
     * screen opens instead when the app has one.
     */
    public static boolean navigate(Activity activity, Item item, String url, String title) {
        // A Glia start, or any item with a screen, returns true here. The URL fallback runs only
        // when the item is null or has no screen, and that fallback intent is not pushed onto the
        // stack.
        if (item != null && navigate(activity, item)) {
            return true;
        }
        if (url == null) {
            return false;
        }
        Intent intent = new Intent();
        intent.setClassName(activity, "com.banking.bankinglibrary.activities.SSOBrowserActivity");
        intent.putExtra("KEY_SSO_REQUEST_URL", url);
        intent.putExtra("KEY_SSO_WEBVIEW_TITLE", title);
        intent.putExtra(EXTRA_BOTTOM_NAVIGATION, false);
        activity.startActivity(intent);
        return true;
    }

    public static boolean navigateTo(Activity activity, Item item) {
        return navigate(activity, item);
    }

    public static void clearStack() {
        stack.clear();
    }
}
