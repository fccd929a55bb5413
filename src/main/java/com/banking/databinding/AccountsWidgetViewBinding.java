/*
 * Binds the lists, text cards and loading view of accounts_widget_view, plus its two group header
 * rows, by id in the private constructor. The root stays an uncast View. The header rows are found
 * as views and then wrapped in their own GroupHeaderBinding, so they expose that binding's fields
 * rather than a view.
 */
package com.banking.databinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.banking.R;
import com.banking.accounts.ui.AccountsWidgetLoadingView;
import com.banking.accounts.ui.TextCardView;
import com.banking.accounts.ui.VerticalIconTitleDescriptionView;

import app.ui.binding.GroupHeaderBinding;

/** Views of accounts_widget_view. */
public final class AccountsWidgetViewBinding {
    public final View root;
    public final VerticalIconTitleDescriptionView verticalIconTitleDescriptionView;
    public final RecyclerView favoriteAccountsList;
    public final RecyclerView externalAccountsList;
    public final RecyclerView otherAccountsList;
    public final TextCardView regDDTextCardView;
    public final TextCardView utilityCardView;
    public final GroupHeaderBinding externalAccountsGroupingRow;
    public final GroupHeaderBinding otherAccountsGroupingRow;
    public final AccountsWidgetLoadingView loadingView;

    private AccountsWidgetViewBinding(View root) {
        this.root = root;
        this.verticalIconTitleDescriptionView = Bindings.require(root, R.id.vertical_icon_title_description_view);
        this.favoriteAccountsList = Bindings.require(root, R.id.favorite_accounts_list);
        this.externalAccountsList = Bindings.require(root, R.id.external_accounts_list);
        this.otherAccountsList = Bindings.require(root, R.id.other_accounts_list);
        this.regDDTextCardView = Bindings.require(root, R.id.reg_d_d_text_card_view);
        this.utilityCardView = Bindings.require(root, R.id.utility_card_view);
        // The row is found first and then handed to GroupHeaderBinding.bind, so a missing row
        // fails in require, naming its id, before the nested bind runs.
        this.externalAccountsGroupingRow = GroupHeaderBinding.bind(Bindings.require(root, R.id.external_accounts_grouping_row));
        this.otherAccountsGroupingRow = GroupHeaderBinding.bind(Bindings.require(root, R.id.other_accounts_grouping_row));
        this.loadingView = Bindings.require(root, R.id.loading_view);
    }

    public View getRoot() {
        return root;
    }

    public static AccountsWidgetViewBinding bind(View view) {
        return new AccountsWidgetViewBinding(view);
    }
}
