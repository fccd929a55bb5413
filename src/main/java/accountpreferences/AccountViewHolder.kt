package accountpreferences

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.settings.accounts.AccountPreferenceItem
import app.settings.preferences.AccountListAdapterCallbacks
import databinding.AccountPreferencesItemBinding
import swipe.ViewHolderCallback

/**
 * One row of the account preferences list: edits the nickname, toggles visibility and starts a
 * drag from the reorder handle.
 */
class AccountViewHolder(
    @JvmField val binding: AccountPreferencesItemBinding,
    @JvmField val controllerListener: AccountListAdapterCallbacks,
    @JvmField val dragStartListener: ViewHolderCallback
) : RecyclerView.ViewHolder(binding.root), TextWatcher, View.OnFocusChangeListener,
    View.OnClickListener, View.OnTouchListener {

    lateinit var accountPref: AccountPreferenceItem

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        accountPref.pendingNickname = s?.toString() ?: ""
    }

    /** The user is done with the field: a changed nickname is saved once. */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (!hasFocus) {
            if (accountPref.pendingNickname != accountPref.lastNickname) {
                accountPref.nickname = accountPref.pendingNickname
                controllerListener.onAccountAdded(accountPref)
            }
            controllerListener.clearAccounts()
        }
    }

    /** The show/hide toggle flips the pending visibility. */
    override fun onClick(v: View?) {
        accountPref.visibleState = !accountPref.visibleState
        binding.showHide.isSelected = accountPref.visibleState
        controllerListener.onAccountRemoved(accountPref)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        dragStartListener.handle(this)
        return true
    }
}
