/*
 * Editor-action handler for the login user-id field that hides the soft keyboard when the action
 * carries an Enter key event.
 */
package app.listeners;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public final class HideKeyboardOnEnterListener implements TextView.OnEditorActionListener {
  public final LoginFragment fragment;

  public HideKeyboardOnEnterListener(final LoginFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
    try {
      if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
        ((InputMethodManager) fragment.getHostSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(fragment.userIdField.getWindowToken(), 0);
      }
    } catch (Exception e) {
      // Hide the keyboard anyway when the key event can't be read
      ((InputMethodManager) fragment.getHostSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(fragment.userIdField.getWindowToken(), 0);
    }
    // Returning false leaves the action unconsumed, so the field's default editor handling still
    // runs after the keyboard is hidden.
    return false;
  }
}
