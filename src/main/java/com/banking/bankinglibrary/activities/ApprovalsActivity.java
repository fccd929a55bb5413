package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.banking.bankinglibrary.activities.fragment.ApprovalsFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.services.NetworkService;

import session.SessionManager;

/** The business user's approvals: the count of waiting items (2012) first, then the list. */
public class ApprovalsActivity extends IFSActivityController {

    private int containerId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(View.generateViewId());
        containerId = content.getId();
        setContentGroup(content);
        if (savedInstanceState != null) {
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
        session.registerListener(count.getRequestId(), new NetworkEventListener() {
            @Override
            public void onNetworkResponse(Message msg) {
                if (!isFinishing() && !isDestroyed()) {
                    showList();
                }
            }
        });
        startService(new Intent(this, NetworkService.class).putExtra("requestId", count.getRequestId()));
    }

    private void showList() {
        showControllerFragment(new ApprovalsFragment(), containerId, false);
    }

    @Override
    public StaticNavigationItem getNavigationItem() {
        return StaticNavigationItem.APPROVALS;
    }
}
