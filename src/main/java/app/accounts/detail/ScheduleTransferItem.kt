/*
 * Abstract base for one scheduled transfer entry. Subclasses supply every field and the remove
 * toggle, and this class gives value equality over all of them. Two items are equal only when they
 * are the same runtime class and every field matches, the remove-state flags included. hashCode
 * mixes the same fields, so equal items always hash alike.
 */
package app.accounts.detail

import com.banking.bankinglibrary.model.datacontainer.SRTConfigurationData
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition

abstract class ScheduleTransferItem {

  abstract val id: String

  abstract val transferDate: String?

  abstract val fromAccount: String?

  abstract val toAccount: String?

  abstract val recipientId: String?

  abstract val memoText: String?

  abstract val amount: String?

  abstract val frequencyText: String?

  abstract val frequency: SubscriptionFrequencyCondition.RepeatFrequency?

  abstract val configData: SRTConfigurationData?

  abstract val type: Int

  abstract val isShowingRemove: Boolean

  abstract val isMarkedForRemoval: Boolean

  abstract val fromAccountId: String?

  abstract val toAccountId: String?

  abstract fun setShowRemove(showRemove: Boolean)

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // Comparing javaClass, not using an is-check, means two different subclasses with identical
    // field values are never equal.
    if (other?.javaClass != javaClass) return false

    other as ScheduleTransferItem

    if (id != other.id) return false
    if (transferDate != other.transferDate) return false
    if (fromAccount != other.fromAccount) return false
    if (toAccount != other.toAccount) return false
    if (recipientId != other.recipientId) return false
    if (memoText != other.memoText) return false
    if (amount != other.amount) return false
    if (frequencyText != other.frequencyText) return false
    if (frequency != other.frequency) return false
    if (configData != other.configData) return false
    if (type != other.type) return false
    // The remove UI flags count toward equality, so calling setShowRemove on an item makes it
    // unequal to a copy that was otherwise identical.
    if (isShowingRemove != other.isShowingRemove) return false
    if (isMarkedForRemoval != other.isMarkedForRemoval) return false
    if (fromAccountId != other.fromAccountId) return false
    if (toAccountId != other.toAccountId) return false

    return true
  }

  override fun hashCode(): Int {
    // Each step multiplies by 31 and adds the next field's hash, with a null String contributing
    // 0.
    var result = id.hashCode()
    result = 31 * result + (transferDate?.hashCode() ?: 0)
    result = 31 * result + (fromAccount?.hashCode() ?: 0)
    result = 31 * result + (toAccount?.hashCode() ?: 0)
    result = 31 * result + (recipientId?.hashCode() ?: 0)
    result = 31 * result + (memoText?.hashCode() ?: 0)
    result = 31 * result + (amount?.hashCode() ?: 0)
    result = 31 * result + (frequencyText?.hashCode() ?: 0)
    // Kotlin's hashCode on a nullable receiver returns 0 for null, so frequency and configData
    // need no elvis here.
    result = 31 * result + frequency.hashCode()
    result = 31 * result + configData.hashCode()
    // type is already an Int and is added as it is.
    result = 31 * result + type
    result = 31 * result + isShowingRemove.hashCode()
    result = 31 * result + isMarkedForRemoval.hashCode()
    result = 31 * result + (fromAccountId?.hashCode() ?: 0)
    result = 31 * result + (toAccountId?.hashCode() ?: 0)
    return result
  }
}
