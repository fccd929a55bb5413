/*
 * Keeps the P2P send-money screen's character counter in step with its text field. After each edit
 * it stores the remaining count and the entered text on the fragment, and shows the count in the
 * character_count view.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.P2PSendMoneyFragment;

public final class CharacterCountWatcher implements TextWatcher {
  public final P2PSendMoneyFragment fragment;

  public CharacterCountWatcher(final P2PSendMoneyFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
  }

  @Override
  public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
  }

  @Override
  public final void afterTextChanged(final Editable s) {
    // Remaining is maxLength minus the current length, e.g. 140 - 25 = 115. It becomes negative if
    // the text is longer than maxLength.
    fragment.remainingCount = fragment.maxLength - s.length();
    ((TextView) fragment.findViewByIdSafe(R.id.character_count)).setText(Integer.toString(fragment.remainingCount));
    fragment.enteredText = s.toString();
  }
}
