/*
 * Binds the children of account_card_view by id once, so callers can reach them as fields. bind
 * casts the given view to MaterialCardView, so that view must be the layout's root card.
 * Bindings.require throws NullPointerException naming the id if any child is missing.
 */
package com.banking.databinding;

import android.view.View;
import android.widget.TextView;

import com.banking.R;
import com.banking.accounts.ui.ActionUtilityView;
import com.banking.accounts.ui.IconTitleIconView;
import com.banking.accounts.ui.UntouchableInnerRecyclerView;
import com.banking.core.ui.widgets.IconMessageView;
import com.google.android.material.card.MaterialCardView;

/** Views of account_card_view. */
public final class AccountCardViewBinding {
    public final MaterialCardView root;
    public final UntouchableInnerRecyclerView accountAttributesList;
    public final TextView accountMetaDataView;
    public final ActionUtilityView actionUtilityView;
    public final IconTitleIconView iconLabelIconView;
    public final IconMessageView warningMessageView;

    private AccountCardViewBinding(MaterialCardView root, UntouchableInnerRecyclerView accountAttributesList,
                                   TextView accountMetaDataView, ActionUtilityView actionUtilityView,
                                   IconTitleIconView iconLabelIconView, IconMessageView warningMessageView) {
        this.root = root;
        this.accountAttributesList = accountAttributesList;
        this.accountMetaDataView = accountMetaDataView;
        this.actionUtilityView = actionUtilityView;
        this.iconLabelIconView = iconLabelIconView;
        this.warningMessageView = warningMessageView;
    }

    public MaterialCardView getRoot() {
        return root;
    }

    public static AccountCardViewBinding bind(View view) {
        // The cast is the first argument, so a root that is not a MaterialCardView throws
        // ClassCastException before any lookup. The children are then looked up in argument order,
        // and the first missing one stops the bind.
        return new AccountCardViewBinding((MaterialCardView) view,
                Bindings.require(view, R.id.account_attributes_list),
                Bindings.require(view, R.id.account_meta_data_view),
                Bindings.require(view, R.id.action_utility_view),
                Bindings.require(view, R.id.icon_label_icon_view),
                Bindings.require(view, R.id.warning_message_view));
    }
}
