/*
 * Click handler for the P2P send-money screen. It hides the soft keyboard from the input field's
 * window first, so the keyboard is gone before sendMoney runs.
 */
package app.listeners;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.banking.bankinglibrary.activities.fragment.P2PSendMoneyFragment;

public final class HideKeyboardClickListener implements View.OnClickListener {
  public final P2PSendMoneyFragment fragment;

  public HideKeyboardClickListener(final P2PSendMoneyFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(final View v) {
    final View inputField = fragment.inputField;
    ((InputMethodManager) fragment.getHostSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(inputField.getWindowToken(), 0);
    fragment.sendMoney();
  }
}
