/*
 * Dialog button listener that tells the held MFA poll status fragment to clear its error state
 * when any button is clicked; the clicked button index is ignored.
 */
package app.listeners;

import android.content.DialogInterface;

import com.banking.bankinglibrary.activities.fragment.MFAPollStatusFragment;

public final class MfaPollDismissListener implements DialogInterface.OnClickListener {
    public final MFAPollStatusFragment fragment;

    public MfaPollDismissListener(MFAPollStatusFragment mFAPollStatusFragment) {
        this.fragment = mFAPollStatusFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.fragment.clearErrorState();
    }
}
