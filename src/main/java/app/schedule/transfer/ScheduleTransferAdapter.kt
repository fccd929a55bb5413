/*
 * Shows scheduled transfers in a RecyclerView with view types by item type: 0 and 1 are transfer
 * rows, drawn with the same layout but type 1 rows dimmed, and 2 is a section header. submitList
 * may insert a header ahead of the first type 1 item, which isHeaderPosition and onItemSwipe then
 * treat as not swipeable. Swiping a row, clicking it, long-clicking it or tapping its remove
 * button sends the item to the listener, and a swipe also marks through the list fragment whether
 * the remove button is shown. DiffUtil matches rows by id and redraws them when their values
 * differ.
 */
package app.schedule.transfer

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.accounts.detail.ScheduleTransferItem
import app.banking.datepicker.SwipeHelper
import app.binding.LayoutAndTextHolder
import app.binding.ScheduleTransferItemBinding
import app.common.AccessibilityHelper
import app.common.FeatureFlags
import app.common.ViewFinder
import app.listeners.ScheduledTransferListFragment
import theme.ThemeColors
import app.ui.listeners.DispatchClickListener
import app.ui.listeners.SwitchingClickListener
import app.ui.touch.ItemActionListener
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.datacontainer.ScheduleTransferHeader
import com.banking.bankinglibrary.model.datacontainer.intraFI.IntraFIRecipientsUtils
import com.banking.bankinglibrary.tab.components.TextView
import com.banking.bankinglibrary.utils.Utils

