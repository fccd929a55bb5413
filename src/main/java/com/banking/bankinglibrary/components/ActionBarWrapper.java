/*
 * Wraps the activity's support action bar and keeps toolbar state in public fields. Title, home/up
 * and icon setters act on the bar straight away and do nothing when there is no bar, except
 * setTitle, which falls back to the activity title. Item visibility and enabled flags are only
 * stored; each setter then invalidates the options menu, and the stored state reaches the new
 * items only when applyTo runs on that menu. rebuild re-inflates the custom view, but only after a
 * caller has changed layoutResId and set layoutChanged.
 */
package com.banking.bankinglibrary.components;

import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import callbacks.ActionListener;
import callbacks.OnTitleChangeListener;

/**
 * Wraps the screen's support action bar: title, home/back button, custom view and the state of
 * the toolbar menu items, which is applied whenever the menu is (re)created.
 */
public class ActionBarWrapper implements ActionListener {

    /** Holds the custom view shown in the action bar. */
    public static class ToolbarView {
        /**
         * Null until rebuild inflates a layout, and set back to null when layoutResId is 0.
         */
        public View view;

        public View getView() {
            return view;
        }
    }

    public final AppCompatActivity activity;
    public final List<OnTitleChangeListener> titleChangeListeners = new ArrayList<>();
    public final ToolbarView toolbarView = new ToolbarView();

    /**
     * Only stored here; nothing in this class inflates it.
     */
    public int menuResource = com.banking.bankinglibrary.R.menu.ab_ifs_default_menu;

    /**
     * rebuild acts only when layoutChanged is true, so a new layoutResId needs layoutChanged set
     * as well; 0 means no custom view.
     */
    public int layoutResId = 0;
    public boolean layoutChanged = false;

    /**
     * Per-item overrides keyed by menu item id; an item with no entry stays visible and keeps its
     * enabled state in applyTo.
     */
    public final Map<Integer, Boolean> itemVisible = new HashMap<>();
    public final Map<Integer, Boolean> itemEnabled = new HashMap<>();
    /**
     * Master switch: any value other than View.VISIBLE hides every item in applyTo, whatever
     * itemVisible says.
     */
    public int itemsVisibility = View.VISIBLE;
    /**
     * Last title passed to setTitle, kept even when there is no action bar.
     */
    public CharSequence title;

    public ActionBarWrapper(AppCompatActivity activity) {
        this.activity = activity;
    }

    /** A screen action changed what the toolbar shows: the menu is built again. */
    public void onActionRequested() {
        // Recreating the menu is what lets the stored item state reach fresh items.
        activity.invalidateOptionsMenu();
    }

    public ActionBar getActionBar() {
        // Null when the activity has no support action bar; the methods below that touch the bar
        // check for this.
        return activity.getSupportActionBar();
    }

    /** Passes the navigation mode to the support action bar, if the screen has one. */
    @SuppressWarnings("deprecation")
    public void setNavigationMode(int mode) {
        ActionBar bar = getActionBar();
        if (bar != null) {
            bar.setNavigationMode(mode);
        }
    }

    public void setTitle(CharSequence title) {
        // Without an action bar the title goes to the activity window instead.
        this.title = title;
        ActionBar bar = getActionBar();
        if (bar != null) {
            bar.setTitle(title);
        } else {
            activity.setTitle(title);
        }
    }

    public void setTitle(String title) {
        // The cast selects the CharSequence overload; without it this call would resolve to itself
        // and recurse.
        setTitle((CharSequence) title);
    }

    public void setTitle(int titleResId) {
        // The string is resolved now; an unknown id makes getString throw
        // Resources.NotFoundException.
        setTitle(activity.getString(titleResId));
    }

    /**
     * setTitleText, setTitleRes, setTitleResource and setScreenTitle are aliases that all route
     * into setTitle.
     */
    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setTitleRes(int titleResId) {
        setTitle(titleResId);
    }

    public void setTitleResource(int titleResId) {
        setTitle(titleResId);
    }

    public void setScreenTitle(int titleResId) {
        setTitle(titleResId);
    }

