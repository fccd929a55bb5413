/*
 * Dialog click handler that applies a sort option through the SortByAdapter to the PR list
 * fragment and then cancels the dialog.
 */
package app.listeners;

import android.content.DialogInterface;

import com.banking.bankinglibrary.activities.fragment.PRListFragment;

import app.adapters.SortByAdapter;

public final class PrListConfirmListener implements DialogInterface.OnClickListener {
    public final PRListFragment fragment;
    public final SortByAdapter item;

    public PrListConfirmListener(PRListFragment pRListFragment, SortByAdapter sortByAdapter) {
        this.fragment = pRListFragment;
        this.item = sortByAdapter;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        PRListFragment pRListFragment = this.fragment;
        SortByAdapter sortByAdapter = this.item;
        int selectedAccountIndex = PRListFragment.selectedAccountIndex;
        // i, the index the dialog reports for the clicked item or button, goes to applySortOption
        // unchanged; cancel() runs only after the option is applied.
        pRListFragment.applySortOption(sortByAdapter, i);
        dialogInterface.cancel();
    }
}
