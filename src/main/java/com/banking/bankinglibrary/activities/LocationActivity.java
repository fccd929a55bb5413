/*
 * Hosts the locations map or list screen, or hands off to DispAttributionActivity when Play
 * Services is unavailable. onCreate builds the layout and, on tablets, the action bar.
 * setupSearchField wires the toolbar search box to LocationFragment searches. The header
 * current-location, list and map items either request a fresh location or refresh the fragment and
 * re-sync item visibility through updateActionBarItems. The locationFragment field is shared by
 * all these paths and is cast to LocationFragment for fragment-specific calls, each time behind a
 * null check.
 */
package com.banking.bankinglibrary.activities;

import app.common.DeviceCapabilities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.LocationFragment;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.components.ActionBarWrapper;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.datacontainer.ColorContainer;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.Utils;

import location.LocationScreen;

import tracking.AnalyticsTracker;
import session.SessionManager;
import playservices.PlayServicesUtil;

public class LocationActivity extends IFSActivityController {
    /**
     * Declared as LocationScreen but cast to LocationFragment wherever a location request, the
     * listShown flag or a search is needed.
     */
    public LocationScreen locationFragment;
    public EditText searchField;
    /**
     * When true, finish() skips the fade animation and falls back to the default transition.
     */
    public boolean fadeTransitionDisabled;
    /**
     * Looked up in onCreate and hidden by SearchThisAreaClickListener when the search field is
     * tapped.
     */
    public Button searchThisAreaButton;

    @Override
    public final boolean handleMenuItem(int itemId) {
        boolean handled = true;
        // Requesting a new fix also clears any typed query, so the field does not show a search
        // that no longer matches the map.
        if(itemId == R.id.app_header_currentlocation) {
            if(this.locationFragment != null) {
                ((LocationFragment)this.locationFragment).requestCurrentLocation();
                if(this.searchField != null) {
                    this.searchField.getEditableText().clear();
                }
            }
        } else if(itemId != R.id.app_header_listlocation && itemId != R.id.app_header_maplocation) {
            handled = super.handleMenuItem(itemId);
        } else {
            if(this.locationFragment != null) {
                this.locationFragment.refresh();
            }
            // Re-run after refresh so the list/map pair swaps, e.g. on a phone once listShown
            // turns true the list item is hidden and the map item is shown.
            this.updateActionBarItems(true);
        }

        return handled;
    }

    @Override
    public final StaticNavigationItem getNavigationItem() {
        return StaticNavigationItem.LOCATIONS;
    }

    @Override
    public final void finish() {
        super.finish();
        // overridePendingTransition is called right after super.finish() so the fade replaces the
        // default exit animation.
        if(!this.fadeTransitionDisabled) {
            this.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
        }

    }

