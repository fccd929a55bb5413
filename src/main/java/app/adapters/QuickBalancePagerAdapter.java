/*
 * Supplies ViewPager tabs from the tabs list, which callers fill with TabInfo entries; the page
 * count and titles read that list directly. getItem creates each fragment through its no-argument
 * constructor and attaches the tab's arguments. It also registers any BaseBankingFragment with the
 * activity controller under the tab's index.
 */
package app.adapters;

import androidx.fragment.app.FragmentManager;

import com.banking.bankinglibrary.controller.IFSActivityController;

import java.util.ArrayList;

public final class QuickBalancePagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

	public IFSActivityController activityController;

	public ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();

	public QuickBalancePagerAdapter(IFSActivityController activityController,
			FragmentManager manager) {
		super(manager);
		this.activityController = activityController;

	}

	@Override
	public final CharSequence getPageTitle(int position) {
		return tabs.get(position).title;
	}

	@Override
	public final int getCount() {
		return tabs.size();
	}

	@Override
	public final androidx.fragment.app.Fragment getItem(int position) {
		TabInfo tab = tabs.get(position);
		try {
			// Needs an accessible no-argument constructor; any reflection failure becomes an
			// IllegalStateException that names the class.
			androidx.fragment.app.Fragment fragment =
					(androidx.fragment.app.Fragment) tab.fragmentClass.getDeclaredConstructor().newInstance();
			fragment.setArguments(tab.arguments);
			// registered under the tab's id, as the host's restore path does
			if (fragment instanceof com.banking.bankinglibrary.controller.BaseBankingFragment) {
				activityController.registerController((com.banking.bankinglibrary.controller.BaseBankingFragment) fragment, tab.index);
			}
			return fragment;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot create tab " + tab.fragmentClass, e);
		}
	}

}
