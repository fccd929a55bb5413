/*
 * A non-cancelable dialog showing a spinner above a saving label, built in code rather than from a
 * layout; dismissAfterDelay closes it after a short pause.
 */
package savedialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.banking.bankinglibrary.R;

/** "Saving..." dialog of the account preferences screen; shows the result before closing. */
public class SavingDialogFragment extends DialogFragment {
    /**
     * Public and assigned only in onCreateView, so both views are null until the dialog's view
     * exists.
     */
    public ProgressBar progressView;
    public TextView textView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 24 dp converted to pixels, e.g. density 2.0 gives 48 px on each side.
        int padding = (int) (24 * inflater.getContext().getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        progressView = new ProgressBar(inflater.getContext());
        textView = new TextView(inflater.getContext());
        textView.setText(R.string.account_preferences_saving);
        layout.addView(progressView);
        layout.addView(textView);
        // Back presses and outside touches do not close it; only dismiss calls do.
        setCancelable(false);
        return layout;
    }

    public void dismissAfterDelay() {
        // Posts to the main looper so it can be called from any thread; the state-loss variant
        // avoids an exception if the host state was saved during the 300 ms wait.
        new Handler(Looper.getMainLooper()).postDelayed(this::dismissAllowingStateLoss, 300L);
    }
}