    @Override
    public final void setupSearchField() {
        // The search box sits inside the toolbar's custom view, so it can only be found once the
        // action bar has built that view.
        View v = this.actionBar.toolbarView.getView();
        if(v != null) {
            this.searchField = v.findViewById(R.id.action_location_search_field);
            if(this.searchField != null) {
                // An editor action runs a search; a tap on the field hides the search-this-area
                // button.
                this.searchField.setOnEditorActionListener(new SearchEditorActionListener());
                this.searchField.setOnClickListener(new SearchThisAreaClickListener());
                if(this.searchField != null) {
                    this.searchField.setFocusable(true);
                    this.searchField.setEnabled(true);
                    this.searchField.setFocusableInTouchMode(true);
                }
            }
        }

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code is ignored here and not passed to the superclass.
        if(11111 == requestCode) {
            // -1 is Activity.RESULT_OK; on any other result the screen closes rather than showing
            // a map without a location.
            if(-1 == resultCode) {
                if(this.locationFragment != null) {
                    ((LocationFragment)this.locationFragment).requestCurrentLocation();
                }

                if(this.searchField != null) {
                    this.searchField.getEditableText().clear();
                }
            } else {
                this.finish();
            }
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If Play Services is missing, the activity starts DispAttributionActivity, finishes, and
        // skips all layout setup below.
        if(!PlayServicesUtil.isAvailable(this.getApplicationContext())) {
            this.startActivity(new Intent(Utils.appContext, DispAttributionActivity.class));
            this.finish();
        } else {

            SessionManager session = SessionManager.getCurrent();
            int layoutResId;
            // Signed-in users get a separate map layout; the choice is made once, at creation.
            if(session.isLoggedIn) {
                layoutResId = R.layout.map_layout_login_activity;
            } else {
                layoutResId = R.layout.map_layout_activity;
            }

            this.setupContentLayout(layoutResId, false, new int[]{R.id.fragment_location});

            this.navigationPending = this.getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);
            this.actionBar.setHomeButtonEnabled(!this.navigationPending);
            if(DeviceCapabilities.isTablet()) {
                // The menu variant follows the brightness of the themed asset, presumably so the
                // icons contrast with the bar.
                if(ColorContainer.getInstance().assetIsLight()) {
                    this.actionBar.menuResource = R.menu.ab_locations_tab_menu;
                } else {
                    this.actionBar.menuResource = R.menu.ab_locations_tab_menu_dark;
                }

                ActionBarWrapper wrapper = this.actionBar;
                int searchLayoutResId = R.layout.ab_location_search_text_tab;
                // The action bar is rebuilt only when its layout actually changes, so a repeat
                // onCreate with the same layout does no extra work.
                if(wrapper.layoutResId != searchLayoutResId) {
                    wrapper.layoutResId = searchLayoutResId;
                    wrapper.layoutChanged = true;
                    wrapper.rebuild();
                }
            }

            this.actionBar.setHomeButtonEnabled(true);
            ViewGroup v = (ViewGroup)this.findViewById(R.id.mapHost);
            if(v != null) {
                // Asks the map host to report a transparent region to its parent.
                v.requestTransparentRegion(v);
            }
            this.searchThisAreaButton = findViewById(R.id.search_this_area);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        AnalyticsTracker.pause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        AnalyticsTracker.resume(this);
        AnalyticsTracker.trackState(IfsAppState.LOCATIONS);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The fragment is looked up again here rather than through locationFragment; its loading
        // state follows window focus.
        Fragment frag = this.getSupportFragmentManager().findFragmentById(R.id.fragment_location);
        if(frag != null && frag instanceof LocationFragment) {
            ((LocationFragment) this.getSupportFragmentManager().findFragmentById(R.id.fragment_location)).setLoadingState(hasFocus);
        }

    }

    /**
     * The current-location item is always enabled, and visible is passed straight through. On a
     * phone with a fragment, list and map act as a toggle: the one matching the hidden view
     * follows visible and the other is hidden and disabled. On a tablet or with no fragment, only
     * the list item is set, from visible, and the map item is left as it was.
     */
    public final void updateActionBarItems(boolean visible) {
        if(this.actionBar != null) {
            this.actionBar.setItemVisible(R.id.app_header_currentlocation, visible);
            this.actionBar.setItemEnabled(R.id.app_header_currentlocation, true);
            if(this.locationFragment != null && !DeviceCapabilities.isTablet()) {
                if(!((LocationFragment)this.locationFragment).listShown) {
                    this.actionBar.setItemEnabled(R.id.app_header_listlocation, true);
                    this.actionBar.setItemVisible(R.id.app_header_listlocation, visible);
                    this.actionBar.setItemEnabled(R.id.app_header_maplocation, false);
                    this.actionBar.setItemVisible(R.id.app_header_maplocation, false);
                } else {
                    this.actionBar.setItemEnabled(R.id.app_header_listlocation, false);
                    this.actionBar.setItemVisible(R.id.app_header_listlocation, false);
                    this.actionBar.setItemEnabled(R.id.app_header_maplocation, true);
                    this.actionBar.setItemVisible(R.id.app_header_maplocation, visible);
                }
            } else {
                this.actionBar.setItemVisible(R.id.app_header_listlocation, visible);
                this.actionBar.setItemEnabled(R.id.app_header_listlocation, visible);
            }
        }

    }

    public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Returning false in every case lets the default editor handling run after the search.
            if (locationFragment != null) {
                LocationFragment fragment = (LocationFragment) locationFragment;
                try {
                    // A null event makes getKeyCode throw, so the catch branch below runs the same
                    // search and keyboard dismissal.
                    if (event.getKeyCode() == 66) {
                        fragment.performSearch(v.getText().toString());
                        ((InputMethodManager) fragment.getSystemService("input_method"))
                                .hideSoftInputFromWindow(fragment.getWindow().getDecorView().getWindowToken(), 0);
                    }
                } catch (Exception e) {
                    // IME actions arrive without a key event; search anyway
                    fragment.performSearch(v.getText().toString());
                    ((InputMethodManager) fragment.getSystemService("input_method"))
                            .hideSoftInputFromWindow(fragment.getWindow().getDecorView().getWindowToken(), 0);
                }
            }
            return false;
        }
    }

    public final class SearchThisAreaClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Hides the button only when it is visible; the caller attaches this listener to the
            // search field, not to the button.
            if (searchThisAreaButton.getVisibility() == View.VISIBLE) {
                searchThisAreaButton.setVisibility(View.GONE);
            }
        }
    }

}
