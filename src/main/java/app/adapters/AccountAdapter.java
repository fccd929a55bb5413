package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.accounts.detail.AccountMapper;
import app.ui.listeners.UtilityAccountGeofenceClickListener;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.common.Account;

import oh.l_2;
import ph.f_2;

import java.util.List;

public final class AccountAdapter extends RecyclerView.Adapter {

    public final List<Account> accounts;
    public final l_2<Account, eh.f_2> onAccountClick;

    public AccountAdapter(List<? extends Account> list, l_2<? super Account, eh.f_2> onAccountClick) {
        super();
        f_2.g(list, "accounts");
        this.accounts = (List<Account>) list;
        this.onAccountClick = (l_2<Account, eh.f_2>) onAccountClick;
    }

    @Override
    public final int getItemCount() {
        return accounts.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AccountViewHolder viewHolder = (AccountViewHolder) holder;
        f_2.g(viewHolder, "viewHolder");
        Account account = accounts.get(position);
        viewHolder.titleView.setAccountViewModel(new AccountMapper(account));
        viewHolder.itemView.setOnClickListener(new UtilityAccountGeofenceClickListener(1, this, account));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        f_2.g(parent, "parent");
        View inflate = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.mobile_cash_select_account_item_view, parent, false);
        f_2.f(inflate, "view");
        AccountViewHolder viewHolder = new AccountViewHolder(inflate);
        return viewHolder;
    }
}
