/*
 * Holds the views of the accounts screen layout, but keeps only the loading widget and the
 * navigation bar divider out of the views passed in.
 */
package app.ui.binding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.banking.accounts.ui.AccountsWidgetLoadingView;
import com.banking.accounts.ui.TextCardView;
import com.banking.accounts.ui.VerticalIconTitleDescriptionView;

public final class AccountsFragmentBinding {
    public final AccountsWidgetLoadingView accountLoadingWidgetLayout;

    public final View navBarDivider;

    /**
     * The headers, recycler views, sub-headers and payee navigation view are accepted but not
     * stored, so they cannot be reached through this binding.
     */
    public AccountsFragmentBinding(AccountsWidgetLoadingView accountLoadingWidgetLayout,
                                   GroupHeaderBinding bankAccountsHeaderLayout,
                                   RecyclerView fragmentAccountsBankAccountsRecyclerView,
                                   RecyclerView fragmentAccountsCreditAccountsRecyclerView,
                                   GroupHeaderBinding fragmentAccountsHeaderLayout,
                                   RecyclerView fragmentAccountsPayeesRecyclerView,
                                   TextCardView fragmentAccountsSubHeaderLayout, TextCardView fragmentAccountsSubSubHeaderLayout,
                                   View navBarDivider, VerticalIconTitleDescriptionView fragmentAccountsNavPayee) {
        this.accountLoadingWidgetLayout = accountLoadingWidgetLayout;
        this.navBarDivider = navBarDivider;
    }
}
