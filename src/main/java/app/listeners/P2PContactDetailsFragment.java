package app.listeners;

/** A contact's details, read-only unless opened with p2p_key_editable_mode set. */
public class P2PContactDetailsFragment extends P2PContactEditFragment {
}
