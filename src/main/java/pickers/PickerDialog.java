package pickers;

import android.content.Context;

/** Bottom sheet that holds the automatic payment rule pickers. */
public class PickerDialog extends com.google.android.material.bottomsheet.BottomSheetDialog {
    public PickerDialog(Context context) {
        super(context);
    }
}
