/*
 * Turns a list of approval items into list rows of three kinds (payment, template and user) for a
 * list that has sticky headers and a fast-scroll section index. The constructor collects distinct
 * capitalized section names. getPositionForSection and getSectionForPosition map between those
 * names and row positions. getView picks a row layout from item.type. It reuses a recycled view
 * only when that view's holder tag has the matching holder class, then binds the data and shows
 * approve and decline controls only on a selected row. Companion helpers turn Float amounts into
 * dollar strings for payment rows.
 */
package app.approvals

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.SectionIndexer
import android.widget.TextView
import app.common.DateFormatter
import app.common.ViewFinder
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.adapters.approval.ApprovalRowPayment
import com.banking.bankinglibrary.adapters.approval.ApprovalRowTemplate
import com.banking.bankinglibrary.adapters.approval.ApprovalRowUser
import com.banking.bankinglibrary.utils.Utils
import stickyheaders.HeaderViewProvider
import theme.ThemeColors
import java.util.Locale

/**
 * The same items list goes to ArrayAdapter and into rows. ArrayAdapter supplies count, while
 * getItem reads rows, so both stay in step only while they refer to one list.
 */
class ApprovalListAdapter (
    context: Context, 
    resource: Int, 
    items: ArrayList<ApprovalItem>
) : 
    ArrayAdapter<ApprovalItem>(context, resource, items), 
    HeaderViewProvider, 
    SectionIndexer
{
    // The list that getItem, getPositionForSection and the constructor's section scan read.
    // Positions here are the positions the ListView uses.
    var rows: List<ApprovalItem>? = items
    // Looks up the inflater by the literal service name, which is the value of
    // Context.LAYOUT_INFLATER_SERVICE.
    var inflater: LayoutInflater = context.getSystemService("layout_inflater") as LayoutInflater
    // Distinct section names, capitalized, in order of first appearance. A name's index in this
    // list is the section number used by every SectionIndexer method below.
    var sectionHeaders: ArrayList<String> = ArrayList<String>()

    // Names are capitalized before the duplicate check, so "PAYMENTS" and "payments" both become
    // "Payments" and are stored once. Items with a null section name add no section.
    init {
        if (rows != null) {
            val iterator: Iterator<*> = rows!!.iterator()
            while (iterator.hasNext()) {
                val element: Any? = iterator.next()
                val item = element as ApprovalItem
                val sectionName: String? = item.getSectionName()
                if (sectionName != null) {
                    if (!this.sectionHeaders.contains(capitalizeWord(sectionName))) {
                        this.sectionHeaders.add(ApprovalListAdapter.capitalizeWord(sectionName))
                    }
                }
            }
        }
    }

    // Inflates a new header on every call and ignores convertView. The text comes from the row's
    // type, and the counts come from ViewFinder rather than from rows.
    override fun getHeaderView(position: Int, convertView: View?, parent: ViewGroup): View? {
        val headerValue: String?
        val v: View? = inflater?.inflate(R.layout.approval_list_header, null)
        val item = getItem(position)
        val headerView = v?.findViewById<View?>(R.id.appoval_info_header) as TextView
        // Row types: 0 = payment, 1 = template, 2 = user
        when (item.type) {
            0 -> {
                headerValue = Utils.getFormattedString(R.string.payment_approval, ViewFinder.paymentApprovals)
            }

            1 -> {
                headerValue = Utils.getFormattedString(R.string.template_approval, ViewFinder.templateApprovals)
            }

            2 -> {
                headerValue = Utils.getFormattedString(R.string.user_approval, ViewFinder.userApprovals)
            }

            else -> {
                headerValue = null
            }
        }
        // For a type outside 0..2, headerValue is null, so the header shows empty text but still
        // gets the theme colour.
        headerView.text = headerValue
        headerView.setBackgroundColor(ThemeColors.headerColor())
        return v
    }

    // Header grouping uses the item's numeric section id, not the capitalized names in
    // sectionHeaders, so the two can group rows differently.
    override fun getHeaderId(position: Int): Long {
        return getItem(position).getSectionId()
    }

    // Overrides ArrayAdapter's lookup so every position is read from rows. It throws if rows has
    // been set to null.
    override fun getItem(position: Int): ApprovalItem {
        return rows!![position]
    }

    // Clamps the section index into range first. With 3 headers, index 7 becomes 2 and -1 becomes
    // 0. It then returns the first row whose section name matches that header, ignoring case.
    override fun getPositionForSection(sectionIndex: Int): Int {
        var index = sectionIndex
        if (index >= this.sectionHeaders.size) {
            index = this.sectionHeaders.size - 1
        } else if (index < 0) {
            index = 0
        }
        if(rows !=null) {
            for (i in 0 until rows!!.size) {
                if (this.sectionHeaders[index].equals(this.rows!![i].getSectionName(), ignoreCase = true)) {
                    return i
                }
            }
        }
        // Reached when no row matches the chosen header, so the list scrolls to the top.
        return 0
    }

    // Clamps the position to 0..count-1 (with count 10, position 12 becomes 9), then capitalizes
    // that row's section name the same way the constructor did, so indexOf can find it. A null
    // section name gives -1.
    override fun getSectionForPosition(position: Int): Int {
        var index = position
        if (index >= count) {
            index = count - 1
        } else if (index < 0) {
            index = 0
        }
        return this.sectionHeaders.indexOf(getItem(index).getSectionName()?.let { capitalizeWord(it) })
    }

    // Builds a new array on every call, so callers can't change sectionHeaders through it.
    override fun getSections(): Array<Any> {
        return this.sectionHeaders.toTypedArray<Any>()
    }

    // convertView1 is copied into a var because a new row may replace the recycled view, and that
    // replacement is the view returned.
    override fun getView(position: Int, convertView1: View?, parent: ViewGroup): View {
        val item = getItem(position)
        var convertView = convertView1
        when (item.type) {
            0 -> {
                var viewHolder: PaymentViewHolder? = null
                // A recycled view is kept only if its keyed tag holds a PaymentViewHolder. For
                // example, a template row's view offered for a payment position fails the check,
                // and a payment layout is inflated in its place.
                if (convertView == null || convertView.getTag(R.string.view_holder) !is PaymentViewHolder) {
                    convertView =
                        inflater?.inflate(R.layout.payment_approval_list_row, parent, false)
                    if (convertView != null) {
                        val holder = PaymentViewHolder()
                        holder.nameView = convertView!!.findViewById<View?>(R.id.payment_info_name) as TextView
                        holder.typeView = convertView.findViewById<View?>(R.id.payment_info_type) as TextView
                        holder.creditsView = convertView.findViewById<View?>(R.id.ach_file_credits) as TextView
                        holder.debitsView = convertView.findViewById<View?>(R.id.ach_file_debits) as TextView
                        holder.dueAmountView = convertView.findViewById<View?>(R.id.payment_info_due_amount) as TextView
                        holder.dueDateView = convertView.findViewById<View?>(R.id.payment_info_due_date) as TextView
                        holder.achDueDateView = convertView.findViewById<View?>(R.id.ach_info_due_date) as TextView
                        holder.recurringIcon = convertView.findViewById<View?>(R.id.recurring_ind) as ImageView
                        holder.amountLayout = convertView.findViewById<View?>(R.id.payment_amt_layout) as View
                        holder.achLayout = convertView.findViewById<View?>(R.id.payment_ach_layout) as View
                        holder.infoLayout = convertView.findViewById<View?>(R.id.payment_info_layout) as View
                        holder.declineView = convertView.findViewById<View?>(R.id.payment_decline_txtview) as TextView
                        holder.approveView = convertView.findViewById<View?>(R.id.payment_approve_txtview) as TextView
                        // The holder is stored under the R.string.view_holder key so that the
                        // unkeyed setTag(item) at the end of getView does not overwrite it.
                        convertView.setTag(R.string.view_holder, holder)
                        viewHolder = holder
                    } else {
                        viewHolder = null
                    }
                } else {
                    viewHolder = convertView.getTag(R.string.view_holder) as? PaymentViewHolder
                }
                viewHolder?.let {
                    val row = item as ApprovalRowPayment
                    // A type 0 item must be an ApprovalRowPayment with a non-null payment, or the
                    // cast or the !! throws here.
                    val p = row.payment!!
                    val nameView = it.nameView
                    val typeView = it.typeView
                    // INVISIBLE rather than GONE keeps the icon's space, so the row layout does
                    // not shift between recurring and one-off payments.
                    it.recurringIcon?.let { icon ->
                        icon.visibility = if (p.isRecurring) View.VISIBLE else View.INVISIBLE
                    }
                    // If either the ACH credits or the debits is non-zero, the credits/debits
                    // block replaces the single amount. The hidden block is GONE, so it takes no
                    // space.
                    if (p.achFileCredits != 0.0f || p.achFileDebits != 0.0f) {
                        it.amountLayout?.visibility = View.GONE
                        it.achLayout?.visibility = View.VISIBLE
                        // Example: credits of 12.5f become "$12.5" in formatCurrency, then
                        // "$12.50" after padTrailingZero.
                        it.creditsView?.let { credits ->
                            credits.text = padTrailingZero(formatCurrency(p.achFileCredits))
                        }
                        it.debitsView?.let { debits ->
                            debits.text = padTrailingZero(formatCurrency(p.getAchFileDebits()))
                        }
                        // A null date leaves the due-date text as it was, which on a recycled view
                        // is whatever the previous row set.
                        p.date?.let { date ->
                            it.achDueDateView?.let { dueDate ->
                                dueDate.text = DateFormatter.formatDate(date)
                            }
                        }
                    } else {
                        it.amountLayout?.visibility = View.VISIBLE
                        it.achLayout?.visibility = View.GONE
                        it.dueAmountView?.let { dueAmount ->
                            dueAmount.text = padTrailingZero(formatCurrency(p.amount))
                        }
                        p.date?.let { date ->
                            it.dueDateView?.let { dueDate ->
                                dueDate.text = DateFormatter.formatDate(date)
                            }
                        }
                    }
                    nameView?.let { name ->
                        name.text = p.name
                    }
                    typeView?.let { type ->
                        type.text = p.type
                    }
                    val declineView = it.declineView
                    val approveView = it.approveView
                    // A selected row swaps the info block for the approve and decline controls.
                    // Each bind creates new listeners that hold this adapter and the row now
                    // shown.
                    if (row.isSelected) {
                        declineView?.let { decline ->
                            decline.visibility = View.VISIBLE
                        }
                        approveView?.let { approve ->
                            approve.visibility = View.VISIBLE
                        }
                        declineView?.setOnTouchListener(PaymentDeclineListener(this, row))
                        approveView?.setOnTouchListener(PaymentApproveListener(this, row))
                        
                        val infoLayout = it.infoLayout
                        infoLayout?.visibility = View.GONE
                        
                    } else {
                        // Listeners are cleared on unselected rows because the views are recycled,
                        // and a touch must not act on a row the view no longer shows.
                        declineView?.visibility = View.GONE
                        approveView?.visibility = View.GONE
                        declineView?.setOnTouchListener(null)
                        approveView?.setOnTouchListener(null)
                        
                        val infoLayout = it.infoLayout
                        infoLayout?.visibility = View.VISIBLE
                    }
                }
            }

            // The template branch uses the same reuse rule as the payment branch, but checks for
            // TemplateViewHolder.
            1 -> {
                var viewHolder: TemplateViewHolder? = null
                if (convertView == null || convertView.getTag(R.string.view_holder) !is TemplateViewHolder) {
                    convertView =
                        inflater?.inflate(R.layout.template_approval_list_row, parent, false)
                    if (convertView != null) {
                        val holder = TemplateViewHolder()
                        holder.nameView = convertView!!.findViewById<View?>(R.id.template_info_name) as TextView
                        holder.typeView = convertView.findViewById<View?>(R.id.template_info_type) as TextView
                        holder.accountView =
                            convertView.findViewById<View?>(R.id.template_info_account_no) as TextView
                        holder.headCountView =
                            convertView.findViewById<View?>(R.id.template_info_head_count) as TextView
                        holder.declineView =
                            convertView.findViewById<View?>(R.id.template_decline_txtview) as TextView
                        holder.approveView =
                            convertView.findViewById<View?>(R.id.template_approve_txtview) as TextView
                        holder.infoLayout = convertView.findViewById<View?>(R.id.template_info_layout) as View
                        convertView.setTag(R.string.view_holder, holder)
                        viewHolder = holder
                    } else {
                        viewHolder = null
                    }
                } else {
                    viewHolder = convertView.getTag(R.string.view_holder) as? TemplateViewHolder
                }
                viewHolder?.let { holder ->
                    val row = item as ApprovalRowTemplate
                    // A type 1 item must be an ApprovalRowTemplate with a non-null template.
                    val t = row.template!!
                    val nameView = holder.nameView
                    val typeView = holder.typeView
                    val accountView = holder.accountView
                    val headCountView = holder.headCountView
                    nameView?.let { nameView ->
                        nameView.text = t.name
                    }
                    typeView?.let { typeView ->
                        typeView.text = t.type
                    }
                    // Splits on a literal '*' and keeps only the last piece, prefixed with one
                    // '*'. "****1234" splits into four empty strings and "1234", giving "*1234".
                    // An account with no '*', such as "98765", gives "*98765".
                    t.account?.let { account ->
                        accountView?.let { accountView ->
                            accountView.text = "*${account.split("[*]".toRegex()).toTypedArray()[account.split("[*]".toRegex()).toTypedArray().size - 1]}"
                        }
                    }

                    // The head count is written only when the template type is non-null. The text
                    // is the recipient count, a space, then a tag chosen by comparing the type
                    // with string resources, ignoring case.
                    t.type?.let { type ->
                        headCountView?.let {
                            val numOfRecipients = t.numOfRecipients
                            val sb = StringBuilder()
                            sb.append(numOfRecipients)
                            sb.append(" ")
                            if (Utils.getStringResource(R.string.payroll_type).equals(type, true)) {
                                sb.append(Utils.getStringResource(R.string.payroll_recipient_tag))
                                // Most types add a plural by appending "s" when the count is above
                                // 1. For example, 3 payroll recipients gives "3 " plus the payroll
                                // tag plus "s", while a count of 1 or 0 keeps the bare tag.
                                if (numOfRecipients > 1) {
                                    sb.append("s")
                                }

                            } else if (Utils.getStringResource(R.string.consumer_type).equals(type, true)) {
                                sb.append(Utils.getStringResource(R.string.consumer_recipient_tag))
                                if (numOfRecipients > 1) {
                                    sb.append("s")
                                }

                            } else if (Utils.getStringResource(R.string.commercial_type).equals(type, true)) {
                                sb.append(Utils.getStringResource(R.string.commercial_recipient_tag))
                                if (numOfRecipients > 1) {
                                    sb.append("s")
                                }

                            } else if (Utils.getStringResource(R.string.tax_type).equals(type, true)) {
                                sb.append(Utils.getStringResource(R.string.tax_recipient_tag))
                                if (numOfRecipients > 1) {
                                    sb.append("s")
                                }

                            } else if (Utils.getStringResource(R.string.child_support_type).equals(type, true)) {
                                sb.append(Utils.getStringResource(R.string.child_support_recipient_tag))
                                if (numOfRecipients > 1) {
                                    sb.append("s")
                                }

                            } else if (Utils.getStringResource(R.string.web_initiated_type).equals(type, true)) {
                                sb.append(Utils.getStringResource(R.string.web_initiated_recipient_tag))
                                if (numOfRecipients > 1) {
                                    sb.append("s")
                                }

                            } else if (Utils.getStringResource(R.string.domestic_wire_type).equals(type, true) || Utils.getStringResource(R.string.international_wire_type).equals(type, true)) {
                                if (numOfRecipients > 1) {
                                    sb.append(Utils.getStringResource(R.string.domestic_wire_recipients_tag))
                                } else {
                                    sb.append(Utils.getStringResource(R.string.domestic_wire_recipient_tag))
                                }

                            }
                            // If the type matches none of the resources, this still sets the text,
                            // which is then just the count and a trailing space.
                            it.setText(sb.toString())
                        }
                    }
                    
                    val declineView = holder.declineView
                    val approveView = holder.approveView
                    if (row.isSelected) {
                        declineView?.let { decline ->
                            decline.visibility = View.VISIBLE
                        }
                        approveView?.let { approve ->
                            approve.visibility = View.VISIBLE
                        }
                        declineView?.setOnTouchListener(TemplateDeclineListener(this, row))
                        approveView?.setOnTouchListener(TemplateApproveListener(this, row))
                        
                        val infoLayout = holder.infoLayout
                        infoLayout?.visibility = View.GONE
                    } else {
                        declineView?.visibility = View.GONE
                        approveView?.visibility = View.GONE
                        declineView?.setOnTouchListener(null)
                        approveView?.setOnTouchListener(null)
                        
                        val infoLayout = holder.infoLayout
                        infoLayout?.visibility = View.VISIBLE
                    }
                }
            }

            // The user branch follows the same reuse rule and delegates binding to bindUserRow.
            2 -> {
                var viewHolder: UserViewHolder? = null
                if (convertView == null || convertView.getTag(R.string.view_holder) !is UserViewHolder) {
                    convertView =
                        inflater?.inflate(R.layout.user_approval_list_row, parent, false)
                    if (convertView == null) {
                        viewHolder = null
                    } else {
                        val holder = UserViewHolder()
                        holder.nameView = convertView!!.findViewById<View?>(R.id.user_info_name) as TextView
                        holder.adminView = convertView.findViewById<View?>(R.id.admin_info_type) as TextView
                        holder.declineView =
                            convertView.findViewById<View?>(R.id.user_decline_txtview) as TextView
                        holder.approveView =
                            convertView.findViewById<View?>(R.id.user_approve_txtview) as TextView
                        holder.infoLayout = convertView.findViewById<View?>(R.id.user_info_layout) as View
                        convertView.setTag(R.string.view_holder, holder)
                        viewHolder = holder
                    }
                } else {
                    viewHolder = convertView.getTag(R.string.view_holder) as? UserViewHolder
                }
                viewHolder?.let {
                    bindUserRow(item as ApprovalRowUser, it)
                }
            }
        }
        // The unkeyed tag holds the bound ApprovalItem, separate from the keyed holder tag. For a
        // type outside 0..2 no branch runs, and the recycled view is returned unchanged apart from
        // this tag.
        convertView!!.setTag(item)
        return convertView
    }

    // Public, so a user row can be rebound with a holder outside getView. A type 2 item must carry
    // a non-null user.
    fun bindUserRow(row: ApprovalRowUser, holder: UserViewHolder) {
        val u = row.user!!
        val nameView = holder.nameView
        val adminView = holder.adminView
        nameView?.let { nameView ->
            nameView.text = u.name
        }
        adminView?.let { adminView ->
            adminView.text = u.admin
        }

        val declineView = holder.declineView
        val approveView = holder.approveView
        val infoLayout = holder.infoLayout
        // Uses the same selection rule as the payment and template rows: controls and fresh
        // listeners when selected, and the info layout with cleared listeners otherwise.
        if (row.isSelected) {
            declineView?.let { decline ->
                decline.visibility = View.VISIBLE
            }
            approveView?.let { approve ->
                approve.visibility = View.VISIBLE
            }
            declineView?.setOnTouchListener(UserDeclineListener(this, row))
            approveView?.setOnTouchListener(UserApproveListener(this, row))
            
            infoLayout?.visibility = View.GONE
        } else {
            declineView?.visibility = View.GONE
            approveView?.visibility = View.GONE
            declineView?.setOnTouchListener(null)
            approveView?.setOnTouchListener(null)
            infoLayout?.visibility = View.VISIBLE
        }
    }

    companion object {
        /**
         * Adds a "0" only when the second-to-last character is '.', meaning there is one decimal
         * digit. "$12.5" becomes "$12.50", and "$12.25" is returned unchanged. The input must have
         * at least two characters.
         */
        fun padTrailingZero(amount: String): String {
            var padded: String = amount
            if ('.' == amount[amount.length - 2]) {
                padded = StringBuilder(amount).append("0").toString()
            }
            return padded
        }

        /**
         * Formats with Float.toString and adds no grouping or rounding. The sign goes before the
         * '$', so -3.5f gives "-$3.5" and 12f gives "$12.0", which padTrailingZero turns into
         * "$12.00".
         */
        fun formatCurrency(valAmount: Float): String {
            val amountText: String = valAmount.toString()
            var formattedValue: String
            val builder: StringBuilder = StringBuilder()
            if (amountText.startsWith("-")) {
                builder.append("-$")
                builder.append(amountText.substring(1))
                formattedValue = builder.toString()
            } else {
                builder.append("$")
                builder.append(amountText)
                formattedValue = builder.toString()
            }
            return formattedValue
        }
        
        /**
         * Upper-cases the first character and lower-cases the rest, so "pENDING" becomes
         * "Pending". Locale.ROOT keeps the result the same on every device locale. The word must
         * not be empty.
         */
        fun capitalizeWord(word: String): String {
            return StringBuilder("").append(word.get(0)).toString().uppercase(Locale.ROOT) + word.substring(1).lowercase(Locale.ROOT)
        }
    }

    // A common base type for the three row holders. It has no members.
    abstract class ViewHolder

    // Filled once when a payment row is inflated and then reused for every later bind of that
    // view. The fields are nullable, so binding uses safe calls throughout.
    class PaymentViewHolder : ViewHolder() {
        var amountLayout: View? = null
        var approveView: TextView? = null
        var declineView: TextView? = null
        var achDueDateView: TextView? = null
        var achLayout: View? = null
        var creditsView: TextView? = null
        var debitsView: TextView? = null
        var dueAmountView: TextView? = null
        var dueDateView: TextView? = null
        var infoLayout: View? = null
        var nameView: TextView? = null
        var recurringIcon: ImageView? = null
        var typeView: TextView? = null
    }

    // Holds the template row's views, looked up once at inflation. accountView gets the masked
    // account and headCountView gets the recipient text.
    class TemplateViewHolder : ViewHolder() {
        var accountView: TextView? = null
        var approveView: TextView? = null
        var declineView: TextView? = null
        var headCountView: TextView? = null
        var infoLayout: View? = null
        var nameView: TextView? = null
        var typeView: TextView? = null
    }

    // Holds the user row's views. Filled in getView and read by bindUserRow.
    class UserViewHolder : ViewHolder() {
        var adminView: TextView? = null
        var approveView: TextView? = null
        var declineView: TextView? = null
        var infoLayout: View? = null
        var nameView: TextView? = null
    }
}
