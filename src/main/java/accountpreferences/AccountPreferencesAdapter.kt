/*
 * Adapts the account preferences in accountsViewModel.accounts to RecyclerView rows and lets the
 * user reorder them by dragging. Binding has two modes chosen by editMode. In edit mode, the
 * selected row gets an editable nickname field, and rows get show/hide and drag controls.
 * Otherwise rows are read-only and tinted by visibility. While a drag runs, onMoved reorders the
 * list and records the drag's starting index in selectedIndex. onCleared then turns the drop into
 * pendingSortOrder values, passes only the changed items to controllerListener.setAccounts and
 * resets selectedIndex to -1.
 */
package accountpreferences

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.InputFilter
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.common.AccessibilityHelper
import app.common.ViewFinder
import compat.ColorUtils
import app.settings.accounts.AccountPreferenceItem
import app.settings.accounts.AccountPreferenceList
import databinding.AccountPreferencesItemBinding
import app.settings.preferences.AccountListAdapterCallbacks
import swipe.ItemMoveListener
import swipe.ViewHolderCallback

import com.banking.settings.R
import com.banking.settings.accountpreferences.views.AccountPreferencesItemLayout
import com.banking.settings.accountpreferences.views.DragAccountImageView
import com.banking.settings.accountpreferences.views.ShowHideAccountImageView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * controllerListener receives the changed items after each drop, and dragStartListener is passed
 * to every view holder built here.
 */
