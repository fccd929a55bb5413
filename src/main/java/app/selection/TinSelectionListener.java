package app.selection;

import androidx.fragment.app.FragmentActivity;

import com.banking.bankinglibrary.activities.DepositCheckActivity;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.TinChoiceBottomSheetDialogFragment;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount;

/**
 * Receives the TIN chosen in the TIN chooser sheet. Mode 1 is the deposit screen: the choice is
 * kept and the screen reloads its history for it.
 */
public final class TinSelectionListener implements TinChoiceBottomSheetDialogFragment.Listener {
    public final FragmentActivity activity;
    public final int mode;
    /** The TIN chosen last. */
    public TINAccount selected;

    public TinSelectionListener(FragmentActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onTinSelected(TINAccount account) {
        this.selected = account;
        if (mode == 1 && activity instanceof DepositCheckActivity) {
            ((DepositCheckActivity) activity).onAccountsReady();
        }
    }
}
