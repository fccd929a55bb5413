package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import session.SessionManager;

/** Request 1113: a Zelle token for the signed-in customer of this FI. */
public class ZelleTokenInfoObj extends AccountDetailsInfoObj {

    public ZelleTokenInfoObj() {
        setRequestType(1113);
        setFIID(Utils.getStringResource(R.string.fiid));
        setFICustomerId(SessionManager.getInstance().customerId);
    }
}
