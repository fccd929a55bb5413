package listeners;

import android.view.View;

import com.banking.bankinglibrary.activities.fragment.TransferFragment;

/** Transfer type row of the transfer screen (kind 6): opens the loan overpayment options sheet. */
public final class TransferTypeClickListener implements View.OnClickListener {
    public final TransferFragment fragment;
    public final int kind;

    public TransferTypeClickListener(TransferFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        fragment.bottomSheetType = 102;
        fragment.showBottomSheet(fragment.createOverpaymentView());
    }
}
