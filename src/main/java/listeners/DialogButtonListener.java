/*
 * Dialog click listener that closes the dialog.
 */
package listeners;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

/** Button of an information dialog; it only closes the dialog. */
public final class DialogButtonListener implements DialogInterface.OnClickListener {

    public final Fragment fragment;

    public final int type;

    public DialogButtonListener(Fragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The button index is ignored, so every button behaves the same.
        dialog.dismiss();
    }
}
