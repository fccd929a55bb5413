/*
 * On a dialog click, turns the quick balance switch off, dismisses the dialog, opens the login
 * screen and finishes the settings fragment's host.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.fragment.QuickBalanceSettingsFragment;

public final class QuickBalanceLogoutListener implements DialogInterface.OnClickListener {
    public final QuickBalanceSettingsFragment fragment;

    public QuickBalanceLogoutListener(QuickBalanceSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.fragment.switchView.setChecked(false);
        dialogInterface.dismiss();
        QuickBalanceSettingsFragment fragment = this.fragment;
        // Login is started from the fragment's stored context before the host is finished, so the
        // screen that follows is login.
        fragment.startActivity(new Intent(fragment.context, LoginActivity.class));
        this.fragment.finishHost();
    }
}
