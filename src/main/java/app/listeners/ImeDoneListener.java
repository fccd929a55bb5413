/*
 * Submits the host fragment's phone number when the keyboard's Done action fires.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class ImeDoneListener implements TextView.OnEditorActionListener {

	public final P2PSharedSecretFragment host;

	public ImeDoneListener(final P2PSharedSecretFragment p2pSharedSecretFragment) {
		this.host = p2pSharedSecretFragment;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		if (actionId == EditorInfo.IME_ACTION_DONE) {
			this.host.submitPhoneNumber();
		}
		// Returning false reports the action as not consumed, so the editor's default handling
		// still runs.
		return false;
	}
}
