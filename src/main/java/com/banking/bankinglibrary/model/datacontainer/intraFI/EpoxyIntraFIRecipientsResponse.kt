package com.banking.bankinglibrary.model.datacontainer.intraFI

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer

class EpoxyIntraFIRecipientsResponse : BaseDataContainer {
    /**
     * Recipients are stored in a set and handed out as a sorted list.
     */
    private var recipients: MutableSet<EpoxyIntraFIRecipientResponse>

    constructor(initialRecipientsList: List<EpoxyIntraFIRecipientResponse>) {
        // Entries that are equal by equals/hashCode collapse into one.
        recipients = initialRecipientsList.toMutableSet()
    }

    /**
     * When we add an IntraFIRecipient individually.
     */
    fun addRecipient(newRecipient: EpoxyIntraFIRecipientResponse): Boolean {
        return recipients.add(newRecipient)
    }

    /**
     * @return set storage as a sorted list
     */
    val sortedRecipientsList : List<EpoxyIntraFIRecipientResponse>
        get() {
            // Sorted by nickname on every read into a new list, so later changes to the set don't
            // show in it.
            return recipients.sorted()
        }

    fun clearRecipients() {
        recipients.clear()
    }

    /**
     * Removes every recipient whose id matches the id of the given recipient.
     */
    fun removeRecipient(victim: EpoxyIntraFIRecipientResponse): Boolean {
        // Matches by id rather than equality, and returns true if any entry was removed.
        return recipients.removeIf { recipient ->
            recipient.getId() == victim.getId()
        }
    }
}
