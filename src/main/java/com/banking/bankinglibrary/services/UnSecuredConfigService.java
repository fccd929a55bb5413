/*
 * Sends one unsecured configuration request and leaves the reply to a ForwardingListener held by
 * the session. ForwardingListener resolves its targets when the reply arrives, not when the
 * request is sent. LogoutService reuses it with its own key, and only the unsecured config key
 * also notifies the config and message-of-the-day targets.
 */
package com.banking.bankinglibrary.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.utils.AppConstants;

import callbacks.MessageListener;
import listeners.RequestListener;
import session.SessionManager;

/**
 * Fetches the pre-login (unsecured) configuration, request 1023, through NetworkService; the
 * reply goes to the listener registered under AppConstants.UNSECURED_CONFIG_KEY, if any, and to
 * the RequestListener waiting under AppConstants.CONFIG_PARAMS (the watch's listener service); a
 * failure also to the message-of-the-day screen registered under AppConstants.MOTD_REQUEST_KEY.
 */
public class UnSecuredConfigService extends Service {

    public static final int REQUEST_TYPE = 1023;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SessionManager session = SessionManager.getInstance();
        BaseInfoObj request = new BaseInfoObj();
        request.setRequestType(REQUEST_TYPE);
        session.storeRequest(request, request.getRequestId());
        session.registerListener(request.getRequestId(), new ForwardingListener(AppConstants.UNSECURED_CONFIG_KEY));
        Intent serviceIntent = new Intent(this, NetworkService.class);
        serviceIntent.putExtra("requestId", request.getRequestId());
        startService(serviceIntent);
        // The service can stop right after starting NetworkService because the session, not this
        // service, holds the reply listener.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Hands the reply to whatever listener is registered under the key when it arrives. */
    static final class ForwardingListener implements NetworkEventListener {
        private final long key;

        ForwardingListener(long key) {
            this.key = key;
        }

        @Override
        public void onMessage(Message msg) {
            // Looked up at reply time, so a screen that registered after the request went out
            // still gets the reply; if nothing is registered, or the object is not a
            // NetworkEventListener, this step is skipped.
            Object listener = SessionManager.getInstance().getListener(key);
            if (listener instanceof NetworkEventListener) {
                ((NetworkEventListener) listener).onMessage(msg);
            }
            Object waiting = SessionManager.getInstance().getListener(AppConstants.CONFIG_PARAMS);
            // Only the unsecured config key reaches this listener; LogoutService's key skips it.
            if (key == AppConstants.UNSECURED_CONFIG_KEY && waiting instanceof RequestListener) {
                if (msg.arg1 == NetworkEventListener.Status.SUCCESS.getCode()) {
                    ((RequestListener) waiting).onRequestCompleted(msg);
                } else {
                    ((RequestListener) waiting).onRequestFailed(msg);
                }
            }
            Object motd = SessionManager.getInstance().getListener(AppConstants.MOTD_REQUEST_KEY);
            // The message-of-the-day screen hears only about failures; a successful reply never
            // reaches it.
            if (key == AppConstants.UNSECURED_CONFIG_KEY && msg.arg1 != NetworkEventListener.Status.SUCCESS.getCode() && motd instanceof MessageListener) {
                ((MessageListener) motd).handleErrorMessage(msg);
            }
        }
    }
}
