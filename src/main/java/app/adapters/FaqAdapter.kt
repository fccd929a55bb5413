/*
 * Feeds a RecyclerView from a flat list of FAQView entries. Header entries become section title
 * rows, and Item entries become expandable question and answer rows. getItemViewType maps each
 * position to a FAQViewType value, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder reads the same dataset position again, so its casts rely on the type chosen
 * earlier for that position. Answers are rendered from HTML with one placeholder kind substituted,
 * and each row's expanded look comes from the item's isExpanded flag. The same Header test is
 * given to SwipeHelper through isHeader.
 */
package app.adapters

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.banking.datepicker.SwipeHelper
import app.bridge.util.ServiceLocator
import app.ui.listeners.IconFavoriteFaqClickListener
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.adapters.FAQView
import com.banking.bankinglibrary.adapters.FAQViewType
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration

class FaqAdapter(var dataset: List<FAQView>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), SwipeHelper.HeaderChecker {

    /**
     * Read once, when the adapter is built. A configured number N becomes "+1 N"; a null number
     * stays null, and answers holding FI_PHONE_NUMBER then fall back to a fixed string.
     */
    val phoneNumber: String? = (ServiceLocator.get(FISpecificConfiguration::class.java) as FISpecificConfiguration).phone.phoneNumber?.let { "+1 $it" }

    /**
     * View holder for section headers in the FAQ dataset
     */
    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The `!!` makes inflation fail at once if the header layout lacks this view.
         */
        val headerText: com.banking.bankinglibrary.tab.components.TextView = view.findViewById(R.id.mobileCashFAQTxtHeader)!!
    }

    /**
     * View holder for items in the FAQ dataset
     */
    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Each bind writes all four of these views. answerLayout visibility and arrowView rotation
         * together show the item's expanded state.
         */
        @JvmField var questionText: com.banking.bankinglibrary.tab.components.TextView = view.findViewById(R.id.mobileCashFAQTxtQuestion)!!
        @JvmField var answerText: TextView = view.findViewById(R.id.mobileCashFAQTxtAnswer)!!
        @JvmField var arrowView: ImageView = view.findViewById(R.id.mobileCashFAQImgArrow)!!
        @JvmField var answerLayout: ConstraintLayout = view.findViewById(R.id.mobileCashFAQLayoutAnswer)!!
    }

    /**
     * @see RecyclerView.Adapter
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Any view type other than HEADER gets an item row, which matches getItemViewType
        // returning FAQ for everything that is not a Header.
        return if (viewType == FAQViewType.HEADER.value) {
            HeaderViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_mobile_cash_faq_header, parent, false)
            )
        } else {
            ItemViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_mobile_cash_faq, parent, false)
            )
        }
    }

    override fun getItemCount() = dataset.size

    /**
     * @see RecyclerView.Adapter
     */
    override fun getItemViewType(position: Int): Int {
        val unknownViewType = FAQViewType.FAQ
        val element = dataset[position]
        var viewType = FAQViewType.FAQ.value
        // Only Header entries yield HEADER. Item entries and any other subtype both yield FAQ.
        when (element) {
            is FAQView.Header -> {
                viewType = FAQViewType.HEADER.value
            }
            is FAQView.Item -> {
                viewType = FAQViewType.FAQ.value
            }
            else -> viewType = unknownViewType.value
        }
        return viewType
    }

    /**
     * Uses the same test as getItemViewType, so SwipeHelper and the adapter agree on which
     * positions are section headers.
     */
    override fun isHeader(itemPos: Int): Boolean {
        return dataset[itemPos] is FAQView.Header
    }

    /**
     * @see RecyclerView.Adapter
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeaderViewHolder -> {
                // The cast holds only while the dataset entry at this position is still the type
                // that produced this holder. The dataset must not change without notifying the
                // adapter.
                val headerItem = dataset[position] as FAQView.Header
                holder.headerText.text = headerItem.title
            }
            is ItemViewHolder -> {
                val faqItem = dataset[position] as FAQView.Item
                holder.questionText.text = Html.fromHtml(faqItem.question, Html.FROM_HTML_MODE_LEGACY)
                holder.answerText.text = Html.fromHtml(faqItem.answer, Html.FROM_HTML_MODE_LEGACY)
                // Collapsed rows hide the answer and leave the arrow at 0°, while expanded rows
                // show it at 180°. These are the same angles rotateArrow animates to, so a rebind
                // lands where an animation would end.
                holder.answerLayout.visibility = if (faqItem.isExpanded) View.VISIBLE else View.GONE
                holder.arrowView.rotation = if (faqItem.isExpanded) 180f else 0f
                // Substitute placeholders in the answer text
                if (holder.answerText.text.contains("EXPIRY_TIME")) {
                    // The check runs on the rendered text, but the replacement is made in the raw
                    // HTML, which is then rendered again. Because of the else-if, an answer
                    // holding both placeholders gets only EXPIRY_TIME replaced. Matching is
                    // case-sensitive.
                    holder.answerText.text = Html.fromHtml(faqItem.answer.replace("EXPIRY_TIME", holder.answerText.context.getString(R.string.mobile_cash_faq_max_time_visa), false), Html.FROM_HTML_MODE_LEGACY)
                } else if (holder.answerText.text.contains("FI_PHONE_NUMBER")) {
                    if(phoneNumber != null) {
                        holder.answerText.text = Html.fromHtml(faqItem.answer.replace("FI_PHONE_NUMBER", phoneNumber, false), Html.FROM_HTML_MODE_LEGACY)
                    } else {
                        // Without a phone number, the whole answer is replaced by the fallback
                        // string, not just the placeholder.
                        holder.answerText.text = holder.answerText.context.getString(R.string.mobile_cash_faq_null_phone)
                    }
                }
                // A new listener is attached on every bind, so a recycled holder always refers to
                // the item now bound to it.
                holder.itemView.setOnClickListener(
                    IconFavoriteFaqClickListener(this, faqItem, holder, 1)
                )
            }
        }
    }

    companion object {
        /**
         * Rotates the arrow to its expanded or collapsed position
         */
        @JvmStatic
        fun rotateArrow(view: ImageView, expand: Boolean) {
            // Animates from the view's current rotation, ending at the same angles
            // onBindViewHolder sets directly.
            if (expand) {
                view.animate().rotation(180f).start()
            } else {
                view.animate().rotation(0f).start()
            }
        }
    }
}
