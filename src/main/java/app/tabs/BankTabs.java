/*
 * Builds, once when the class loads, the shared list of four navigation tabs in the order
 * accounts, transfers, pay bills, more.
 */
package app.tabs;

import app.common.IconMenuItem;
import app.common.TabDefaults;

import com.banking.bankinglibrary.R;

import java.util.ArrayList;

/**
 * This class holds the tabs of the bank's navigation bar: accounts, transfers, pay bills
 * and more.
 */
public final class BankTabs extends TabDefaults {
	
	/**
	 * This list is mutable and shared: TabContentFactory removes the pay-bills tab from this same
	 * list, and the removal holds for every later reader.
	 */
	public static ArrayList tabs;
	
    /**
     * Kept as its own field so the pay-bills tab can be removed from tabs by reference.
     */
    public static final IconMenuItem payBillsTab;
    
    static{
    	
    	 IconMenuItem accountsTab = new IconMenuItem(R.drawable.icons_acc_72_tab,
                 R.string.NavBarTitle_Accounts, 1);
    	 IconMenuItem transfersTab = new IconMenuItem(R.drawable.icons_tra_72_tab,
                 R.string.NavBarTitle_Transfers, 2);
    	 payBillsTab = new IconMenuItem(R.drawable.icons_bil_72_tab,
                 R.string.tab_NavBarTitle_PayBills, 3);
    	 IconMenuItem moreTab = new IconMenuItem(R.drawable.icons_con_72_tab,
                 R.string.NavBarTitle_More, 10);
    	 
    	 tabs = new ArrayList();
    	 tabs.add(accountsTab);
    	 tabs.add(transfersTab);
    	 tabs.add(payBillsTab);
    	 tabs.add(moreTab);
    	
    }
}
