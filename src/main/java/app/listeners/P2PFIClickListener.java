package app.listeners;

import android.Manifest;
import android.view.View;

/** Asks for the phone permission (request 5); the fragment then calls the institution. */
public final class P2PFIClickListener implements View.OnClickListener {

    public final P2PErrorFragment fragment;

    public P2PFIClickListener(P2PErrorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 5);
    }
}
