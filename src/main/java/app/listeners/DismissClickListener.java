/*
 * Dialog button handler that only calls clearErrorState on its login fragment, whichever button is
 * pressed and without touching the dialog.
 */
package app.listeners;

import android.content.DialogInterface;

import com.banking.bankinglibrary.activities.fragment.BaseLoginFragment;

public final class DismissClickListener implements DialogInterface.OnClickListener {
  public final BaseLoginFragment instance;

  public DismissClickListener(BaseLoginFragment instance) {
    this.instance = instance;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    this.instance.clearErrorState();
  }
}
