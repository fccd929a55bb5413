/*
 * Supplies the fragments for a tabbed view pager from a list of tab descriptors. For each tab it
 * reuses the fragment already registered with the activity controller under the tab's index, and
 * otherwise instantiates a new one from the tab's class and arguments and registers it. Page
 * titles come from the same descriptors, and positionOfClass maps a fragment class back to its tab
 * position.
 */
package app.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;

import java.util.ArrayList;
import java.util.Iterator;

public final class TabPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

    /**
     * A raw list whose elements are read back as TabInfo, so only TabInfo objects may be added.
     */
    public ArrayList fragments;

    public IFSActivityController controller;

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return ((TabInfo) fragments.get(position)).title;
    }

    public TabPagerAdapter(IFSActivityController controller, FragmentManager fragmentManager) {
        super(fragmentManager, 0);
        this.fragments = new ArrayList();
        this.controller = controller;
    }

    @Override
    public Fragment getItem(int position) {
        TabInfo info = (TabInfo) this.fragments.get(position);

        // Looking the fragment up by tab index first means each index gets only one instance
        // through this adapter; a new one is made only when the controller has none.
        Fragment fragment = this.controller.getControllerById(info.index);
        if (fragment == null) {
            // create the fragment
            fragment = Fragment.instantiate(this.controller, info.fragmentClass
                    .getName(), info.arguments);

            // register the fragment
            this.controller.registerController((BaseBankingFragment) fragment, info.index);
        }

        return fragment;
    }

    public int positionOfClass(Class<?> clazz) {
        int index = 0;

        Iterator<TabInfo> it = fragments.iterator();
        while (it.hasNext()) {
            TabInfo tab = it.next();
            // Canonical names are compared ignoring case. When no tab matches, the result is 0,
            // the same as a match on the first tab.
            if (tab.fragmentClass.getCanonicalName().equalsIgnoreCase(
                    clazz.getCanonicalName())) {
                return index;
            }

            index++;
        }

        return 0;
    }

}
