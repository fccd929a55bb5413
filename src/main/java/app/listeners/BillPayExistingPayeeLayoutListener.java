/*
 * One-shot layout listener that waits for the existing-payee screen's first layout, then pads the
 * empty-payees view from the top based on the display size and the root view's measured height.
 */
package app.listeners;

import android.graphics.Point;
import android.view.ViewTreeObserver;

import com.banking.bankinglibrary.activities.fragment.BillPayExistingPayeeFragment;
import com.banking.bankinglibrary.controller.BaseBankingFragment;

public final class BillPayExistingPayeeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final BillPayExistingPayeeFragment fragment;

    public BillPayExistingPayeeLayoutListener(BillPayExistingPayeeFragment billPayExistingPayeeFragment) {
        this.fragment = billPayExistingPayeeFragment;
    }

    @Override
    public final void onGlobalLayout() {
        BaseBankingFragment baseBankingFragment = this.fragment;
        // Removed before anything else, so the padding is computed only once; the setPadding call
        // below requests another layout pass, which would otherwise call this method again.
        baseBankingFragment.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        BaseBankingFragment baseBankingFragment2 = this.fragment;
        Point point = new Point();
        baseBankingFragment2.getActivity().getWindowManager().getDefaultDisplay().getSize(point);
        // Top padding is half the display height minus the part of the display the root view does
        // not cover, floored at zero: display 2000 and root 1600 give 1000 - 400 = 600, and a root
        // of 2000 or more gives 1000.
        this.fragment.noPayeesView.setPadding(0, (point.y >> 1) - Math.max(point.y - this.fragment.rootView.getMeasuredHeight(), 0), 0, 0);
    }
}
