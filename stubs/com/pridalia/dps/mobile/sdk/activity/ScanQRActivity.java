// Stand-in for the Pridalia DPS mobile SDK (com.pridalia.dps.mobile.sdk.activity): the QR code scanner screen; without the SDK's camera it only closes.
package com.pridalia.dps.mobile.sdk.activity;

import androidx.appcompat.app.AppCompatActivity;

public class ScanQRActivity extends AppCompatActivity {

    /** State of the current scan (0 when idle). */
    public static int j;

    /** Closes the scanner. */
    public void O0() {
        j = 0;
        finish();
    }
}
