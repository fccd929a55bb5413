/*
 * A header entry for a list of ScheduleTransferItem values. Every overridden property is fixed: a
 * constant id, type 2, false flags and null for all transfer data.
 */
package com.banking.bankinglibrary.model.datacontainer

import app.accounts.detail.ScheduleTransferItem
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition

/** Section header row ("expired transfers") inside the scheduled transfers list. */
class ScheduleTransferHeader : ScheduleTransferItem() {
    /**
     * A constant id, so every header instance reports the same id.
     */
    override val id: String = "SCHEDULE_TRANSFER_HEADER"
    override val transferDate: String? = null
    override val fromAccount: String? = null
    override val toAccount: String? = null
    override val recipientId: String? = null
    override val memoText: String? = null
    override val amount: String? = null
    override val frequencyText: String? = null
    override val frequency: SubscriptionFrequencyCondition.RepeatFrequency? = null
    override val configData: SRTConfigurationData? = null
    /**
     * Fixed at 2 for every header instance.
     */
    override val type: Int = 2
    override val isShowingRemove: Boolean = false
    override val isMarkedForRemoval: Boolean = false
    override val fromAccountId: String? = null
    override val toAccountId: String? = null

    /**
     * Ignores the call, so isShowingRemove stays false.
     */
    override fun setShowRemove(showRemove: Boolean) {
    }
}
