/*
 * Sends every view click it receives to the target fragment's submitPhoneNumber.
 */
package app.listeners;

import android.view.View;

public final class ForwardingClickListener implements View.OnClickListener {
    public final P2PSharedSecretFragment target;

    public ForwardingClickListener(P2PSharedSecretFragment target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.submitPhoneNumber();
    }
}
