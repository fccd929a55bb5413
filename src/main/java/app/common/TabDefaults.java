package app.common;

import java.util.ArrayList;

import app.tabs.BankTabs;

/** The tab bar items shown in portrait and in landscape. */
public class TabDefaults {
    public static ArrayList portraitTabs;
    public static ArrayList landscapeTabs;

    /** Fills both tab lists with the bank's tabs if they are not set yet. */
    public static synchronized void initialize() {
        if (portraitTabs == null) portraitTabs = BankTabs.tabs;
        if (landscapeTabs == null) landscapeTabs = BankTabs.tabs;
    }
}
