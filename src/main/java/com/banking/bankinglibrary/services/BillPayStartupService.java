package com.banking.bankinglibrary.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcelable;

import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import session.SessionManager;

/**
 * Sends the bill-pay startup requests ("key_requests": user id, data change, secure config,
 * payees) through NetworkService, highest priority first. Results reach the listener BillPayActivity
 * stored in SessionManager.billPayStartupListener.
 */
public class BillPayStartupService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            ArrayList<Parcelable> extras = intent.getParcelableArrayListExtra("key_requests");
            List<BaseInfoObj> requests = new ArrayList<>();
            if (extras != null) {
                for (Parcelable extra : extras) {
                    if (extra instanceof BaseInfoObj) {
                        requests.add((BaseInfoObj) extra);
                    }
                }
            }
            Collections.sort(requests, (a, b) -> Integer.compare(a.getPriority(), b.getPriority()));
            SessionManager session = SessionManager.getInstance();
            Object listener = session.billPayStartupListener;
            for (BaseInfoObj request : requests) {
                session.putRequest(request, request.getRequestId());
                if (listener != null) {
                    session.registerListener(request.getRequestId(), listener);
                }
                Intent send = new Intent(this, NetworkService.class);
                send.putExtra("requestId", request.getRequestId());
                startService(send);
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
