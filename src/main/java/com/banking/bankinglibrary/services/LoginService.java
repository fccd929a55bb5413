package com.banking.bankinglibrary.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.AccountDetailsInfoObj;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.FiCustomerInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import session.SessionManager;

/**
 * Loads what the landing page needs after login: the FI customer (KEY_GET_FI_CUSTOMER) and/or the
 * accounts (KEY_GET_ACCOUNT). Each request goes through NetworkService.
 */
public class LoginService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            SessionManager session = SessionManager.getInstance();
            String fiid = Utils.getStringResource(R.string.fiid);
            if (intent.getBooleanExtra("KEY_GET_FI_CUSTOMER", false)) {
                FiCustomerInfoObj customer = new FiCustomerInfoObj();
                customer.setFIID(fiid);
                customer.setFICustomerId(session.getFICustomerId());
                send(customer);
            }
            if (intent.getBooleanExtra("KEY_GET_FI_CUSTOMER", false) || intent.getBooleanExtra("KEY_GET_ACCOUNT", false)) {
                AccountDetailsInfoObj accounts = new AccountDetailsInfoObj();
                accounts.setFIID(fiid);
                accounts.setFICustomerId(session.getFICustomerId());
                send(accounts);
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void send(BaseInfoObj request) {
        SessionManager.getInstance().putRequest(request, request.getRequestId());
        Intent intent = new Intent(this, NetworkService.class);
        intent.putExtra("requestId", request.getRequestId());
        startService(intent);
    }
}
