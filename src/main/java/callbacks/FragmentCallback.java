package callbacks;

import com.banking.bankinglibrary.activities.fragment.dialogFragments.TinChoiceBottomSheetDialogFragment;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount;

import app.listeners.AccountDetailsFragment;

/**
 * Receives the TIN chosen in the TIN chooser sheet for a fragment. Kind 1 is the account details
 * screen: the choice is kept and the screen's TIN title bar is bound again.
 */
public final class FragmentCallback implements TinChoiceBottomSheetDialogFragment.Listener {
    public final Object fragment;
    public final int kind;
    /** The TIN chosen last. */
    public TINAccount selected;

    public FragmentCallback(Object fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onTinSelected(TINAccount account) {
        this.selected = account;
        if (kind == 1 && fragment instanceof AccountDetailsFragment) {
            ((AccountDetailsFragment) fragment).showTinAccount();
        }
    }
}
