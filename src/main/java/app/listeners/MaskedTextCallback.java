/*
 * Runs with a chosen user id on the login screen. It sets the session's business flag when the id
 * equals the stored business user id, shows the id masked in the user-id field and resets focus.
 * It then drops the chooser sheet reference and notifies an optional change listener.
 */
package app.listeners;

import app.common.Hashing;
import prefs.PreferenceKeys;
import session.SessionManager;

import kotlin.jvm.functions.Function1;

public final class MaskedTextCallback implements Function1 {
  public final LoginFragment fragment;

  public MaskedTextCallback(final LoginFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final Object invoke(final Object userId) {
    final String id = (String) userId;
    SessionManager.getInstance().businessLogin = id.equals(Hashing.readValue(PreferenceKeys.userIdKey(true)));
    fragment.userIdField.setMaskedText(id);
    fragment.focusInitialField();
    fragment.chooseUserSheet = null;
    final LoginFragment.UserChangeListener changeListener = fragment.userChangeListener;
    if (changeListener != null) {
      changeListener.onUserChanged();
    }
    return null;
  }
}
