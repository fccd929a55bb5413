/*
 * Lists TIN accounts by location name, in bold for the one that equals the selected account. Each
 * row is a padded TextView built in code. A tap hands the holder's current adapter position to a
 * TinChooserItemClickListener built around this adapter. onAccountSelected passes an account on to
 * the onSelected function given to the constructor.
 */
package com.banking.bankinglibrary.adapters

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount

/** Lists the user's TINs in the chooser sheet; the current one is shown in bold. */
class TinChooserRecyclerViewAdapter(
    val accounts: List<TINAccount>,
    private val selected: TINAccount,
    private val onSelected: (TINAccount) -> Unit
) : RecyclerView.Adapter<TinChooserRecyclerViewAdapter.Holder>() {

    class Holder(val name: TextView) : RecyclerView.ViewHolder(name)

    private val clickListener = TinChooserItemClickListener(this)

    fun onAccountSelected(account: TINAccount) {
        onSelected(account)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = TextView(parent.context)
        // Each row view gets the fixed id tin_account_name.
        view.id = R.id.tin_account_name
        val padding = (16 * parent.resources.displayMetrics.density).toInt()
        view.setPadding(padding, padding, padding, padding)
        view.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val account = accounts[position]
        holder.name.text = account.locationName
        // Bold is chosen by equals(), not identity; passing null as the typeface keeps the view's
        // default family and applies only the style.
        holder.name.setTypeface(null, if (account == selected) Typeface.BOLD else Typeface.NORMAL)
        // The position is read when the row is clicked, so it can be NO_POSITION if the holder was
        // unbound in between.
        holder.name.setOnClickListener { clickListener(holder.bindingAdapterPosition) }
    }

    override fun getItemCount(): Int = accounts.size
}
