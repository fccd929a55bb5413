// Stand-in for the Glia SDK: the chat screen (no Glia service here, it closes at once).
package com.glia.widgets.chat;

import android.app.Activity;
import android.os.Bundle;

public class ChatActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
