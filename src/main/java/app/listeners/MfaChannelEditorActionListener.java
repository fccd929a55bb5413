/*
 * Hides the soft keyboard for the channel input when an editor action arrives with an Enter key
 * event, and never consumes the action.
 */
package app.listeners;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.banking.bankinglibrary.activities.fragment.MFAAddChannelFragment;

public final class MfaChannelEditorActionListener implements TextView.OnEditorActionListener {
    public final MFAAddChannelFragment fragment;

    public MfaChannelEditorActionListener(MFAAddChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        try {
            // For soft-keyboard actions keyEvent can be null; getKeyCode then throws, and the
            // catch below still hides the keyboard, so actions without a key event also close it.
            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                InputMethodManager imm = (InputMethodManager) fragment.getHostSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(fragment.channelInput.getWindowToken(), 0);
            }
            // Both paths return false, so the editor's default action handling continues.
            return false;
        } catch (Exception e) {
            InputMethodManager imm2 = (InputMethodManager) this.fragment.getHostSystemService(Context.INPUT_METHOD_SERVICE);
            imm2.hideSoftInputFromWindow(this.fragment.channelInput.getWindowToken(), 0);
            return false;
        }
    }
}