    public void setDisplayHomeAsUpEnabled(boolean enabled) {
        ActionBar bar = getActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(enabled);
        }
    }

    public void setHomeButtonEnabled(boolean enabled) {
        ActionBar bar = getActionBar();
        if (bar != null) {
            bar.setHomeButtonEnabled(enabled);
            // Shows the up arrow as well as making home clickable, unlike setDrawerEnabled, which
            // only enables the button.
            bar.setDisplayHomeAsUpEnabled(enabled);
        }
    }

    /**
     * The back and home aliases below all go through setHomeButtonEnabled, so each changes both
     * the clickable state and the arrow.
     */
    public void setBackEnabled(boolean enabled) {
        setHomeButtonEnabled(enabled);
    }

    public void setBackVisible(boolean visible) {
        setHomeButtonEnabled(visible);
    }

    public void setBackArrowVisible(boolean visible) {
        setHomeButtonEnabled(visible);
    }

    public void setBackButtonVisible(boolean visible) {
        setHomeButtonEnabled(visible);
    }

    public void setHomeEnabled(boolean enabled) {
        setHomeButtonEnabled(enabled);
    }

    public void setDrawerEnabled(boolean enabled) {
        ActionBar bar = getActionBar();
        if (bar != null) {
            bar.setHomeButtonEnabled(enabled);
        }
    }

    /** 0 leaves the theme's up indicator. */
    public void setHomeAsUpIndicator(int drawableResId) {
        ActionBar bar = getActionBar();
        if (bar != null) {
            bar.setHomeAsUpIndicator(drawableResId);
        }
    }

    public void setNavigationIcon(int drawableResId) {
        // setNavigationIcon and setUpIndicator are aliases of setHomeAsUpIndicator.
        setHomeAsUpIndicator(drawableResId);
    }

    public void setUpIndicator(int drawableResId) {
        setHomeAsUpIndicator(drawableResId);
    }

    public void setIcon(int drawableResId) {
        ActionBar bar = getActionBar();
        if (bar != null) {
            bar.setIcon(drawableResId);
        }
    }

    public void setVisible(boolean visible) {
        ActionBar bar = getActionBar();
        if (bar != null) {
            if (visible) {
                bar.show();
            } else {
                bar.hide();
            }
        }
    }

    public void showToolBar(boolean show) {
        setVisible(show);
    }

    public void setNavigationVisibility(int visibility) {
        // INVISIBLE and GONE both hide the bar; only VISIBLE shows it.
        setVisible(visibility == View.VISIBLE);
    }

    public void setItemVisible(int itemId, boolean visible) {
        // The menu is rebuilt after storing; the change shows only once applyTo runs on the new
        // menu.
        itemVisible.put(itemId, visible);
        activity.invalidateOptionsMenu();
    }

    public void setItemEnabled(int itemId, boolean enabled) {
        itemEnabled.put(itemId, enabled);
        activity.invalidateOptionsMenu();
    }

    /** Visibility (View.VISIBLE, INVISIBLE, GONE) of all toolbar menu items. */
    public void setItemsVisibility(int visibility) {
        itemsVisibility = visibility;
        activity.invalidateOptionsMenu();
    }

    /** Inflates the custom action bar view again after layoutResId changed. */
    public void rebuild() {
        if (!layoutChanged) {
            return;
        }
        // The flag is cleared before anything else, so a second call does nothing until a caller
        // sets it again.
        layoutChanged = false;
        ActionBar bar = getActionBar();
        // 0 removes the custom view: the holder is emptied and the bar stops showing a custom
        // view.
        if (layoutResId == 0) {
            toolbarView.view = null;
            if (bar != null) {
                bar.setDisplayShowCustomEnabled(false);
            }
            return;
        }
        // Inflated with no parent, so the layout root's own layout_ attributes are not applied
        // here.
        View view = LayoutInflater.from(activity).inflate(layoutResId, null);
        toolbarView.view = view;
        if (bar != null) {
            bar.setCustomView(view);
            bar.setDisplayShowCustomEnabled(true);
        }
    }

    /** Applies the stored item state to the menu. */
    public void applyTo(Menu menu) {
        if (menu == null) {
            return;
        }
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            Boolean visible = itemVisible.get(item.getItemId());
            // With itemsVisibility VISIBLE, an item with no entry is shown and an entry of false
            // hides it; itemsVisibility GONE hides the item even when its entry is true.
            item.setVisible(itemsVisibility == View.VISIBLE && (visible == null || visible));
            Boolean enabled = itemEnabled.get(item.getItemId());
            // Enabled state is changed only when an entry exists, so other items keep what the
            // menu resource set.
            if (enabled != null) {
                item.setEnabled(enabled);
            }
        }
    }
}
