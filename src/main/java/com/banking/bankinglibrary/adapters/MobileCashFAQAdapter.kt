/*
 * Shows an FAQ list of section headers and question rows, with views built in code. Each row's
 * answer is shown or hidden on a tap. Header entries (FAQView.Header) get a bold title view. Every
 * other entry gets a question-and-answer row. A tap flips isExpanded on the FAQView.Item object
 * itself and rebinds that row. The open or closed state therefore lives in the items list, not in
 * the views, and survives recycling. isHeaderPosition lets SwipeHelper tell header rows apart.
 */
package com.banking.bankinglibrary.adapters

import android.graphics.Typeface
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.banking.datepicker.SwipeHelper

/** Mobile cash FAQ: section headers and questions whose answers open and close on a tap. */
class MobileCashFAQAdapter(private val items: List<Parcelable>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), SwipeHelper.HeaderChecker {

    class HeaderHolder(val titleView: TextView) : RecyclerView.ViewHolder(titleView)

    class ItemHolder(view: LinearLayout, val questionView: TextView, val answerView: TextView) :
        RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = items.size

    /**
     * Every entry that is not a Header is typed as an item row; in onBindViewHolder, an entry that
     * is neither Header nor Item binds nothing.
     */
    override fun getItemViewType(position: Int): Int =
        if (items[position] is FAQView.Header) TYPE_HEADER else TYPE_ITEM

    /**
     * The indices check makes out-of-range positions return false instead of throwing.
     */
    override fun isHeaderPosition(position: Int): Boolean =
        position in items.indices && items[position] is FAQView.Header

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        // Converts 16 dp to pixels, e.g. density 2.0 gives 32 px; headers use half of that (16 px)
        // below the title.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        return if (viewType == TYPE_HEADER) {
            val title = TextView(context).apply {
                setTypeface(typeface, Typeface.BOLD)
                setPadding(padding, padding, padding, padding / 2)
                layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
            HeaderHolder(title)
        } else {
            val row = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(padding, padding / 2, padding, padding / 2)
                layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
            val question = TextView(context)
            val answer = TextView(context)
            row.addView(question)
            row.addView(answer)
            ItemHolder(row, question, answer)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val entry = items[position]) {
            is FAQView.Header -> (holder as HeaderHolder).titleView.text = entry.title
            is FAQView.Item -> {
                holder as ItemHolder
                holder.questionView.text = entry.question
                holder.answerView.text = entry.answer
                // Set on every bind, so a recycled holder never keeps the answer visibility of its
                // previous row.
                holder.answerView.visibility = if (entry.isExpanded) View.VISIBLE else View.GONE
                holder.itemView.setOnClickListener {
                    entry.isExpanded = !entry.isExpanded
                    // The position is read at click time because rows may have moved since
                    // binding; NO_POSITION means the holder is no longer bound, so only the flag
                    // is flipped and no rebind is requested.
                    val current = holder.bindingAdapterPosition
                    if (current != RecyclerView.NO_POSITION) notifyItemChanged(current)
                }
            }
        }
    }

    /**
     * These view types are what getItemViewType returns and what onCreateViewHolder switches on.
     */
    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_ITEM = 1
    }
}
