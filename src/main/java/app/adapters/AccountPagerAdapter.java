package app.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.banking.bankinglibrary.controller.IFSActivityController;

import java.util.ArrayList;

public final class AccountPagerAdapter extends FragmentStateAdapter {
    public final IFSActivityController controller;
    public final ArrayList fragmentInfos;

    public AccountPagerAdapter(IFSActivityController iFSActivityController) {
        super(iFSActivityController);
        this.controller = iFSActivityController;
        this.fragmentInfos = new ArrayList();
    }

    public final void addFragment(Class<?> cls, String str, int i, Bundle bundle) {
        this.fragmentInfos.add(new TabInfo(cls, str, i, bundle));
    }

    @Override
    public final Fragment createFragment(int i) {
        TabInfo tabInfo = (TabInfo) this.fragmentInfos.get(i);
        if (tabInfo == null || tabInfo.fragmentClass == null) {
            throw new IllegalStateException(("Fragment info not found for position " + i));
        }
        String name = tabInfo.fragmentClass.getName();
        androidx.fragment.app.FragmentFactory factory = this.controller.getSupportFragmentManager().getFragmentFactory();
        this.controller.getClassLoader();
        Fragment fragment = factory.instantiate(this.controller.getClassLoader(), name);
        fragment.setArguments(tabInfo.arguments);
        this.controller.registerFragment((com.banking.bankinglibrary.controller.BaseBankingFragment) fragment, tabInfo.index);
        return fragment;
    }

    @Override
    public final int getItemCount() {
        return this.fragmentInfos.size();
    }
}
