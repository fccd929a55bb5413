// Stand-in for the FinancialTown (Pop.io video banking) SDK: an SDK screen; no Pop.io service here, so it closes at once.
package com.financialtown.ft_sdk;

import android.app.Activity;
import android.os.Bundle;

public class FTTermsAndConditionsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
