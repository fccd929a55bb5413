package permissions;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.beans.PostLoginCondition;

import app.p2p.screens.BaseFragment;
import listeners.ConditionListener;

/** Post-login screen that asks for the app's runtime permissions before the accounts open. */
public class PermissionPrimingFragment extends BaseFragment {

    private static final int REQUEST_CODE = 41;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        Button allow = new Button(inflater.getContext());
        allow.setText(R.string.core_dialog_ok);
        allow.setOnClickListener(v -> {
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
        skip.setOnClickListener(v -> done());
        layout.addView(skip);
        return layout;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE) {
            done();
        }
    }

    private void done() {
        if (getActivity() instanceof ConditionListener) {
            ((ConditionListener) getActivity()).onConditionHandled(
                    PostLoginCondition.PostLoginConditionType.PERMISSION_PRIMING);
        }
    }
}
