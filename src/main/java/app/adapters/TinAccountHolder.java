/*
 * Holds one account row of a RecyclerView. It finds the row's name text view and wires its clicks
 * to an ActionClickListener built from 0, the given callback and this holder. The view must
 * contain tin_account_name as a TextView.
 */
package app.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TinAccountHolder extends RecyclerView.ViewHolder {

    public final TextView accountNameView;

    public TinAccountHolder(
            View view,
            Function1<? super Integer, Unit> listener
    ) {
        super(view);
        final View nameView = view.findViewById(R.id.tin_account_name);
        accountNameView = (TextView) nameView;
        accountNameView.setOnClickListener(new ActionClickListener(0, listener, this));
    }

}
