package app.listeners;

import android.view.KeyEvent;
import android.view.View;

public final class EnterKeyListener implements View.OnKeyListener {
  public final LoginFragment screen;
  
  public EnterKeyListener(LoginFragment maskedTextFragment) {
    screen = maskedTextFragment;
  }
  
  @Override
  public final boolean onKey(View view, int keyCode, KeyEvent event) {
    LoginFragment maskedTextFragment = screen;
    // The Enter key is consumed even while a submit is already running
    if (keyCode == KeyEvent.KEYCODE_ENTER) {
      if (!LoginFragment.loginInProgress) {
        try {
          maskedTextFragment.submitLogin();
        } catch (com.di.mobilesdk.exceptions.SecurityException e) {
          // The login screen reports a failed credential encryption itself.
        }
      } 
      return true;
    } 
    return false;
  }
}
