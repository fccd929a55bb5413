/*
 * Wraps an item-click listener so that a click on a list item is first passed to the wrapped
 * listener, when there is one, and then closes the owning overpayment sheet.
 */
package app.transfer.ui;

import android.view.View;
import android.widget.AdapterView;

import checks.NullChecks;

public final class BottomSheetItemClickListener implements AdapterView.OnItemClickListener {
    public final AdapterView.OnItemClickListener listener;
    public final LoanOverpaymentSheet sheet;

    public BottomSheetItemClickListener(AdapterView.OnItemClickListener onItemClickListener, LoanOverpaymentSheet overpaymentSheet) {
        this.listener = onItemClickListener;
        this.sheet = overpaymentSheet;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        AdapterView.OnItemClickListener listener = this.listener;
        LoanOverpaymentSheet sheet = this.sheet;
        NullChecks.requireParameter(sheet, "");
        NullChecks.requireParameter(parent, "parent");
        // A null wrapped listener is allowed, and the sheet is still dismissed in that case.
        if (listener != null) {
            listener.onItemClick(parent, view, position, id);
        }

        // Dismissal comes after forwarding, so the wrapped listener runs while the sheet is still
        // showing.
        sheet.dismiss();
    }
}
