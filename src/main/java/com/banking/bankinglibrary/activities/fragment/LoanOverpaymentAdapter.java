/*
 * Array adapter for loan overpayment options that adds accessibility text to each row.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.fragment.app.FragmentActivity;

import com.banking.bankinglibrary.utils.TransferUtils;

import java.util.ArrayList;

public final class LoanOverpaymentAdapter extends ArrayAdapter<TransferUtils.LoanOverpaymentDisplayOption> {
    public LoanOverpaymentAdapter(FragmentActivity fragmentActivity, int layout, ArrayList<TransferUtils.LoanOverpaymentDisplayOption> arrayList) {
        super(fragmentActivity, layout, arrayList);
    }

    @Override
    public final View getView(int i, View view, ViewGroup group) {
        // The base adapter builds or reuses the row, then the option's toString becomes its
        // content description so screen readers read the displayed option; a null item leaves any
        // existing description untouched.
        View itemView = super.getView(i, view, group);
        TransferUtils.LoanOverpaymentDisplayOption item = getItem(i);
        if (item != null) {
            itemView.setContentDescription(item.toString());
        }
        return itemView;
    }
}
