/*
 * Holds one account row and looks up its title view once at construction, so binding does not
 * search the view tree again; the inflated layout must contain mobileCashSelectAccountItemTxtTitle
 * as an AccountTitleView or construction fails.
 */
package app.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.AccountTitleView;

import kotlin.jvm.internal.Intrinsics;

public final class AccountViewHolder extends RecyclerView.ViewHolder {

    public final AccountTitleView titleView;

    public AccountViewHolder(View itemView) {
        super(itemView);
        View viewFindViewById = itemView.findViewById(R.id.mobileCashSelectAccountItemTxtTitle);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById, "itemView.findViewById(R.…electAccountItemTxtTitle)");
        this.titleView = (AccountTitleView) viewFindViewById;
    }
}
