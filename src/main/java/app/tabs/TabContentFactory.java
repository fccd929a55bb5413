/*
 * Builds a menu adapter for a numeric UI type, fills it with the matching menu items and sets its
 * navigation callback to the static instance. Types 1001 and 1002 show the bank tabs, 1003 and
 * 1004 show login buttons, 1005 gives an adapter on the app context with no items assigned, and
 * 1006 uses the default tabs for the current orientation. The last adapter built is kept in
 * currentTab.
 */
package app.tabs;

import android.content.Context;

import app.adapters.MenuAdapter;
import app.common.LoginButtons;
import app.common.IconMenuItem;
import app.common.TabDefaults;
import app.ui.adapter.MenuItemAdapter;
import app.ui.adapter.MenuListAdapter;
import app.ui.adapter.PortraitMenuAdapter;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;

import k4.NavigationCallback;
import k4.UserComparator;

/**
 * This factory creates the menu adapter for the requested tab type and hands it the shared
 * navigation callback.
 */
public final class TabContentFactory implements NavigationCallback {



    /**
     * createTab gives each adapter this static object as its navigation callback, not the factory
     * that built it.
     */
    public static TabContentFactory instance;

    public MenuAdapter currentTab = null;

    public final Context context;
    public UserComparator tabs;
    public listeners.GridClickListener gridClickListener;



    /**
     * Create a new TabContentFactory using the Context provided.
     * 
     * @param context the Context under which to create the MenuAdapter
     */
    public TabContentFactory(Context context) {
        this.context = context;
    }

    /**
     * Create a MenuAdapter for the given UI type
     * 
     * @param uiType The MenuAdapter type to create
     */
    public MenuAdapter createTab(int uiType) {
        // Runs on every call, so the null checks under type 1006 only matter if this leaves those
        // lists unset.
        TabDefaults.initialize();
        switch (uiType) {
            case 1001:
                currentTab = new PortraitMenuAdapter(context);
            	 // The removal changes the shared BankTabs list, so the pay-bills tab stays gone
            	 // for all later adapters; removing it again has no effect.
            	 if(!Utils.getBooleanResource(R.bool.bill_pay_enabled))
            		 BankTabs.tabs.remove(BankTabs.payBillsTab);
            	 
                // The adapter holds the same list object as BankTabs, not a copy.
                currentTab.menuItems = BankTabs.tabs;
                break;
            case 1002:
                currentTab = new MenuItemAdapter(context);
                
                if(!Utils.getBooleanResource(R.bool.bill_pay_enabled))
               		 BankTabs.tabs.remove(BankTabs.payBillsTab);
                
                currentTab.menuItems = BankTabs.tabs;
                break;
            case 1003:
                currentTab = new MenuListAdapter(context);
                currentTab.menuItems = LoginButtons.loginButtons;
                break;
            case 1004:
                // only the "more" login button is shown
                currentTab = new MenuListAdapter(context);
                ArrayList<IconMenuItem> moreButtons = new ArrayList<>();
                moreButtons.add(LoginButtons.moreButton);
                currentTab.menuItems = moreButtons;
                break;
            case 1005:
            	// No menu items are assigned for this type.
            	currentTab = new MenuAdapter(Utils.appContext);
                break;
            case 1006:
            	currentTab = new MenuAdapter(context.getApplicationContext());
            	// The orientation decides between the landscape and portrait default lists.
            	if (Utils.isLandscape()) {
            		if (TabDefaults.landscapeTabs == null) {
            			TabDefaults.initialize();
            		}
            		currentTab.menuItems = TabDefaults.landscapeTabs;
            		
            	}
            	else
            	{
            		if (TabDefaults.portraitTabs == null) {
            			TabDefaults.initialize();
            		}
            		currentTab.menuItems = TabDefaults.portraitTabs;
            	}
                break;
            // An unknown type leaves currentTab as it was, so the previous adapter gets the
            // callback again and is returned.
            default:
                break;
        }
		
        currentTab.navigationCallback = instance;
        return currentTab;
    }
}
