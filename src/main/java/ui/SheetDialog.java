package ui;

import android.content.Context;

/** Bottom sheet of the transfer screens (frequency, overpayment options). */
public class SheetDialog extends com.google.android.material.bottomsheet.BottomSheetDialog {
    public SheetDialog(Context context) {
        super(context);
    }
}
