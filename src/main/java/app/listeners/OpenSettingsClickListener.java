/*
 * Dialog button handler that opens the system Settings screen for a result, with request code 0 on
 * the fingerprint settings fragment, and then dismisses the dialog.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.banking.bankinglibrary.activities.fragment.FingerPrintSettingsFragment;

public final class OpenSettingsClickListener implements DialogInterface.OnClickListener {
  public final FingerPrintSettingsFragment fragment;

  public OpenSettingsClickListener(final FingerPrintSettingsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
    fragment.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
    dialog.dismiss();
  }
}
