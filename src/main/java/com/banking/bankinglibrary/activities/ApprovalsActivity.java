/*
 * Hosts the approvals list in a single container built in code and makes sure the waiting-item
 * count is loaded before the list appears. On recreation with a fragment already in the container,
 * it only re-registers that fragment. If the count is already in the data store, it shows the list
 * at once. Otherwise it stores a request of type 2012, registers a listener and starts the network
 * service, showing the list when the response arrives. It also routes the confirmation screen's
 * result to the list fragment.
 */
package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.ApprovalsFragment;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.services.NetworkService;
import com.banking.bankinglibrary.utils.Utils;

import session.SessionManager;

/** The business user's approvals: the count of waiting items (2012) first, then the list. */
public class ApprovalsActivity extends IFSActivityController {

    /**
     * Id of the one content container; saved across recreation and used to look up the list
     * fragment.
     */
    private int containerId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        // Reusing the saved id lets getControllerById find the fragment the system restored into
        // this container.
        content.setId(savedInstanceState != null
                ? savedInstanceState.getInt("containerId", View.generateViewId()) : View.generateViewId());
        containerId = content.getId();
        setContentGroup(content);
        if (savedInstanceState != null && getControllerById(containerId) != null) {
            registerController((BaseBankingFragment) getControllerById(containerId), containerId);
            return;
        }
        if (SessionManager.getDataStore().businessApprovalCountDataContainer != null) {
            showList();
            return;
        }
        BaseInfoObj count = new BaseInfoObj();
        count.setRequestType(2012);
        SessionManager session = SessionManager.getInstance();
        session.storeRequest(count, count.getRequestId());
        // The list is shown whatever the response is, success or failure; the check skips this
        // when the screen is already closing or destroyed.
        session.registerListener(count.getRequestId(), new NetworkEventListener() {
            @Override
            public void onNetworkResponse(Message msg) {
                if (!isFinishing() && !isDestroyed()) {
                    showList();
                }
            }
        });
        // Only the request id travels in the intent; the request itself stays in the session under
        // that id.
        startService(new Intent(this, NetworkService.class).putExtra("requestId", count.getRequestId()));
    }

    private void showList() {
        showControllerFragment(new ApprovalsFragment(), containerId, false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("containerId", containerId);
    }

    /**
     * The confirmation screen's result (request code 2): the approval is sent again with the VIP
     * token of the security code, or with the credentials of the fingerprint.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 2 || resultCode != RESULT_OK || data == null) {
            return;
        }
        // The cast expects the container to hold the ApprovalsFragment; the VIP token wins when
        // both extras are present, and nothing is sent if neither is.
        ApprovalsFragment list = (ApprovalsFragment) getControllerById(containerId);
        String vipToken = data.getStringExtra(Utils.getStringResource(R.string.di_vip_token));
        String consumerKey = data.getStringExtra(Utils.getStringResource(R.string.di_oob_consumerkey));
        if (vipToken != null) {
            list.submitWithVipToken(vipToken);
        } else if (consumerKey != null) {
            list.submitWithFingerprint("ANDROID_FINGERPRINT", consumerKey,
                    data.getStringExtra(Utils.getStringResource(R.string.di_oob_altcredentials)));
        }
    }

    @Override
    public StaticNavigationItem getNavigationItem() {
        return StaticNavigationItem.APPROVALS;
    }
}
