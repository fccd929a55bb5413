package app.adapters;

import androidx.fragment.app.FragmentManager;

import com.banking.bankinglibrary.controller.IFSActivityController;

import java.util.ArrayList;

/**
 * Holds the tabs as TabInfo entries. e returns the title of a tab, and c returns the number of
 * tabs, both read from tabs.
 */
public final class QuickBalancePagerAdapter extends androidx.fragment.app.g0_2 {

	public IFSActivityController activityController;

	public ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();

	public QuickBalancePagerAdapter(IFSActivityController activityController,
			FragmentManager manager) {
		super(manager);
		this.activityController = activityController;

	}

	@Override
	public final CharSequence e(int position) {
		return tabs.get(position).title;
	}

	@Override
	public final int c() {
		return tabs.size();
	}

}
