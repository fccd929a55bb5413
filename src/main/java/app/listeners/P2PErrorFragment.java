/*
 * P2P screen shown when a person-to-person payment cannot proceed. On activity creation it adds
 * two tabs to the P2P host, reads the error type from the arguments and reveals one of three
 * layouts (service error, verify or hold), wires the call, activities and summary buttons, and
 * applies fonts. Back press and openAccountDetail clear the tabs, bring account detail to the
 * front and finish the host. A phone-call permission result dials the FI number when granted or
 * shows a rationale when denied.
 */
package app.listeners;

import app.common.ActionLauncher;
import app.common.PermissionHelper;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.flow.nav.FlowNavigator;
import app.view.widgets.CustomFontResolver;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.P2PActivity;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PFIDataContainer;
import com.banking.bankinglibrary.p2p.P2POOBErrorNotificationEnum;
import com.banking.bankinglibrary.utils.Utils;

public class P2PErrorFragment extends HiltBaseFragment {

    public static final int DEFAULT_ERROR_STATE = 0;

    /**
     * Handed to ActionLauncher when navigating to account detail.
     */
    public FlowNavigator navigationHelper;
    /**
     * Set in onActivityCreated; onResume and openAccountDetail dereference it, so both rely on
     * that having run first.
     */
    public P2PActivity p2pActivity;
    public Typeface bodyTypeface;
    public Typeface detailTypeface;

    @Override
    public final boolean onBackPressed() {
        openAccountDetail();
        return true;
    }

    public final void openAccountDetail() {
        // Removes the tabs that onActivityCreated added to the host before leaving this screen.
        p2pActivity.clearTabs();

        // SINGLE_TOP together with REORDER_TO_FRONT brings an existing account detail activity
        // forward instead of stacking a new instance.
        ActionLauncher.launch(
                navigationHelper, getActivity(), new Intent(context, AccountDetailActivity.class)
                        .setFlags(
                                Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                        )
        );
        finishHost();
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The host must be a P2PActivity; any other activity fails this cast.
        p2pActivity = (P2PActivity) getActivity();

        p2pActivity.addTab(Utils.getStringResource(R.string.p2p_activities_tab_tag));
        p2pActivity.addTab(Utils.getStringResource(R.string.p2p_pay_tab_tag));
        showHostDialog(0);

        Bundle extras = getArguments();
        // With no arguments the type falls back to OOB_ERROR_NONE, which selects the hold layout
        // below.
        P2POOBErrorNotificationEnum noError = P2POOBErrorNotificationEnum.OOB_ERROR_NONE;
        P2POOBErrorNotificationEnum errorType;
        if (extras != null) {
            // If arguments exist but lack the key, getSerializable returns null, which matches
            // none of the branches below, so no layout is made visible.
            errorType = (P2POOBErrorNotificationEnum) extras.getSerializable("p2p_error_type_key");
        } else {
            errorType = noError;
        }

        // At most one of the three layouts is made visible here; the others keep the visibility
        // their XML gives them.
        if (P2POOBErrorNotificationEnum.OOB_SERVICE_ERROR == errorType) {
            findViewByIdSafe(R.id.error_layout).setVisibility(View.VISIBLE);
        } else if (P2POOBErrorNotificationEnum.OOB_NO_DESTINATIONS == errorType) {
            findViewByIdSafe(R.id.verify_layout).setVisibility(View.VISIBLE);
        } else if (noError == errorType) {
            findViewByIdSafe(R.id.hold_layout).setVisibility(View.VISIBLE);
        }

        ((Button) findViewByIdSafe(R.id.Btn_callus)).setOnClickListener(new P2PFIClickListener(this));
        ((Button) findViewByIdSafe(R.id.Btn_callustoVerify)).setOnClickListener(new P2PFIClickListener(this));
        ((Button) findViewByIdSafe(R.id.Btn_ViewActivities)).setOnClickListener(new P2PActivitiesClickListener(this));
        ((Button) findViewByIdSafe(R.id.Btn_GotoSummary)).setOnClickListener(new P2PSummaryClickListener(this));
        ((Button) findViewByIdSafe(R.id.Btn_GotoAccounts)).setOnClickListener(new P2PSummaryClickListener(this));
        ((Button) findViewByIdSafe(R.id.Btn_verifyToAccounts)).setOnClickListener(new P2PSummaryClickListener(this));

        // Navigation is refreshed once the tabs and button listeners are in place.
        p2pActivity.refreshNavigation();

        // The typeface from index 13 goes to the three instruction texts and the one from index 2
        // to the detail text.
        bodyTypeface = CustomFontResolver.getTypefaceByIndex(context, 13);
        CustomFontResolver.getTypefaceByIndex(context, 11);
        detailTypeface = CustomFontResolver.getTypefaceByIndex(context, 2);
        ((TextView) findViewByIdSafe(R.id.p2p_detailText)).setTypeface(detailTypeface);
        ((TextView) findViewByIdSafe(R.id.hold_instructions)).setTypeface(bodyTypeface);
        ((TextView) findViewByIdSafe(R.id.error_instructions)).setTypeface(bodyTypeface);
        ((TextView) findViewByIdSafe(R.id.verify_instructions)).setTypeface(bodyTypeface);
    }

    @SuppressLint("InflateParams")
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        // Inflated with a null parent, so the layout params of the XML root are not applied from
        // the container, which this method does not use.
        rootView = wrapInflater(inflater).inflate(R.layout.p2p_activities_error_layout, null);
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 5 is the phone call permission request
        if (requestCode == 5) {
            // The shared in-progress flag is cleared before the grant is checked, for both
            // outcomes.
            PermissionHelper.requestInProgress = false;
            if (PermissionHelper.isGranted(grantResults)) {
                // A missing FI container means a granted permission dials nothing.
                P2PFIDataContainer dataContainer = getFiContainer();
                if (null != dataContainer) {
                    Utils.dialPhone(dataContainer.getPhoneNumber());
                }
            } else {
                // Denial shows a rationale using the phone-call permission title and the denied
                // message.
                PermissionHelper.showRationale(this.getActivity(),
                        R.string.phonecall_permission_explanation_title,
                        R.string.error_phonecall_permission_denied, true);
            }
        }
    }

    @Override
    public final void onResume() {
        // Refreshes navigation before calling super; p2pActivity is set in onActivityCreated,
        // which the fragment lifecycle runs before onResume.
        p2pActivity.refreshNavigation();
        super.onResume();
    }
}
