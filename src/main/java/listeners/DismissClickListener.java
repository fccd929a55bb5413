package listeners;

import android.content.DialogInterface;

/** Dialog button that only closes the dialog. */
public final class DismissClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
