package dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

/** Non-cancelable progress dialog shown while preferences are saved. */
public class SavingDialog extends DialogFragment {

    public SavingDialog() {
        this(0);
    }

    public SavingDialog(int layoutRes) {
        // Kept in the arguments, which a dialog the system rebuilds gets back.
        Bundle arguments = new Bundle();
        arguments.putInt("layoutRes", layoutRes);
        setArguments(arguments);
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutRes = requireArguments().getInt("layoutRes");
        return layoutRes == 0 ? null : inflater.inflate(layoutRes, container, false);
    }
}
