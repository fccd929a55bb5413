package dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

/** Non-cancelable progress dialog shown while preferences are saved. */
public class SavingDialog extends DialogFragment {

    private final int layoutRes;

    public SavingDialog() {
        this(0);
    }

    public SavingDialog(int layoutRes) {
        this.layoutRes = layoutRes;
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return layoutRes == 0 ? null : inflater.inflate(layoutRes, container, false);
    }
}