class AccountPreferencesAdapter(
    @JvmField val controllerListener: AccountListAdapterCallbacks,
    @JvmField val dragStartListener: ViewHolderCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemMoveListener {

    /**
     * Must be assigned before the RecyclerView asks for the item count or binds, otherwise reading
     * this lateinit property throws.
     */
    lateinit var accountsViewModel: AccountPreferenceList
    /**
     * Switches which bind branch runs; changing it does not rebind by itself, so rows keep their
     * old mode until they are bound again.
     */
    @JvmField
    var editMode: Boolean = false

    override fun getItemCount(): Int {
        return accountsViewModel.accounts.size
    }

    /**
     * A null entry at the position skips all binding, so the holder keeps whatever it showed
     * before.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holderView = holder as AccountViewHolder
        val accountPref = accountsViewModel.accounts[position]
        if (accountPref != null) {
            val resources = holderView.itemView.resources
            holderView.accountPref = accountPref
            holderView.binding.prefAccountNameAndNumber.text = accountPref.description
            holderView.binding.prefAccountNickname.setText(holderView.accountPref.pendingNickname)

            val numberWarning = resources.getString(R.string.nickname_number_warning)
            val truncationWarning = resources.getString(R.string.nickname_truncation_warning)
            val maxLengthWarning = resources.getString(R.string.nickname_at_max_length)
            val invalidNicknameWarning = resources.getString(R.string.invalid_account_nickname)

            // Blank labels are filled with default warning texts and written back onto the item,
            // so later binds find them already set.
            if (holderView.accountPref.statusLabel.isNullOrBlank()) {
                holderView.accountPref.statusLabel = numberWarning
            }
            if (holderView.accountPref.actionLabel.isNullOrBlank()) {
                holderView.accountPref.actionLabel = truncationWarning
            }
            if (holderView.accountPref.stateText.isNullOrBlank()) {
                holderView.accountPref.stateText = maxLengthWarning
            }
            if (holderView.accountPref.subtitleLabel.isNullOrBlank()) {
                holderView.accountPref.subtitleLabel = invalidNicknameWarning
            }

            holderView.binding.prefAccountNicknameLayout.setHelperTextColor(ColorUtils.getColorStateList(holderView.itemView.context, R.color.core_warning_color))

            if (editMode) {
                // Only announceEnabled items are long-clickable in edit mode.
                holderView.binding.accountItem.isLongClickable = holderView.accountPref.announceEnabled
                holderView.binding.accountItem.contentDescription = resources.getString(R.string.hidden_account).let { hiddenAccount ->
                    resources.getString(R.string.drag_icon_description).let { dragIconDescription ->
                        holderView.accountPref.buildContentDescription(hiddenAccount, dragIconDescription)
                    }
                }

                holderView.binding.prefAccountNameAndNumber.visibility = View.VISIBLE
                // Only the selected item exposes the nickname field; its name line shrinks from
                // 18sp to 12sp to make room.
                if (accountPref.selected) {
                    holderView.binding.prefAccountNameAndNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.toFloat())
                    // With accessibility on, or without a nickname, the hint is a label rather than the nickname
                    holderView.binding.prefAccountNickname.hint = if (AccessibilityHelper.isAccessibilityEnabled(
                            holderView.itemView.context
                        ) || holderView.accountPref.pendingNickname.isBlank()
                    ) {
                        if (!holderView.accountPref.titleLabel.isNullOrBlank()) {
                            holderView.accountPref.titleLabel
                        } else {
                            resources.getString(R.string.edit_account_nickname)
                        }

                    } else holderView.accountPref.pendingNickname

                    // The holder is removed before it is added, so a rebound holder is never
                    // registered twice as a text watcher.
                    holderView.binding.prefAccountNickname.removeTextChangedListener(holderView)
                    holderView.binding.prefAccountNickname.addTextChangedListener(holderView)
                    holderView.binding.prefAccountNickname.setOnFocusChangeListener(holderView)
                    // The nickname length is capped at the item's position value.
                    holderView.binding.prefAccountNickname.filters = arrayOf<InputFilter>(
                        InputFilter.LengthFilter(accountPref.position)
                    )
                    holderView.binding.prefAccountNickname.isEnabled = true
                    holderView.binding.prefAccountNicknameLayout.visibility = View.VISIBLE

                    // When the pending nickname differs from the last one, the field takes focus
                    // and the soft keyboard is asked for on the main looper 1ms later, after this
                    // bind has finished.
                    if (accountPref.pendingNickname != accountPref.lastNickname) {
                        holderView.binding.prefAccountNickname.requestFocus()
                        Handler(Looper.getMainLooper()).postDelayed(
                            {
                                val inputMethodManager = holderView.binding.prefAccountNickname.context
                                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                                inputMethodManager?.showSoftInput(
                                    holderView.binding.prefAccountNickname,
                                    InputMethodManager.SHOW_IMPLICIT
                                )
                            }, 1
                        )
                    }
                } else {
                    holderView.binding.prefAccountNameAndNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.toFloat())
                    // The unselected row stops listening and is disabled, so a holder reused from
                    // a selected row cannot edit this item.
                    holderView.binding.prefAccountNickname.removeTextChangedListener(holderView)
                    holderView.binding.prefAccountNickname.onFocusChangeListener = null
                    holderView.binding.prefAccountNickname.isEnabled = false
                    holderView.binding.prefAccountNickname.hint = ""
                    holderView.binding.prefAccountNicknameLayout.contentDescription = ""
                    holderView.binding.prefAccountNicknameLayout.visibility = View.GONE
                }

                // The show/hide toggle exists only for enabled items; its description is the show
                // or hide label followed by the pending nickname.
                if (accountPref.enabled) {
                    holderView.binding.showHide.visibility = View.VISIBLE
                    holderView.binding.showHide.isSelected = holderView.accountPref.visibleState

                    val showLabel = resources.getString(R.string.show_icon_description)
                    val hideLabel = resources.getString(R.string.hide_icon_description)
                    val displayLabel = holderView.accountPref.getDisplayLabel(
                        showLabel,
                        hideLabel
                    )

                    val nickname = holderView.accountPref.pendingNickname
                    holderView.binding.showHide.contentDescription = "$displayLabel $nickname"
                    holderView.binding.showHide.setListener(holderView)
                } else {
                    holderView.binding.showHide.visibility = View.GONE
                    // Clearing the listener stops a hidden toggle from still calling back into
                    // this holder.
                    holderView.binding.showHide.setListener(null)
                }

                // The drag handle is shown and armed by default, then hidden and disarmed for items
                // without announceEnabled.
                holderView.binding.icReorder.visibility = View.VISIBLE
                holderView.binding.icReorder.setDownListener(holderView)
                if (!accountPref.announceEnabled) {
                    holderView.binding.icReorder.visibility = View.INVISIBLE
                    holderView.binding.icReorder.setDownListener(null)
                }
            } else {
                // Outside edit mode, visible accounts use mid grey and hidden ones use the
                // hidden-account colour.
                val primaryColor: Int = if (holderView.accountPref.visibleState) {
                    ColorUtils.getColor(
                        holderView.itemView.context,
                        R.color.mid_grey
                    )
                } else {
                    ColorUtils.getColor(
                        holderView.itemView.context,
                        R.color.account_preferences_account_hidden_color
                    )
                }
                holderView.binding.prefAccountNameAndNumber.visibility = View.VISIBLE
                holderView.binding.prefAccountNameAndNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.toFloat())
                holderView.binding.prefAccountNameAndNumber.setTextColor(primaryColor)
                // Edit-mode listeners and controls are all cleared, because a holder may arrive
                // here after being bound in edit mode.
                holderView.binding.prefAccountNickname.removeTextChangedListener(holderView)
                holderView.binding.prefAccountNickname.onFocusChangeListener = null
                holderView.binding.prefAccountNicknameLayout.visibility = View.GONE
                holderView.binding.accountItem.isLongClickable = false
                holderView.binding.accountItem.contentDescription = resources.getString(R.string.hidden_account)
                    .let { holderView.accountPref.buildContentDescription(it, "") }
                holderView.binding.showHide.visibility = View.GONE
                holderView.binding.showHide.setListener(null)
                holderView.binding.icReorder.visibility = View.INVISIBLE
                holderView.binding.icReorder.setDownListener(null)
            }
        }
    }

    /**
     * Inflates the row without attaching it; the root must be an AccountPreferencesItemLayout or
     * the cast throws. The separator is only checked for presence and is not stored in the
     * binding.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        val view: View = inflater.inflate(R.layout.account_preference_item_view, parent, false)
        val itemLayout = view as AccountPreferencesItemLayout
        // Each required child is looked up in turn; the id of the first missing one is reported
        var missingId = R.id.ic_reorder
        val icReorder = ViewFinder.findChildViewById(missingId, view) as DragAccountImageView?
        if (icReorder != null) {
            missingId = R.id.pref_account_name_and_number
            val nameAndNumber = ViewFinder.findChildViewById(missingId, view) as TextView?
            if (nameAndNumber != null) {
                missingId = R.id.pref_account_nickname
                val nickname = ViewFinder.findChildViewById(missingId, view) as TextInputEditText?
                if (nickname != null) {
                    missingId = R.id.pref_account_nickname_layout
                    val nicknameLayout = ViewFinder.findChildViewById(missingId, view) as TextInputLayout?
                    if (nicknameLayout != null) {
                        missingId = R.id.separator_view
                        if (ViewFinder.findChildViewById(missingId, view) != null) {
                            missingId = R.id.show_hide
                            val showHide = ViewFinder.findChildViewById(missingId, view) as ShowHideAccountImageView?
                            if (showHide != null) {
                                val binding = AccountPreferencesItemBinding(
                                    itemLayout,
                                    itemLayout,
                                    icReorder,
                                    nameAndNumber,
                                    nickname,
                                    nicknameLayout,
                                    showHide
                                )
                                return AccountViewHolder(
                                    binding,
                                    controllerListener,
                                    dragStartListener
                                )
                            }
                        }
                    }
                }
            }
        }
        // The missing ID's resource name goes into the exception message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * selectedIndex is set only on the first move of a drag, so it keeps the position where the
     * drag started while later moves shift the item step by step.
     */
    override fun onMoved(fromPosition: Int, toPosition: Int) {
        val fromAcctPref = accountsViewModel.accounts[fromPosition]
        val toAcctPref = accountsViewModel.accounts[toPosition]

        // If either side is null, nothing is moved and no move is reported.
        if (fromAcctPref != null && toAcctPref != null) {
            if (accountsViewModel.selectedIndex == -1) {
                accountsViewModel.selectedIndex = fromPosition
            }

            accountsViewModel.accounts.add(toPosition, accountsViewModel.accounts.removeAt(fromPosition))
            notifyItemMoved(fromPosition, toPosition)
        }
    }

    /**
     * Swipes have no effect on the list.
     */
    override fun onSwiped() {

    }

    /**
     * Computes the dropped item's new pendingSortOrder from its neighbours. If no drag was
     * recorded, or the item was dropped where it started, nothing changes, and setAccounts
     * receives an empty list.
     */
    override fun onCleared(position: Int) {
        val listener = controllerListener
        val model = accountsViewModel
        val accounts = model.accounts
        val cloned = java.util.ArrayList<AccountPreferenceItem?>()

        if (-1 != model.selectedIndex && position != model.selectedIndex) {
            // For example, neighbours 2000 and 3000 give 2500. A next value of -1 counts as the
            // end of the list, so a previous 5000 gives 6000 and a new order of 5500.
            var prevSortOrder = model.getSortOrder(position - 1)
            var nextSortOrder = model.getSortOrder(position + 1)

            //If moved to the end of the list, place it 1000 after the previous item
            if (-1 == nextSortOrder) {
                nextSortOrder = prevSortOrder + 1000
            }

            val sortOrder = (prevSortOrder + nextSortOrder) / 2

            //If there is no gap left between the neighbours, iterate the list and reset the values
            if (sortOrder == prevSortOrder) {

                // Renumbering uses 1000, 2000, 3000 and so on by slot, null slots included. Only
                // items whose order actually changes, plus any null slots, are passed on.
                var i = 0
                for (account in accounts) {
                    i += 1000
                    if (account == null || account.pendingSortOrder != i) {
                        account?.pendingSortOrder = i
                        cloned.add(account)
                    }
                }
            } else {
                //Otherwise only the moved element gets a new sort order
                val acctPreference = accounts[position]
                if (acctPreference != null) {
                    acctPreference.pendingSortOrder = sortOrder
                    cloned.add(acctPreference)
                }
            }
        }

        // The index is reset even when nothing was passed on, so the next drag records its own
        // start.
        model.selectedIndex = -1
        listener.setAccounts(cloned)
    }
}
