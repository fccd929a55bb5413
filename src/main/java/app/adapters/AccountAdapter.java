/*
 * Shows a list of accounts in a RecyclerView, one row per Account. onCreateViewHolder inflates the
 * select-account row layout and wraps it in an AccountViewHolder. onBindViewHolder fills that
 * holder's title view from an AccountMapper built on the account at that position and attaches a
 * click listener that carries this adapter and the account. The list given to the constructor is
 * stored without copying, so its current size is what getItemCount reports.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.accounts.detail.AccountMapper;
import app.ui.listeners.UtilityAccountGeofenceClickListener;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.common.Account;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class AccountAdapter extends RecyclerView.Adapter {

    public final List<Account> accounts;
    /**
     * Callback meant for a tapped account; unlike the list, the constructor does not null-check
     * it.
     */
    public final Function1<Account, kotlin.Unit> onAccountClick;

    public AccountAdapter(List<? extends Account> list, Function1<? super Account, kotlin.Unit> onAccountClick) {
        super();
        Intrinsics.checkNotNullParameter(list, "accounts");
        this.accounts = (List<Account>) list;
        this.onAccountClick = (Function1<Account, kotlin.Unit>) onAccountClick;
    }

    @Override
    public final int getItemCount() {
        return accounts.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder below only ever creates AccountViewHolder
        // instances.
        AccountViewHolder viewHolder = (AccountViewHolder) holder;
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        Account account = accounts.get(position);
        viewHolder.titleView.setAccountViewModel(new AccountMapper(account));
        // The listener is set again on every bind, so a recycled row always refers to the account
        // it currently shows; kind 1 is passed along with the adapter and the account.
        viewHolder.itemView.setOnClickListener(new UtilityAccountGeofenceClickListener(1, this, account));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.mobile_cash_select_account_item_view, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new AccountViewHolder(view);
    }
}
