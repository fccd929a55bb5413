/*
 * One dialog click listener shared by several screens, where actionType decides which fragment
 * type the owner is cast to and what the click does. The button index passed to onClick is
 * ignored; behaviour depends only on the type given at construction.
 */
package app.listeners;

import android.content.DialogInterface;

import com.banking.bankinglibrary.activities.fragment.ApprovalsFragment;
import com.banking.bankinglibrary.activities.fragment.RDCGetStartedFragment;
import com.banking.bankinglibrary.activities.fragment.TransferFragment;
import com.banking.bankinglibrary.fingerprint.FingerPrintState;

import app.fingerprint.FingerprintResult;
import app.p2p.screens.BaseFragment;

public final class DialogActionClickListener2 implements DialogInterface.OnClickListener {

    /**
     * Chooses the branch in onClick: 0 approvals, 1 fingerprint login, 2 remote deposit
     * get-started, and any other value, negatives included, the transfer screen. The owner must be
     * an instance of the matching fragment, or the cast throws ClassCastException.
     */
    public final int actionType;
    public final BaseFragment owner;

    public DialogActionClickListener2(BaseFragment owner, int actionType) {
        this.actionType = actionType;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int number) {
        switch (this.actionType) {
            case 0:
                ApprovalsFragment approvalsFragment = (ApprovalsFragment) this.owner;
                int i = ApprovalsFragment.NONE;
                // Asks the approvals screen to request the payment approvals again.
                approvalsFragment.requestPaymentApprovals();
                return;
            case 1:
                FingerPrintLoginFragment.FingerPrintLoginListener fingerPrintLoginListener = ((FingerPrintLoginFragment) this.owner).listener;
                // With no listener registered on the login fragment, the click does nothing.
                if (fingerPrintLoginListener != null) {
                    FingerprintResult fingerprintResult = new FingerprintResult();
                    // A fresh result carrying the alternate-credentials-delete state is reported
                    // through the fingerprint result callback.
                    fingerprintResult.state = FingerPrintState.ALTERNATE_CREDENTIALS_DELETE;
                    fingerPrintLoginListener.onFingerprintResult(fingerprintResult);
                    return;
                }
                return;
            case 2:
                BaseFragment baseFragment = (RDCGetStartedFragment) this.owner;
                int i2 = RDCGetStartedFragment.LAYOUT_NONE;
                baseFragment.clearErrorState();
                return;
            default:
                // Reached for every type other than 0, 1 and 2; the error state is cleared first,
                // then the delete target.
                TransferFragment baseFragment2 = (TransferFragment) this.owner;
                int i3 = TransferFragment.zeroValue;
                baseFragment2.clearErrorState();
                baseFragment2.clearDeleteTarget();
                return;
        }
    }
}
