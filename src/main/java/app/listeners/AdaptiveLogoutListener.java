/*
 * Dialog button handler that runs the same sequence for any button: write an empty string to the
 * saved login-id preference, call clearSession on the fragment, start LoginActivity from the
 * fragment's context, then finish the host.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.fragment.AdaptiveConversionFragment;

import app.common.PreferenceStore;
import prefs.PreferenceKeys;

public final class AdaptiveLogoutListener implements DialogInterface.OnClickListener {
  public final AdaptiveConversionFragment instance;

  public AdaptiveLogoutListener(AdaptiveConversionFragment instance) {
    this.instance = instance;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    AdaptiveConversionFragment fragment = this.instance;
    PreferenceStore.put(PreferenceKeys.getLoginIdKey(), "");
    fragment.clearSession();
    fragment.startActivity(new Intent(fragment.context, LoginActivity.class));
    fragment.finishHost();
  }
}
