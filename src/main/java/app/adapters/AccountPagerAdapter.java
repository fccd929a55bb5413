/*
 * Backs a ViewPager2 with one fragment per tab, each registered through addFragment. Each call
 * appends a TabInfo, so a tab's position is the order of its addFragment call and getItemCount is
 * the number of calls. createFragment looks up the TabInfo for a position, creates the class by
 * name through the controller's FragmentManager factory, gives it the stored arguments and
 * registers it with the controller under the tab's own index. Tabs must be added before the pager
 * asks for items.
 */
package app.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.banking.bankinglibrary.controller.IFSActivityController;

import java.util.ArrayList;

public final class AccountPagerAdapter extends FragmentStateAdapter {
    public final IFSActivityController controller;
    /**
     * Raw list of TabInfo entries, read here by position and also by DispatchListener to label
     * tabs.
     */
    public final ArrayList fragmentInfos;

    public AccountPagerAdapter(IFSActivityController iFSActivityController) {
        super(iFSActivityController);
        this.controller = iFSActivityController;
        this.fragmentInfos = new ArrayList();
    }

    public final void addFragment(Class<?> fragmentClass, String title, int index, Bundle arguments) {
        this.fragmentInfos.add(new TabInfo(fragmentClass, title, index, arguments));
    }

    @Override
    public final Fragment createFragment(int position) {
        TabInfo tabInfo = (TabInfo) this.fragmentInfos.get(position);
        // An out-of-range position already throws inside get; this check covers a null entry or an
        // entry without a class.
        if (tabInfo == null || tabInfo.fragmentClass == null) {
            throw new IllegalStateException(("Fragment info not found for position " + position));
        }
        String name = tabInfo.fragmentClass.getName();
        androidx.fragment.app.FragmentFactory factory = this.controller.getSupportFragmentManager().getFragmentFactory();
        this.controller.getClassLoader();
        Fragment fragment = factory.instantiate(this.controller.getClassLoader(), name);
        fragment.setArguments(tabInfo.arguments);
        // Every registered class must extend BaseBankingFragment or this cast throws; the stored
        // index, not the pager position, is what the controller receives.
        this.controller.registerFragment((com.banking.bankinglibrary.controller.BaseBankingFragment) fragment, tabInfo.index);
        return fragment;
    }

    @Override
    public final int getItemCount() {
        return this.fragmentInfos.size();
    }
}
