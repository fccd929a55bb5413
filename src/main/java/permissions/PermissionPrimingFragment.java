/*
 * Builds its layout in code and always ends through done(). done() reports the PERMISSION_PRIMING
 * condition as handled to the host activity when that activity is a ConditionListener. The OK path
 * ends only when the permission answer for REQUEST_CODE arrives, while Close ends at once.
 */
package permissions;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.beans.PostLoginCondition;

import app.common.ViewFinder;
import app.p2p.screens.BaseFragment;
import listeners.ConditionListener;

/**
 * Post-login screen of the bank's marketing notifications prompt, before the accounts open: OK
 * records the customer's acceptance with the bank through the marketing wrapper, then asks for the
 * permissions the notifications use (the OS prompt, marked seen once it answers); Close records the
 * refusal.
 */
public class PermissionPrimingFragment extends BaseFragment {

    /**
     * Identifies this screen's request in onRequestPermissionsResult; answers with other codes are
     * ignored.
     */
    private static final int REQUEST_CODE = 41;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(inflater.getContext());
        message.setText(R.string.permission_priming_message);
        layout.addView(message);
        Button allow = new Button(inflater.getContext());
        allow.setText(R.string.core_dialog_ok);
        allow.setOnClickListener(v -> {
            // Acceptance is stored before the permissions are asked, so it stays recorded even if
            // the user then denies them.
            ViewFinder.getAccountRepository().setMarketingAccepted(true);
            // POST_NOTIFICATIONS is a runtime permission only from API 33, so older devices ask
            // for location alone.
            if (Build.VERSION.SDK_INT >= 33) {
                requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS,
                        Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE);
            } else {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE);
            }
        });
        layout.addView(allow);
        Button skip = new Button(inflater.getContext());
        skip.setText(R.string.close);
        skip.setOnClickListener(v -> {
            ViewFinder.getAccountRepository().setMarketingAccepted(false);
            done();
        });
        layout.addView(skip);
        return layout;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE) {
            // The prompt is marked seen whatever the user answered, denial included.
            ViewFinder.getAccountRepository().markOsPromptSeen();
            done();
        }
    }

    private void done() {
        // A host that is not a ConditionListener gets no signal, and the screen stays where it is.
        if (getActivity() instanceof ConditionListener) {
            ((ConditionListener) getActivity()).onConditionHandled(
                    PostLoginCondition.PostLoginConditionType.PERMISSION_PRIMING);
        }
    }
}
