/*
 * Wraps one User as a row in an approval list and tracks the row's checked, selected, expanded,
 * hidden, editable and read flags. The approval type and item id are read from the user, with an
 * empty string when the user is null. Parceling writes the user and then the six flags as bytes,
 * and the Parcel constructor reads them in the same order. isSameAs compares rows by approval item
 * id, while hashCode follows the user object.
 */
package com.banking.bankinglibrary.adapters.approval

import android.os.Parcel
import android.os.Parcelable

import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessPaymentApprovalsDataContainer.User

import app.approvals.ApprovalItem

class ApprovalRowUser : ApprovalItem, Parcelable {
    var user: User? = null
    private var checked = false
    private var selected = false
    private var expanded = false
    private var hidden = false
    private var editable = false
    private var read = false

    constructor(user: User?) {
        this.user = user
    }

    override val typeName: String
        get() = "USER"

    override val target: Any?
        get() = user

    /**
     * User rows use 2 for type and typeId, unlike payment rows (0) and template rows (1).
     */
    override val type: Int
        get() = 2

    override val typeId: Long
        get() = 2

    /**
     * A null user yields "" instead of null, both here and for approvalItemId.
     */
    override val approvalType: String
        get() = user?.approvalType ?: ""

    override val approvalItemId: String
        get() = user?.approvalItemId ?: ""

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
     * Nothing here resets read to false; the flag only comes back false when it is restored from a
     * parcel.
     */
    override fun markRead() {
        read = true
    }

    /**
     * This updates the checked flag, which isChecked reports and writeToParcel stores second,
     * right after the user.
     */
    override fun setChecked(selected: Boolean) {
        checked = selected
    }

    override fun setSelected(selected: Boolean) {
        this.selected = selected
    }

    override fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
    }

    override fun setEditable(editable: Boolean) {
        this.editable = editable
    }

    override fun setHidden(hidden: Boolean) {
        this.hidden = hidden
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(user, flags)
        // One byte per flag, 1 or 0; the constructor reads any nonzero byte as true.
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
        // The reads must mirror writeToParcel exactly: first the user, then checked, selected,
        // expanded, hidden, editable and read. If the order drifts, each flag takes its
        // neighbour's value.
        user = `in`.readParcelable(ApprovalRowUser::class.java.classLoader)
        checked = `in`.readByte().toInt() != 0
        selected = `in`.readByte().toInt() != 0
        expanded = `in`.readByte().toInt() != 0
        hidden = `in`.readByte().toInt() != 0
        editable = `in`.readByte().toInt() != 0
        read = `in`.readByte().toInt() != 0
    }

    override fun hashCode(): Int {
        // The hash depends only on the user, so two rows with the same user hash equally even when
        // their flags differ.
        return if (user != null) user.hashCode() else 0
    }

    override fun isSameAs(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        // Rows of a different class never match, even when their approval item ids are equal.
        if (obj == null || javaClass != obj.javaClass) {
            return false
        }
        val that = obj as ApprovalRowUser
        // The comparison is case-sensitive, and a null id on both sides counts as a match.
        return user?.approvalItemId.equals(that.user?.approvalItemId, ignoreCase = false)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ApprovalRowUser> = object : Parcelable.Creator<ApprovalRowUser> {
            override fun createFromParcel(source: Parcel): ApprovalRowUser {
                return ApprovalRowUser(source)
            }

            override fun newArray(size: Int): Array<ApprovalRowUser?> {
                return arrayOfNulls(size)
            }
        }
    }
}
