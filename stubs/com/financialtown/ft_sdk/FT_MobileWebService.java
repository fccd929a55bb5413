// Stand-in for the FinancialTown (Pop.io video banking) SDK: the SDK's background service; no Pop.io server here, so it does nothing.
package com.financialtown.ft_sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FT_MobileWebService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
