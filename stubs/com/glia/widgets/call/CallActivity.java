// Stand-in for the Glia SDK: the audio/video call screen (no Glia service here, it closes at once).
package com.glia.widgets.call;

import android.app.Activity;
import android.os.Bundle;

public class CallActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
