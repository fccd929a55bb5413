/*
 * Maps navigation ids from the configuration to built-in destinations, each holding a fully
 * qualified screen class name as text and an item type. Callers look an entry up with fromId, then
 * read its class name, type and fallback label. The class name can depend on a runtime setting,
 * and a label of 0 means the entry has none.
 */
package com.banking.bankinglibrary.navigation;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.utils.Utils;

/**
 * The app's built-in destinations: navigation item id, item type and the screen that opens it.
 */
public enum StaticNavigationItem {
    /**
     * Most entries come in pairs, a plain id and a "BMA."-prefixed id, that open the same screen
     * and share one label.
     */
    ACCOUNTS("Accounts", "com.banking.bankinglibrary.activities.AccountDetailActivity"),
    BMA_ACCOUNTS("BMA.Accounts", "com.banking.bankinglibrary.activities.AccountDetailActivity"),
    TRANSFERS("Transfers", "com.banking.bankinglibrary.activities.TransferActivity"),
    BMA_TRANSFERS("BMA.Transfers", "com.banking.bankinglibrary.activities.TransferActivity"),
    BILLPAY("BillPay", "com.banking.bankinglibrary.activities.BillPayActivity"),
    BMA_BILL_PAY("BMA.BillPay", "com.banking.bankinglibrary.activities.BillPayActivity"),
    RDC("RDC", "com.banking.bankinglibrary.activities.RDCGetStartedActivity"),
    BMA_RDC("BMA.RDC", "com.banking.bankinglibrary.activities.RDCGetStartedActivity"),
    P2P("P2P", "com.banking.bankinglibrary.activities.P2PActivity"),
    MESSAGES("Messages", "com.banking.bankinglibrary.activities.MessagesActivity"),
    BMA_MESSAGES("BMA.Messages", "com.banking.bankinglibrary.activities.MessagesActivity"),
    LOCATIONS("Locations", "com.banking.bankinglibrary.activities.LocationActivity"),
    SETTINGS("Settings", "com.banking.bankinglibrary.activities.SettingsActivity"),
    REWARDS("Rewards", "com.banking.bankinglibrary.activities.PRListActivity"),
    RECEIPTS("Receipts", "com.banking.bankinglibrary.activities.ReceiptsActivity"),
    MOBILE_CASH("MobileCash", "com.banking.bankinglibrary.activities.MobileCashActivity"),
    JHAZELLE("JHAZelle", "com.banking.bankinglibrary.activities.JackHenryZelleActivity"),
    FISERVZELLE("FiservZelle", "com.banking.bankinglibrary.activities.PridaliaZelleActivity"),
    /**
     * These two names lie outside the activities package, so not every destination is an activity
     * of this library.
     */
    ONDOT("OnDot", "com.banking.cardhub.controllers.CardHubController"),
    NYDIG("NYDIG", "com.banking.nydig.flow.trade.controller.CryptoTradeController"),
    APPROVALS("Approvals", "com.banking.bankinglibrary.activities.ApprovalsActivity"),
    USER_ACCESS("UserAccess", "com.banking.bankinglibrary.activities.UserAccessActivity"),
    /**
     * The only entry built with the three-argument constructor; every other entry gets
     * Item.Type.FEATURE through the two-argument one.
     */
    MORE("More", "com.banking.bankinglibrary.activities.MoreOptionsActivity", Item.Type.PAGE);

    /**
     * Compared case-insensitively by fromId, so if two ids differed only in case, the first in
     * declaration order would win.
     */
    private final String id;
    /**
     * Kept as text and read only through getActivityClassName, which may return another name
     * instead.
     */
    private final String activityClassName;
    private final Item.Type type;

    StaticNavigationItem(String id, String activityClassName) {
        this(id, activityClassName, Item.Type.FEATURE);
    }

    StaticNavigationItem(String id, String activityClassName, Item.Type type) {
        this.id = id;
        this.activityClassName = activityClassName;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public Item.Type getType() {
        return type;
    }

    /**
     * The setting is checked on each call, so a change applies without rebuilding anything. For
     * example, MOBILE_CASH returns the MCWActivity name with the setting on and the
     * MobileCashActivity name with it off; other entries ignore it.
     */
    public String getActivityClassName() {
        // Mobile Cash opens the ATM withdrawal where the bank offers it, the Mobile Cash code service otherwise
        if (this == MOBILE_CASH && Utils.isMobileCashEnabled()) {
            return "com.banking.bankinglibrary.activities.MCWActivity";
        }
        return activityClassName;
    }

    /** The built-in label of the item, used when the navigation configuration gives none. */
    public int getLabelResourceId() {
        switch (this) {
            case ACCOUNTS:
            case BMA_ACCOUNTS:
                return R.string.NavBarTitle_Accounts;
            case TRANSFERS:
            case BMA_TRANSFERS:
                return R.string.NavBarTitle_Transfers;
            case BILLPAY:
            case BMA_BILL_PAY:
                return R.string.tab_NavBarTitle_PayBills;
            case P2P:
                return R.string.navigation_paypeople;
            case LOCATIONS:
                return R.string.navigation_locations;
            case REWARDS:
                return R.string.navigation_rewards;
            case ONDOT:
                return R.string.navigation_ondot;
            case MORE:
                return R.string.navigation_more;
            // Entries with no case here, such as RDC, MESSAGES or SETTINGS, get 0, which is not a
            // valid resource id, so callers must test for it.
            default:
                return 0;
        }
    }

    /** The item with this id (case-insensitive), or null. */
    public static StaticNavigationItem fromId(String id) {
        if (id == null) {
            return null;
        }
        // Linear scan in declaration order; "bma.transfers" matches BMA_TRANSFERS, and an unknown
        // id ends in null.
        for (StaticNavigationItem item : values()) {
            if (item.id.equalsIgnoreCase(id)) {
                return item;
            }
        }
        return null;
    }
}
