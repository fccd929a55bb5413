/*
 * Wraps one Template as a row in an approval list and keeps six display flags beside it: checked,
 * selected, expanded, hidden, editable and read. The approval type and item id come from the
 * template and become empty strings when it is null. writeToParcel writes the template first and
 * then one byte per flag, and the Parcel constructor must read them back in that same sequence.
 * Two rows count as the same when their template approval item ids match, while hashing follows
 * the template object.
 */
package com.banking.bankinglibrary.adapters.approval

import android.os.Parcel
import android.os.Parcelable

import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessPaymentApprovalsDataContainer.Template

import app.approvals.ApprovalItem

class ApprovalRowTemplate : ApprovalItem, Parcelable {
    var template: Template? = null
    private var checked = false
    private var selected = false
    private var expanded = false
    private var hidden = false
    private var editable = false
    private var read = false

    constructor(template: Template?) {
        this.template = template
    }

    override val typeName: String
        get() = "TEMPLATE"

    override val target: Any?
        get() = template

    /**
     * Template rows use 1 for both type and typeId; payment rows use 0 and user rows use 2.
     */
    override val type: Int
        get() = 1

    override val typeId: Long
        get() = 1

    override val approvalType: String
        get() = template?.approvalType ?: ""

    /**
     * If the template is null this returns an empty string, so callers keying rows by id get ""
     * rather than null.
     */
    override val approvalItemId: String
        get() = template?.approvalItemId ?: ""

    override val isChecked: Boolean
        get() = checked

    override val isSelected: Boolean
        get() = selected

    override val isExpanded: Boolean
        get() = expanded

    override val isHidden: Boolean
        get() = hidden

    override val isEditable: Boolean
        get() = editable

    override val isRead: Boolean
        get() = read

    /**
     * The read flag is one-way within this class: only the Parcel constructor can bring back a
     * false value.
     */
    override fun markRead() {
        read = true
    }

    override fun setSelected(selected: Boolean) {
        this.selected = selected
    }

    override fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
    }

    override fun setChecked(checked: Boolean) {
        this.checked = checked
    }

    override fun setEditable(editable: Boolean) {
        this.editable = editable
    }

    override fun setHidden(hidden: Boolean) {
        this.hidden = hidden
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(template, flags)
        // Flags are written as single bytes, 1 for true and 0 for false.
        dest.writeByte(if (checked) 1.toByte() else 0.toByte())
        dest.writeByte(if (selected) 1.toByte() else 0.toByte())
        dest.writeByte(if (expanded) 1.toByte() else 0.toByte())
        dest.writeByte(if (hidden) 1.toByte() else 0.toByte())
        dest.writeByte(if (editable) 1.toByte() else 0.toByte())
        dest.writeByte(if (read) 1.toByte() else 0.toByte())
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(`in`: Parcel) {
        // The template is read with this class's class loader, and the flags follow in the exact
        // order writeToParcel wrote them. Any new field has to be added at the same position in
        // both methods.
        template = `in`.readParcelable(ApprovalRowTemplate::class.java.classLoader)
        checked = `in`.readByte().toInt() != 0
        selected = `in`.readByte().toInt() != 0
        expanded = `in`.readByte().toInt() != 0
        hidden = `in`.readByte().toInt() != 0
        editable = `in`.readByte().toInt() != 0
        read = `in`.readByte().toInt() != 0
    }

    override fun hashCode(): Int {
        // Based on the template alone, so the UI flags never change the hash; a null template
        // gives 0.
        return if (template != null) template.hashCode() else 0
    }

    override fun isSameAs(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        // Requires the exact same class, so rows of other kinds with an equal id are never treated
        // as the same.
        if (obj == null || javaClass != obj.javaClass) {
            return false
        }
        val that = obj as ApprovalRowTemplate
        // This compares ids case-sensitively; two rows whose templates or ids are both null are
        // reported as the same.
        return template?.approvalItemId.equals(that.template?.approvalItemId, ignoreCase = false)
    }

    companion object {
        /**
         * Must be a static field named CREATOR for the platform to rebuild this row from a parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ApprovalRowTemplate> = object : Parcelable.Creator<ApprovalRowTemplate> {
            override fun createFromParcel(source: Parcel): ApprovalRowTemplate {
                return ApprovalRowTemplate(source)
            }

            override fun newArray(size: Int): Array<ApprovalRowTemplate?> {
                return arrayOfNulls(size)
            }
        }
    }
}
