/*
 * Holds the name, number and selection-icon views of one checking-account row, looked up once when
 * the holder is built, and sends a tap anywhere on the row to the given callback as the row's
 * adapter position.
 */
package app.accounts.select;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.nydig.R;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class CheckingAccountViewHolder extends RecyclerView.ViewHolder {
    public final AppCompatTextView checkingAccountName;
    public final AppCompatTextView checkingAccountNumber;
    public final AppCompatImageView selectedIcon;

    public CheckingAccountViewHolder(View view, Function1<? super Integer, Unit> onItemClicked) {
        super(view);
        View nameView = view.findViewById(R.id.tv_checking_account_name);
        // The check throws if the layout lacks this ID, so the row layout must contain all three
        // views, and the casts below also need the matching view types.
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(nameView, "view.findViewById(R.id.tv_checking_account_name)");
        this.checkingAccountName = (AppCompatTextView) nameView;
        View numberView = view.findViewById(R.id.tv_checking_account_number);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(numberView, "view.findViewById(R.id.tv_checking_account_number)");
        this.checkingAccountNumber = (AppCompatTextView) numberView;
        View selectedIconView = view.findViewById(R.id.img_is_selected);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(selectedIconView, "view.findViewById(R.id.img_is_selected)");
        this.selectedIcon = (AppCompatImageView) selectedIconView;
        // Kind 0 of the shared listener reads the position when the row is clicked, not when it is
        // bound, so a recycled holder reports its current row.
        view.setOnClickListener(new ListItemClickListener(0, onItemClicked, this));
    }

}
