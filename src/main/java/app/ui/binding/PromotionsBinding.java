/*
 * Inflates the promotions layout and binds its circle indicator and view pager under a FrameLayout
 * root.
 */
package app.ui.binding;

import app.common.ViewFinder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.banking.R;

import me.relex.circleindicator.CircleIndicator;

public final class PromotionsBinding {
    public final FrameLayout rootView;

    public final CircleIndicator indicatorXsellTop;

    public final ViewPager pagerXsellTop;

    public PromotionsBinding(FrameLayout rootView, CircleIndicator indicatorXsellTop,
                             ViewPager pagerXsellTop, FrameLayout xsellTopPanel) {
        this.rootView = rootView;
        this.indicatorXsellTop = indicatorXsellTop;
        this.pagerXsellTop = pagerXsellTop;
    }

    public static PromotionsBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's XML layout parameters are not applied and the view is not
        // attached, so the caller has to add rootView to a container to show it.
        View rootView = inflater.inflate(R.layout.promotions, null, false);

        // A missing view throws NullPointerException naming its resource, and the cast expects the
        // found view to be a CircleIndicator.
        CircleIndicator indicatorXsellTop = (CircleIndicator) ViewFinder.findChildViewById(R.id.accounts_indicator_xsell_top,
                rootView);
        if (indicatorXsellTop == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.accounts_indicator_xsell_top)));
        }

        ViewPager pagerXsellTop = (ViewPager) ViewFinder.findChildViewById(R.id.accounts_pager_xsell_top, rootView);
        if (pagerXsellTop == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.accounts_pager_xsell_top)));
        }

        FrameLayout xsellTopPanel = (FrameLayout) rootView;

        // The root is passed both as rootView and as xsellTopPanel; only the first is stored.
        return new PromotionsBinding(xsellTopPanel, indicatorXsellTop, pagerXsellTop, xsellTopPanel);
    }
}
