package app.listeners;

import android.view.KeyEvent;
import android.view.View;

public final class EnterKeyListener implements View.OnKeyListener {
  public final MaskedTextFragment screen;
  
  public EnterKeyListener(MaskedTextFragment maskedTextFragment) {
    screen = maskedTextFragment;
  }
  
  @Override
  public final boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent) {
    MaskedTextFragment maskedTextFragment = screen;
    String str = MaskedTextFragment.TAG;
    // The Enter key is consumed even while a submit is already running
    if (paramInt == 66) {
      if (!MaskedTextFragment.isSubmitting) {
        maskedTextFragment.submit();
      } 
      return true;
    } 
    return false;
  }
}
