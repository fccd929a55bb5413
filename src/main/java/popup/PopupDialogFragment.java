package popup;

import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment;

/** A popup showing a bridge page; the page's dismiss call closes it. */
public class PopupDialogFragment extends BridgeFragment {
}
