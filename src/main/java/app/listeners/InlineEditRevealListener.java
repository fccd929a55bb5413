/*
 * On click, hides the trigger text, reveals the phone input and submit button, focuses the input,
 * opens the soft keyboard, and marks that a new number is being entered.
 */
package app.listeners;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public final class InlineEditRevealListener implements View.OnClickListener {

	public final P2PSharedSecretFragment host;
	public final TextView triggerView;

	public InlineEditRevealListener(final P2PSharedSecretFragment p2pSharedSecretFragment, final TextView phoneChange) {
		this.host = p2pSharedSecretFragment;
		this.triggerView = phoneChange;
	}

	@Override
	public void onClick(View v) {

		triggerView.setVisibility(View.GONE);
		this.host.phoneInput.setVisibility(View.VISIBLE);
		this.host.submitButton.setVisibility(View.VISIBLE);

		// Focus is requested first because showSoftInput targets the view that is expected to hold
		// focus.
		this.host.phoneInput.requestFocus();
		((InputMethodManager) this.host.getHostSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.host.phoneInput, 0);

		// Nothing in this listener resets the flag.
		this.host.newNumberEntered = true;
	}
}
