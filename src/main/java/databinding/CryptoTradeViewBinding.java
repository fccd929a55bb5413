/*
 * Builds the trade pager's view tree in code rather than from XML: a vertical LinearLayout with a
 * TabLayout on top and a ViewPager2 below it. inflate creates the three views, attaches the root
 * to the given parent and returns a binding that exposes each view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

/** Views of the crypto trade pager: the tabs and the pages. */
public final class CryptoTradeViewBinding {

    public final LinearLayout root;
    public final TabLayout tabLayout;
    public final ViewPager2 viewPager;

    public CryptoTradeViewBinding(LinearLayout root, TabLayout tabLayout, ViewPager2 viewPager) {
        this.root = root;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    public static CryptoTradeViewBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TabLayout tabs = new TabLayout(inflater.getContext());
        root.addView(tabs, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ViewPager2 pager = new ViewPager2(inflater.getContext());
        // Height 0 with weight 1 gives the pager all the height left under the tabs; for example,
        // in a 1000 px root with 120 px of tabs, the pager gets 880 px.
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        parent.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new CryptoTradeViewBinding(root, tabs, pager);
    }

    public LinearLayout getRoot() {
        return root;
    }
}
