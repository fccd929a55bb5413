package popup;

import androidx.fragment.app.DialogFragment;

/** A popup shown over the bridge page; the page's dismiss call leaves it open. */
public class PopupDialogFragment extends DialogFragment {
}
