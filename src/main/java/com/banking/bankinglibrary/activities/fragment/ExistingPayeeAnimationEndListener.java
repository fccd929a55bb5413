/*
 * Finishes a payee delete once the row-collapse animation ends. It asks the fragment to remove the
 * payee by the stored id. On success it restores the collapsed row's height, clears the adapter's
 * pending view and restores the list state. When no payees remain, or removal fails, the add-payee
 * layout is hidden and the no-payees view is shown. It shares DeleteAnimationState with
 * ExistingPayeeAnimationUpdateListener, which shrinks the same row.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import app.adapters.PayeeListAdapter;

public final class ExistingPayeeAnimationEndListener extends AnimatorListenerAdapter {

    public ExistingPayeeAnimationEndListener(BillPayExistingPayeeFragment.DeleteAnimationState holder) {
        super();
        this.holder = holder;
    }

    /**
     * State shared with the update listener: the fragment, the payee id and the animated row.
     */
    public final BillPayExistingPayeeFragment.DeleteAnimationState holder;

    @Override
    public final void onAnimationEnd(Animator param1Animator) {
        BillPayExistingPayeeFragment fragment = this.holder.fragment;
        if (fragment.removePayeeById(this.holder.payeeId)) {
            // Restore the animated view to full height before refreshing the list
            PayeeListAdapter adapter = this.holder.fragment.payeeAdapter;
            View pendingView = adapter.selectedView;
            if (pendingView != null) {
                ViewGroup.LayoutParams layoutParams = pendingView.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                adapter.selectedView.setLayoutParams(layoutParams);
                // The adapter's selectedView is cleared here, so a later pass through this method
                // leaves that row alone.
                adapter.selectedView = null;
            }
            this.holder.fragment.restoreListState();
            // notifyDataSetChanged runs only in the empty case here, just before the empty-state
            // views are swapped in.
            if (fragment.payees.isEmpty()) {
                adapter.notifyDataSetChanged();
                fragment.addPayeeLayout.setVisibility(View.GONE);
                fragment.noPayeesView.setVisibility(View.VISIBLE);
            }
        } else {
            // When removal reports failure, the row is not restored; the screen just switches to
            // the empty-state views.
            this.holder.fragment.addPayeeLayout.setVisibility(View.GONE);
            this.holder.fragment.noPayeesView.setVisibility(View.VISIBLE);
        }
    }
}
