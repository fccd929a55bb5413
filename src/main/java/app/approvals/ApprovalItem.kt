package app.approvals

/**
 * One row of the business approvals list (type 0 payment, 1 template, 2 user) and the user's choice on
 * it. Rows (ApprovalRowPayment/Template/User) supply the kind and per-row UI flags; the choice flags live here.
 */
abstract class ApprovalItem : android.os.Parcelable {
    @JvmField var mIsReset = false
    @JvmField var mIsSelected = false
    @JvmField var mIsSelectedApprove = false
    @JvmField var mIsSelectedDecline = false
    @JvmField var mIsTokenEnforced = false
    @JvmField var mIsActionSubmitted = false
    @JvmField var mIsHighlighted = false

    abstract val typeName: String
    abstract val target: Any?
    abstract val type: Int
    abstract val typeId: Long
    abstract val approvalType: String
    abstract val approvalItemId: String
    abstract val isChecked: Boolean
    abstract val isSelected: Boolean
    abstract val isExpanded: Boolean
    abstract val isHidden: Boolean
    abstract val isEditable: Boolean
    abstract val isRead: Boolean

    abstract fun markRead()
    abstract fun setSelected(selected: Boolean)
    abstract fun setExpanded(expanded: Boolean)
    abstract fun setChecked(checked: Boolean)
    abstract fun setEditable(editable: Boolean)
    abstract fun setHidden(hidden: Boolean)
    abstract fun isSameAs(obj: Any?): Boolean

    val id: String
        get() = approvalItemId

    /** Template kind sent with a template decision (type 1); the approval type of the row. */
    open val templateType: String?
        get() = approvalType

    /** The action chosen for the row. */
    val isApprove: Boolean
        get() = mIsSelectedApprove

    val isDecline: Boolean
        get() = mIsSelectedDecline

    var isSelectedApprove: Boolean
        get() = mIsSelectedApprove
        set(value) { mIsSelectedApprove = value }

    var isSelectedDecline: Boolean
        get() = mIsSelectedDecline
        set(value) { mIsSelectedDecline = value }

    val isReset: Boolean
        get() = mIsReset

    val isTokenEnforced: Boolean
        get() = mIsTokenEnforced

    /** A VIP token is asked for when the company enforces tokens for this item. */
    val isVipEnabled: Boolean
        get() = mIsTokenEnforced

    val isActionSubmitted: Boolean
        get() = mIsActionSubmitted

    /** Still waiting for the user's decision. */
    open val isPending: Boolean
        get() = !mIsActionSubmitted

    /** Can be approved unless the decline action was chosen. */
    open val isApprovable: Boolean
        get() = !mIsSelectedDecline

    /** Can be declined unless the approve action was chosen. */
    open val isDeclinable: Boolean
        get() = !mIsSelectedApprove

    fun setIsTokenEnforced(tokenEnforced: Boolean) {
        mIsTokenEnforced = tokenEnforced
    }

    /** Marks the item busy; the submitted action stays recorded. */
    fun setInProgress(inProgress: Boolean) {
        if (inProgress) mIsActionSubmitted = true
        mIsReset = false
    }

    /** Chosen for approval (and not for decline). */
    fun setApproved(approved: Boolean) {
        mIsSelectedApprove = approved
        if (approved) mIsSelectedDecline = false
        mIsSelected = mIsSelectedApprove || mIsSelectedDecline
    }

    /** Chosen for decline (and not for approval). */
    fun setRejected(rejected: Boolean) {
        mIsSelectedDecline = rejected
        if (rejected) mIsSelectedApprove = false
        mIsSelected = mIsSelectedApprove || mIsSelectedDecline
    }

    fun setVisible(visible: Boolean) {
        setHidden(!visible)
    }

    fun setHighlighted(highlighted: Boolean) {
        mIsHighlighted = highlighted
    }

    /** True when other is the same approval item (the caller then copies its choice). */
    fun set(other: ApprovalItem?): Boolean = isSameAs(other)

    /**
     * Ends the reset state after a successful submission. The choice and submitted flags stay, for the
     * list reply to show the status line and then clear the choice.
     */
    fun reset() {
        mIsReset = false
    }

    /** Section shown in the list header: the kind of item. */
    fun getSectionName(): String? = typeName

    fun getSectionId(): Long = typeId

    override fun toString(): String = typeName + " " + approvalItemId
}
