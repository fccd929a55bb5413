/*
 * Binds the loading placeholder's two cards, two shimmer layouts and two constraint layouts by id.
 * The root is kept as a plain View with no cast, so any view that contains these ids can be bound.
 * The lookups run in the private constructor, and a missing id throws NullPointerException naming
 * it.
 */
package com.banking.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.banking.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.card.MaterialCardView;

/** Views of accounts_widget_loading_view. */
public final class AccountsWidgetLoadingViewBinding {
    public final View root;
    public final MaterialCardView accountsLoadingCardViewFirst;
    public final MaterialCardView accountsLoadingCardViewSecond;
    public final ShimmerFrameLayout accountsLoadingViewShimmerLayoutFirst;
    public final ShimmerFrameLayout accountsLoadingViewShimmerLayoutSecond;
    public final ConstraintLayout accountsWidgetLoadingViewLayoutFirst;
    public final ConstraintLayout accountsWidgetLoadingViewLayoutSecond;

    private AccountsWidgetLoadingViewBinding(View root) {
        this.root = root;
        // Each lookup is cast without a check to the type of the field it is assigned to, so a
        // view of another class under that id throws ClassCastException at this assignment.
        this.accountsLoadingCardViewFirst = Bindings.require(root, R.id.accounts_loading_card_view_first);
        this.accountsLoadingCardViewSecond = Bindings.require(root, R.id.accounts_loading_card_view_second);
        this.accountsLoadingViewShimmerLayoutFirst = Bindings.require(root, R.id.accounts_loading_view_shimmer_layout_first);
        this.accountsLoadingViewShimmerLayoutSecond = Bindings.require(root, R.id.accounts_loading_view_shimmer_layout_second);
        this.accountsWidgetLoadingViewLayoutFirst = Bindings.require(root, R.id.accounts_widget_loading_view_layout_first);
        this.accountsWidgetLoadingViewLayoutSecond = Bindings.require(root, R.id.accounts_widget_loading_view_layout_second);
    }

    public View getRoot() {
        return root;
    }

    public static AccountsWidgetLoadingViewBinding bind(View view) {
        return new AccountsWidgetLoadingViewBinding(view);
    }
}
