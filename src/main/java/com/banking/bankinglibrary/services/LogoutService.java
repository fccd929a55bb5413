package com.banking.bankinglibrary.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import app.common.ViewFinder;
import marketing.MarketingNotificationsManager;
import session.SessionManager;

/**
 * Sends the logout request, 1006, through NetworkService; the reply goes to the listener the
 * screen registered under LOGOUT_LISTENER_KEY, if any, and the session is cleared once the screen
 * has handled it. The marketing session the login started ends with it.
 */
public class LogoutService extends Service {

    public static final int REQUEST_TYPE = 1006;
    public static final long LOGOUT_LISTENER_KEY = 21112L;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SessionManager session = SessionManager.getInstance();
        BaseInfoObj request = new BaseInfoObj();
        request.setRequestType(REQUEST_TYPE);
        session.storeRequest(request, request.getRequestId());
        NetworkEventListener forward = new UnSecuredConfigService.ForwardingListener(LOGOUT_LISTENER_KEY);
        session.registerListener(request.getRequestId(), new NetworkEventListener() {
            @Override
            public void onMessage(Message msg) {
                // the bank has the logout: once the screen has handled it, the app's session and the user's data end with it
                forward.onMessage(msg);
                Utils.clearSession();
            }
        });
        Intent serviceIntent = new Intent(this, NetworkService.class);
        serviceIntent.putExtra("requestId", request.getRequestId());
        startService(serviceIntent);
        MarketingNotificationsManager marketing = ViewFinder.getAccountRepository();
        if (marketing != null) {
            marketing.logout();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