class ScheduleTransferAdapter(
    val context: Context,
    val listener: TransferItemListener
) : ListAdapter<ScheduleTransferItem, RecyclerView.ViewHolder>(
    TransferDiffCallback
), SwipeHelper.HeaderChecker, ItemActionListener {

    init {
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    /**
     * Reports positions holding a type 2 item, the inserted header, as headers to the swipe
     * helper.
     */
    override fun isHeaderPosition(position: Int): Boolean {
        return getItem(position).type == 2
    }

    /**
     * Answers false for every pair of holders.
     */
    override fun canReuseViewHolder(
        holder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    /**
     * Header rows are ignored. The listener must be a ScheduledTransferListFragment or the cast
     * throws. A start swipe shows the remove button and reports the swipe, an end swipe only hides
     * it, and any other direction does nothing.
     */
    override fun onItemSwipe(holder: RecyclerView.ViewHolder?, direction: Int) {
        holder ?: return
        if (holder.itemViewType == 2) return
        val layoutPosition = holder.layoutPosition
        // Uses the layout position, which is the index into the list currently shown.
        val item = getItem(layoutPosition)
        // 16 and 32 are the start and end swipe directions
        when (direction) {
            16 -> {
                ((listener) as ScheduledTransferListFragment).apply {
                    setRemoveVisible(item, true, layoutPosition)
                    onTransferSwiped(item)
                }
            }
            32 -> {
                ((listener) as ScheduledTransferListFragment).setRemoveVisible(item,
                    false,
                    layoutPosition)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).type
    }

    /**
     * When the expired-transfers flag is on, the list passed in is changed in place before it is
     * handed to the base adapter; with the flag off it passes through untouched.
     */
    override fun submitList(list: MutableList<ScheduleTransferItem>?) {
        if (FeatureFlags.isShowExpiredScheduleTransfer()) {
            val header = ScheduleTransferHeader()
            // Drops the first element equal to a newly built header, so a list that passes through
            // here again does not gain a second header as long as headers compare equal.
            list?.remove(header)
            val index: Int = if (list != null) {
                // Example: types [0, 0, 1, 1] give index 2, and the list becomes [0, 0, header, 1,
                // 1]. A null list or one with no type 1 item gets no header.
                list.indexOfFirst { it.type == 1 }
            } else {
                -1
            }
            if (index != -1) {
                list?.add(index, header)
            }
        }
        super.submitList(list)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TransferViewHolder -> {
                val item = getItem(position)
                val listener = listener
                val viewType = getItemViewType(position)
                val context = context
                val itemView = holder
                itemView.binding.srtDate.text = item.transferDate
                // An empty or null source account is shown as the unknown-account string.
                val fromAccount = if (TextUtils.isEmpty(item.fromAccount)) Utils.getStringResource(
                    R.string.unknown_account
                ) else item.fromAccount
                val toAccount: String?
                if (item.recipientId != null) {
                    toAccount = IntraFIRecipientsUtils.getRecipientNickName(item.recipientId)
                        ?: Utils.getStringResource(R.string.unknown_account)
                } else {
                    toAccount = if (TextUtils.isEmpty(item.toAccount)) Utils.getStringResource(
                        R.string.unknown_account
                    ) else item.toAccount
                }

                itemView.binding.srtFromAccount.text =
                    Utils.getFormattedString(R.string.srt_from_account, fromAccount)
                itemView.binding.srtToAccount.text =
                    Utils.getFormattedString(R.string.srt_to_account, toAccount)
                itemView.binding.srtAmount.text = item.amount
                // Memo and frequency rows are hidden when their text is empty or null, so a
                // recycled view never shows text left over from an earlier item.
                if (!TextUtils.isEmpty(item.memoText)) {
                    itemView.binding.srtMemo.visibility = View.VISIBLE
                    itemView.binding.srtMemo.text = item.memoText
                } else {
                    itemView.binding.srtMemo.visibility = View.GONE
                }
                if (!TextUtils.isEmpty(item.frequencyText)) {
                    itemView.binding.srtFrequency.visibility = View.VISIBLE
                    itemView.binding.srtFrequency.text = item.frequencyText
                } else {
                    itemView.binding.srtFrequency.visibility = View.GONE
                }

                // Type 0 rows stay fully opaque; type 1 rows have their inner container dimmed to
                // 0.87 and the remove label set.
                if (viewType == 0) {
                    itemView.binding.itemLayout.alpha = 1F
                } else {
                    itemView.binding.srtListContainer.alpha = 0.87f
                    itemView.binding.transferRemoveBtnText.text = Utils.getStringResource(R.string.srt_remove_row)
                }
                // The listeners are set again on every bind, so each one always carries the item
                // now bound to this holder.
                itemView.binding.transferRemoveBtn.setOnClickListener(
                    DispatchClickListener(
                        3,
                        listener,
                        item
                    )
                )
                // The remove button follows the item's isShowingRemove flag, which the swipe
                // handler updates through setRemoveVisible.
                if (item.isShowingRemove) {
                    itemView.binding.transferRemoveBtn.visibility = View.VISIBLE
                } else {
                    itemView.binding.transferRemoveBtn.visibility = View.GONE
                }

                itemView.binding.root.setOnClickListener(
                    SwitchingClickListener(
                        1,
                        listener,
                        item
                    )
                )

                // The long-click action is added only while accessibility services are on.
                if (AccessibilityHelper.isAccessibilityEnabled(context.getApplicationContext())) {
                    itemView.binding.root.setOnLongClickListener(
                        TransferLongClickListener(
                            listener,
                            item
                        )
                    )
                }
            }

            is HeaderViewHolder -> {
                holder.binding.accountInfoHeader
                    .text = Utils.getStringResource(R.string.scheduled_transfer_expired_sub_header)
                holder.binding.accountInfoHeader.setBackgroundColor(ThemeColors.getHeaderBackgroundColor())
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Types 0 and 1 share the transfer row layout; any other type, in practice 2, gets the
        // header layout.
        if (viewType == 0 || viewType == 1) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_schedule_transfer, parent, false)
            // id is updated before each lookup, so the exception at the end names the first view
            // that was missing.
            var id = R.id.srt_amount
            val srtAmount = ViewFinder.findChildViewById(id, view) as TextView?
            if (srtAmount != null) {
                id = R.id.srt_date
                val srtDate = ViewFinder.findChildViewById(id, view) as TextView?
                if (srtDate != null) {
                    id = R.id.srt_frequency
                    val srtFrequency = ViewFinder.findChildViewById(id, view) as TextView?
                    if (srtFrequency != null) {
                        id = R.id.srt_from_account
                        val srtFromAccount = ViewFinder.findChildViewById(id, view) as TextView?
                        if (srtFromAccount != null) {
                            id = R.id.srt_list_container
                            val srtListContainer = ViewFinder.findChildViewById(id, view) as LinearLayout?
                            if (srtListContainer != null) {
                                // The inflated root is itself the row's LinearLayout and is passed
                                // to the binding twice, as root and as itemLayout.
                                val itemLayout = view as LinearLayout
                                id = R.id.srt_memo
                                val srtMemo = ViewFinder.findChildViewById(id, view) as TextView?
                                if (srtMemo != null) {
                                    id = R.id.srt_to_account
                                    val srtToAccount = ViewFinder.findChildViewById(id, view) as TextView?
                                    if (srtToAccount != null) {
                                        id = R.id.transfer_remove_btn
                                        val transferRemoveBtn = ViewFinder.findChildViewById(id, view) as LinearLayout?
                                        if (transferRemoveBtn != null) {
                                            id = R.id.transfer_remove_btn_text
                                            val transferRemoveBtnText = ViewFinder.findChildViewById(id, view) as TextView?
                                            if (transferRemoveBtnText != null) {
                                                return TransferViewHolder(
                                                    ScheduleTransferItemBinding(
                                                        itemLayout, srtAmount, srtDate, srtFrequency,
                                                        srtFromAccount, srtListContainer, itemLayout, srtMemo,
                                                        srtToAccount, transferRemoveBtn, transferRemoveBtnText
                                                    )
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
        // The header needs both divider lines in its layout, though only the text view is kept in
        // the holder.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.account_list_header, parent, false)
        var id = R.id.account_info_header
        val accountInfoHeader = ViewFinder.findChildViewById(id, view) as TextView?
        if (accountInfoHeader != null) {
            id = R.id.account_info_header_bottomline
            if (ViewFinder.findChildViewById(id, view) != null) {
                id = R.id.account_info_header_topline
                if (ViewFinder.findChildViewById(id, view) != null) {
                    val container = view as LinearLayout
                    return HeaderViewHolder(LayoutAndTextHolder(container, accountInfoHeader))
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    /**
     * Rows match by id, so a changed transfer with the same id is redrawn in place rather than
     * removed and added; its contents match only when the items are equal.
     */
    object TransferDiffCallback : DiffUtil.ItemCallback<ScheduleTransferItem>() {
        override fun areItemsTheSame(
            oldItem: ScheduleTransferItem,
            newItem: ScheduleTransferItem
        ): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: ScheduleTransferItem,
            newItem: ScheduleTransferItem
        ): Boolean {
            return oldItem == newItem
        }

    }

    class TransferViewHolder(val binding: ScheduleTransferItemBinding) :
        RecyclerView.ViewHolder(
            binding.root
        ) {
        companion object {
            /**
             * Matches the type 0 rows that this holder shows.
             */
            const val ITEM_VIEW_TYPE = 0
        }
    }

    class HeaderViewHolder(val binding: LayoutAndTextHolder) :
        RecyclerView.ViewHolder(binding.container)
}
