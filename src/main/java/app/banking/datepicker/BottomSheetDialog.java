package app.banking.datepicker;

import android.content.Context;

/** Bottom sheet of the e-bill enrolment form (billing cycle list). */
public class BottomSheetDialog extends com.google.android.material.bottomsheet.BottomSheetDialog {
    public BottomSheetDialog(Context context) {
        super(context);
    }
}
