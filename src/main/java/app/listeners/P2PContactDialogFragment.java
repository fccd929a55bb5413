package app.listeners;

import androidx.fragment.app.DialogFragment;

import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactTokenTypeEnum;

/** Dialog in which the user picks whether a P2P contact is reached by phone or by e-mail. */
public class P2PContactDialogFragment extends DialogFragment {

    public P2PContactTokenTypeEnum selectedTokenType;

    public static void selectContactTokenType(P2PContactDialogFragment fragment, P2PContactTokenTypeEnum tokenType) {
        fragment.selectedTokenType = tokenType;
    }
}
