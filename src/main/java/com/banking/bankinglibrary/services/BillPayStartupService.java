/*
 * Sends network requests in batches. The requests from the start intent are sorted by priority and
 * split into groups of equal priority, and each group is sent all at once. The next group goes out
 * only after every reply of the current group has come back successful. outstanding counts the
 * replies the current group still awaits, and failed stops all further handling after the first
 * error. deliver hands the final message to the session's listener and then ends the service.
 */
package com.banking.bankinglibrary.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import session.SessionManager;

/**
 * Sends the bill-pay startup requests ("key_requests": user id, data change, secure config,
 * payees) through NetworkService, one priority group after the other, lowest priority first. The
 * listener BillPayActivity stored in SessionManager.billPayStartupListener gets the first failed
 * reply, or, once every request succeeded, a success for request 1001.
 */
public class BillPayStartupService extends Service {

    /**
     * Groups still to send, in ascending priority; the head is removed when it is sent.
     */
    private final List<List<BaseInfoObj>> groups = new ArrayList<>();
    private int outstanding;
    private boolean failed;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            ArrayList<?> extras = intent.getParcelableArrayListExtra("key_requests");
            List<BaseInfoObj> requests = new ArrayList<>();
            if (extras != null) {
                for (Object extra : extras) {
                    if (extra instanceof BaseInfoObj) {
                        requests.add((BaseInfoObj) extra);
                    }
                }
            }
            // Collections.sort is stable, so equal priorities keep their intent order; priorities
            // 2,1,2 sort to 1,2,2, and the loop below builds the groups [1] and [2,2].
            Collections.sort(requests, (a, b) -> Integer.compare(a.getPriority(), b.getPriority()));
            for (BaseInfoObj request : requests) {
                List<BaseInfoObj> last = groups.isEmpty() ? null : groups.get(groups.size() - 1);
                if (last == null || last.get(0).getPriority() != request.getPriority()) {
                    last = new ArrayList<>();
                    groups.add(last);
                }
                last.add(request);
            }
            // With no usable requests the groups stay empty, and sendNextGroup reports success
            // straight away.
            sendNextGroup();
        }
        return START_NOT_STICKY;
    }

    private void sendNextGroup() {
        if (groups.isEmpty()) {
            Message done = new Message();
            done.arg1 = NetworkEventListener.Status.SUCCESS.getCode();
            done.arg2 = 1001;
            deliver(done);
            return;
        }
        List<BaseInfoObj> group = groups.remove(0);
        // Set before the sends, so each reply of the group counts down from the group's size and
        // the last one triggers the next group.
        outstanding = group.size();
        SessionManager session = SessionManager.getInstance();
        for (BaseInfoObj request : group) {
            session.putRequest(request, request.getRequestId());
            session.registerListener(request.getRequestId(), new NetworkEventListener() {
                @Override
                public void onMessage(Message msg) {
                    onReply(msg);
                }
            });
            Intent send = new Intent(this, NetworkService.class);
            send.putExtra("requestId", request.getRequestId());
            startService(send);
        }
    }

    private void onReply(Message reply) {
        // After the first failure, later replies from the same group are dropped, so the listener
        // hears only once.
        if (failed) {
            return;
        }
        if (reply.arg1 != NetworkEventListener.Status.SUCCESS.getCode()) {
            failed = true;
            Message copy = new Message();
            // The failed reply is copied, so the listener gets its own Message with the same
            // fields.
            copy.copyFrom(reply);
            deliver(copy);
            return;
        }
        if (--outstanding == 0) {
            sendNextGroup();
        }
    }

    private void deliver(Message message) {
        Object listener = SessionManager.getInstance().billPayStartupListener;
        if (listener instanceof NetworkEventListener) {
            ((NetworkEventListener) listener).onMessage(message);
        }
        stopSelf();
    }
}
