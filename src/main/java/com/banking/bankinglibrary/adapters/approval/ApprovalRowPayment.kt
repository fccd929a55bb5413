/*
 * Wraps one Payment as a row in an approval list and stores the row's display flags beside it. The
 * ApprovalItem getters expose those flags and take the approval type and item id from the payment,
 * falling back to an empty string when there is no payment. writeToParcel writes the payment
 * followed by the six flags as bytes, and the Parcel constructor reads them back in that same
 * order. isSameAs matches rows by approval item id, while hashCode uses the payment object itself.
 */
package com.banking.bankinglibrary.adapters.approval

import android.os.Parcel
import android.os.Parcelable

import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessPaymentApprovalsDataContainer.Payment

import app.approvals.ApprovalItem

class ApprovalRowPayment : ApprovalItem, Parcelable {
    var payment: Payment? = null
    private var checked = false
    private var selected = false
    private var expanded = false
    private var hidden = false
    private var editable = false
    private var read = false

    constructor(payment: Payment?) {
        this.payment = payment
    }

    override val typeName: String
        get() = "PAYMENT"

    override val target: Any?
        get() = payment

    /**
     * Payment rows use 0 for type and typeId; template rows use 1 and user rows use 2, so the
     * three row kinds can be told apart.
     */
    override val type: Int
        get() = 0

    override val typeId: Long
        get() = 0

    /**
     * The empty-string fallback for a null payment keeps this getter non-null.
     */
    override val approvalType: String
        get() = payment?.approvalType ?: ""

    override val approvalItemId: String
        get() = payment?.approvalItemId ?: ""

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
     * No method in this class sets read back to false; only the Parcel constructor can restore a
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
        dest.writeParcelable(payment, flags)
        // Each flag is stored as one byte, 1 or 0; the reader treats any nonzero byte as true.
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
        // The reads must follow the order used by writeToParcel. For example, swapping the hidden
        // and editable reads would swap the values of those two flags after a round trip.
        payment = `in`.readParcelable(ApprovalRowPayment::class.java.classLoader)
        checked = `in`.readByte().toInt() != 0
        selected = `in`.readByte().toInt() != 0
        expanded = `in`.readByte().toInt() != 0
        hidden = `in`.readByte().toInt() != 0
        editable = `in`.readByte().toInt() != 0
        read = `in`.readByte().toInt() != 0
    }

    override fun hashCode(): Int {
        // Uses only the payment, so rows holding the same payment hash alike whatever their flags;
        // a null payment hashes to 0.
        return if (payment != null) payment.hashCode() else 0
    }

    override fun isSameAs(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        // The exact class check means a payment row never matches a template or user row, even
        // when the ids are equal.
        if (obj == null || javaClass != obj.javaClass) {
            return false
        }
        val that = obj as ApprovalRowPayment
        // Kotlin's nullable String.equals is case-sensitive here and returns true when both ids
        // are null, so two rows without a payment count as the same.
        return payment?.approvalItemId.equals(that.payment?.approvalItemId, ignoreCase = false)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ApprovalRowPayment> = object : Parcelable.Creator<ApprovalRowPayment> {
            override fun createFromParcel(source: Parcel): ApprovalRowPayment {
                return ApprovalRowPayment(source)
            }

            override fun newArray(size: Int): Array<ApprovalRowPayment?> {
                return arrayOfNulls(size)
            }
        }
    }
}
