package sheets;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/** Bottom sheet listing the accounts a mobile cash withdrawal can come from. */
public class AccountListDialog extends BottomSheetDialog {

    public AccountListDialog(Context context) {
        super(context);
    }
}
