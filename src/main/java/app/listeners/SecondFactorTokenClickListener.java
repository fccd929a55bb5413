/*
 * On tap, reads the text of the tapped TextView and stores it under "SecondFactorToken" in the
 * activity's extras bundle, then hides the keyboard.
 */
package app.listeners;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Second factor token listener, stores the tapped token in the activity extras
 */

public final class SecondFactorTokenClickListener implements View.OnClickListener {

    public final P2PSharedSecretFragment fragment;

    public SecondFactorTokenClickListener(P2PSharedSecretFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        P2PSharedSecretFragment fragment = this.fragment;
        // The clicked view must be a TextView, or this cast throws ClassCastException.
        String text = ((TextView) view).getText().toString();
        boolean mIsEnterSecondFactor = P2PSharedSecretFragment.phoneDialogShowing;
        Bundle extras = fragment.activity.extras;
        // A later tap overwrites the earlier token under the same key.
        extras.putString("SecondFactorToken", text);
        fragment.activity.extras = extras;
        this.fragment.activity.hideKeyboard();
    }
}
