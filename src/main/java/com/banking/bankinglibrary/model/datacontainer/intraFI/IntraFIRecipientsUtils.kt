/*
 * Routes IntraFI recipient operations to one of two session-held stores: an
 * EpoxyIntraFIRecipientsResponse when Utils.isEpoxyCBSApisEnabled() is true, otherwise an
 * IntraFIRecipientsDataContainer. Both stores, and a single pending new recipient, are looked up
 * in SessionManager under their class names. When an entry is absent, the operations do nothing
 * and return false, null or an empty list. getIntraFIRecipientsList is the shared read path:
 * findRecipient, addRecipient's duplicate check and addRecipientsToTransferList all go through it.
 * It also overwrites the two cached lists on every call.
 */
package com.banking.bankinglibrary.model.datacontainer.intraFI

import app.bridge.util.ServiceLocator

import app.schedule.transfer.EndTransferTarget
import app.schedule.transfer.IntraFIRecipientTarget
import app.schedule.transfer.ListItem

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.JSON.userConfiguration.TransferConfiguration
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer
import com.banking.bankinglibrary.utils.Utils
import com.banking.core.models.response.RecipientModel

import logging.AppLogger

import session.SessionManager

internal object IntraFIRecipientsUtils {

    /**
     * These are written only by getIntraFIRecipientsList and read only right after that write, so
     * they are never read before being initialised.
     */
    private lateinit var intraFIRecipientDataContainerList: List<IntraFIRecipientDataContainer>
    private lateinit var epoxyIntraFIRecipientResponseList: List<EpoxyIntraFIRecipientResponse>

    private fun getEpoxyIntraFIRecipientsResponse(): EpoxyIntraFIRecipientsResponse? {
        val sessionManager = SessionManager.getInstance()
        var container: EpoxyIntraFIRecipientsResponse? = null
        // A missing key returns null instead of failing. The cast assumes that whatever is stored
        // under this class name is of this type.
        if (sessionManager.dataContainers.containsKey(
                EpoxyIntraFIRecipientsResponse::class.java.getName()
            )
        ) {
            container = sessionManager.getDataContainer(
                EpoxyIntraFIRecipientsResponse::class.java.getName()
            ) as EpoxyIntraFIRecipientsResponse
            // Sorting the whole set just to log its size costs a full sort on each lookup.
            AppLogger.logger.log(
                "IntraFI Initialization epoxyIntraFIRecipientResponseList size: %d",
                container.sortedRecipientsList.size
            )
        } else {
            AppLogger.logger
                .log("Epoxy IntraFI IntraFIRecipient Container is NOT initialized")
        }
        return container
    }

    private fun getIntraFIRecipientsDataContainer(): IntraFIRecipientsDataContainer? {
        val sessionManager = SessionManager.getInstance()
        var container: IntraFIRecipientsDataContainer? = null
        if (sessionManager.dataContainers.containsKey(
                IntraFIRecipientsDataContainer::class.java.getName()
            )
        ) {
            container = sessionManager.getDataContainer(
                IntraFIRecipientsDataContainer::class.java.getName()
            ) as IntraFIRecipientsDataContainer
            AppLogger.logger.log(
                "IntraFI Initialization IntraFIRecipientsDataContainerList size: %d",
                container.size()
            )
        } else {
            AppLogger.logger
                .log("IntraFI IntraFIRecipient DataContainer is NOT initialized")
        }
        return container
    }

    /**
     * Adds the recipient to the Epoxy or the legacy container, unless a recipient with the same id is
     * already present.
     */
    fun addRecipient(newRecipient: IntraFIRecipientBaseDataContainer): Boolean {
        var result = false

        AppLogger.logger.log("IntraFI adding Recipient.")

        // The duplicate check searches the list for the current mode. findRecipient returns null
        // both for an empty list and for a null or empty id, so those cases always go on to the
        // add.
        if (findRecipient(newRecipient.getId()) == null) {
            if (Utils.isEpoxyCBSApisEnabled()) {
                AppLogger.logger.log(
                    "In IntraFI addRecipient(), newly added recipient <<%s>> in the Epoxy IntraFIRecipientResponseList",
                    newRecipient.getNickName()
                )
                val epoxyIntraFIRecipientResponse = getEpoxyIntraFIRecipientsResponse()
                if (epoxyIntraFIRecipientResponse != null) {
                    // The cast requires the caller to pass the recipient type that matches the
                    // current mode, otherwise it throws ClassCastException. This returns false
                    // when the set already holds an equal element.
                    result = epoxyIntraFIRecipientResponse.addRecipient(
                        newRecipient as EpoxyIntraFIRecipientResponse
                    )
                }
            } else {
                AppLogger.logger.log(
                    "In IntraFI addRecipient(), newly added recipient <<%s>> in the IntraFIRecipientDataContainerList",
                    newRecipient.getNickName()
                )
                val intraFIRecipientsContainer = getIntraFIRecipientsDataContainer()
                if (intraFIRecipientsContainer != null) {
                    // Stays false when the legacy container is not in the session.
                    result = intraFIRecipientsContainer.addRecipient(
                        newRecipient as IntraFIRecipientDataContainer
                    )
                }
            }
        } else {
            AppLogger.logger.log(
                "In IntraFI addRecipient(), but newly added recipient <<%s>> is already present in the IntraFIRecipientResponseList",
                newRecipient.getNickName()
            )
        }

        return result
    }

    /**
     * In Epoxy mode the targets are appended in nickname order, because the list comes from
     * sortedRecipientsList.
     */
    fun addRecipientsToTransferList(targets: MutableList<ListItem>) {
        val intraFIRecipients: List<IntraFIRecipientBaseDataContainer> = getIntraFIRecipientsList()
        if (intraFIRecipients.isNotEmpty()) {
            AppLogger.logger.log(
                "IntraFI adding Recipients To TransferList and IntraFIRecipientResponseList size: " + intraFIRecipients.size
            )
            for (recipient in intraFIRecipients) {
                targets.add(IntraFIRecipientTarget(recipient))
            }
        } else {
            AppLogger.logger
                .log("IntraFI adding Recipients To TransferList and IntraFIRecipientResponseList is Empty ")
        }
        // The end marker is appended even when there are no recipients, so targets always grows by
        // at least one item.
        targets.add(EndTransferTarget())
    }

    /**
     * Empties whichever store the current mode uses but leaves it registered in the session. It
     * does nothing when the store is absent.
     */
    fun clearIntraFIRecipientsList() {
        if (Utils.isEpoxyCBSApisEnabled()) {
            AppLogger.logger.log(
                "In IntraFI clearIntraFIRecipientsList(), removed all recipients from the Epoxy IntraFIRecipientResponseList"
            )
            val epoxyIntraFIRecipientsDataContainer = getEpoxyIntraFIRecipientsResponse()
            epoxyIntraFIRecipientsDataContainer?.clearRecipients()
        } else {
            AppLogger.logger.log(
                "In IntraFI clearIntraFIRecipientsList(), removed all recipients from the IntraFIRecipientDataContainerList"
            )
            val intraFIRecipientsContainer = getIntraFIRecipientsDataContainer()
            intraFIRecipientsContainer?.clearRecipients()
        }
    }

    /**
     * Converts each model in order into an Epoxy recipient and wraps them in a new container. The
     * container is only returned, not registered with SessionManager, so the caller must store it
     * for the other methods to see it.
     */
    fun createIntraFIRecipientsResponse(recipientsList: List<RecipientModel>): EpoxyIntraFIRecipientsResponse {
        val epoxyRecipients: MutableList<EpoxyIntraFIRecipientResponse> =
            ArrayList(recipientsList.size)
        for (newModel in recipientsList) {
            epoxyRecipients.add(EpoxyIntraFIRecipientResponse(newModel))
        }
        AppLogger.logger.log("IntraFI Epoxy recipients list size %d", epoxyRecipients.size)
        return EpoxyIntraFIRecipientsResponse(epoxyRecipients)
    }

    fun findRecipient(recipientId: String?): IntraFIRecipientBaseDataContainer? {
        AppLogger.logger.log("IntraFI finding Recipient based on IntraFIRecipient id.")
        val recipientsList: List<IntraFIRecipientBaseDataContainer> = getIntraFIRecipientsList()
        // The empty-list check comes before the id check, so an empty store logs that reason even
        // when the id is also missing.
        if (recipientsList.isEmpty()) {
            AppLogger.logger.log("IntraFI cannot find Recipient because IntraFIRecipientList is empty")
            return null
        }
        if (recipientId == null || recipientId.isEmpty()) {
            AppLogger.logger
                .log("IntraFI cannot find Recipient because recipient ID is null or empty")
            return null
        }
        AppLogger.logger.log("IntraFI finding Recipient and IntraFIRecipientList is not empty")

        // Returns the first recipient whose id equals recipientId by value, or null.
        val recipient = recipientsList.find { recipientInList ->
            recipientInList.getId() == recipientId
        }

        if (recipient == null) {
            AppLogger.logger.log("IntraFI no recipient found with ID %s", recipientId)
        } else {
            AppLogger.logger.log("IntraFI found recipient with ID %s", recipientId)
        }
        return recipient
    }

    /**
     * Takes the new recipient out of the session and removes it from there.
     */
    fun getCBSNewIntraFIRecipient(): BaseDataContainer? {
        AppLogger.logger.log("IntraFI getting New IntraFIRecipient")
        val sessionManager = SessionManager.getInstance()
        var newRecipient: IntraFIRecipientDataContainer? = null
        if (sessionManager.dataContainers
                .containsKey(IntraFIRecipientDataContainer::class.java.name)
        ) {
            // The pending recipient is taken out of the session right after it is read, so a
            // second call returns null until another one is stored.
            newRecipient = sessionManager.getDataContainer(
                IntraFIRecipientDataContainer::class.java.name
            ) as IntraFIRecipientDataContainer
            sessionManager.removeDataContainer(IntraFIRecipientDataContainer::class.java.name)
        } else {
            AppLogger.logger.log("IntraFI IntraFIRecipient Container is NOT initialized")
        }
        return newRecipient
    }

    /**
     * Takes the new Epoxy recipient out of the session and removes it from there.
     */
    fun getEpoxyNewIntraFIRecipient(): BaseDataContainer? {
        AppLogger.logger.log("IntraFI getting New IntraFIRecipient")
        val sessionManager = SessionManager.getInstance()
        var newRecipient: EpoxyIntraFIRecipientResponse? = null
        if (sessionManager.dataContainers
                .containsKey(EpoxyIntraFIRecipientResponse::class.java.getName())
        ) {
            newRecipient = sessionManager.getDataContainer(
                EpoxyIntraFIRecipientResponse::class.java.getName()
            ) as EpoxyIntraFIRecipientResponse
            // As on the legacy path, this read consumes the entry.
            sessionManager.removeDataContainer(EpoxyIntraFIRecipientResponse::class.java.getName())
        } else {
            AppLogger.logger
                .log("Epoxy IntraFI IntraFIRecipient Container is NOT initialized")
        }
        return newRecipient
    }

    fun getIntraFIAddRecipientURL(): String? {
        AppLogger.logger.log("IntraFI getting URL to addRecipient")
        val configuration: TransferConfiguration.IntraFITransferConfiguration? =
            getIntraFIConfiguration()
        // Null when there is no IntraFI configuration or it has no add-recipient URL.
        return configuration?.getAddRecipientURL()
    }

    fun getIntraFIConfiguration(): TransferConfiguration.IntraFITransferConfiguration? {
        // Reads the TransferConfiguration registered with ServiceLocator on every call, so nothing
        // is cached here.
        return ServiceLocator.getService(TransferConfiguration::class.java).getIntraFITransfer()
    }

    /**
     * T is chosen by the caller and the cast is unchecked. A wrong T fails only later, when an
     * element is used as that type. Elements are EpoxyIntraFIRecipientResponse in Epoxy mode and
     * whatever the legacy container holds otherwise.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getIntraFIRecipientsList(): List<T> {
        if (Utils.isEpoxyCBSApisEnabled()) {
            val epoxyContainer = getEpoxyIntraFIRecipientsResponse()
            epoxyIntraFIRecipientResponseList =
                epoxyContainer?.sortedRecipientsList ?: emptyList()
            return epoxyIntraFIRecipientResponseList as List<T>
        }
        val recipientsContainer = getIntraFIRecipientsDataContainer()
        intraFIRecipientDataContainerList =
            recipientsContainer?.recipients ?: emptyList()
        return intraFIRecipientDataContainerList as List<T>
    }

    /**
     * Because getting the recipient also removes it from the session, this should be called once
     * per newly added recipient.
     */
    fun getNewIntraFIRecipient(): BaseDataContainer? {
        if (Utils.isEpoxyCBSApisEnabled()) {
            return getEpoxyNewIntraFIRecipient()
        } else {
            return getCBSNewIntraFIRecipient()
        }
    }

    fun getRecipientNickName(id: String?): String? {
        val recipient = findRecipient(id)
        if (recipient != null) {
            val recipientName = recipient.getIntraFIRecipientName()
            if (recipientName != null) {
                return recipientName
            }
        }
        // Used both when no recipient has this id and when the found recipient has no displayable
        // name, for example a null id or an empty nickname with an empty account id.
        return Utils.getStringResource(R.string.unknown_account)
    }

    val isIntraFITransferEnabled: Boolean
        get() {
            val config = getIntraFIConfiguration()
                ?: return false.also {
                    AppLogger.logger
                        .log("******** In isIntraFITransferEnabled: returning false because intraFIConfiguration is null")
                }

            val addRecipientURL = config.getAddRecipientURL()
            // For example, enabled = true with URL "" gives false here, so the whole property
            // returns false.
            val isAddRecipientURIDefined = addRecipientURL != null && addRecipientURL.isNotEmpty()
            AppLogger.logger.log(
                "******** In isIntraFITransferEnabled: enabled flag: %b, add-recipient URL defined: %b",
                config.isEnabled(), isAddRecipientURIDefined
            )

            // Both conditions are required; a null configuration has already returned false above.
            return (config.isEnabled() && isAddRecipientURIDefined)
        }

    /**
     * @param recipient   the recipient to remove
     * @return boolean
     */
    fun removeRecipient(recipient: IntraFIRecipientBaseDataContainer?): Boolean {
        var result = false

        AppLogger.logger.log("IntraFI removing Recipient based on IntraFIRecipient itself.")
        if (recipient == null) {
            AppLogger.logger.log("In IntraFI removeRecipient() but recipient is null")
            return false
        }

        // In Epoxy mode the container removes every entry whose id matches, so a different
        // instance with the same id is also removed.
        if (Utils.isEpoxyCBSApisEnabled()) {
            AppLogger.logger.log(
                "In IntraFI removeRecipient(), removed recipient <<%s>> from the Epoxy IntraFIRecipientResponseList",
                recipient.getNickName()
            )
            val epoxyIntraFIRecipientsContainer = getEpoxyIntraFIRecipientsResponse()
            if (epoxyIntraFIRecipientsContainer != null) {
                // The same cast rule as in addRecipient applies, and the result is false when
                // nothing matched or the container is absent.
                result = epoxyIntraFIRecipientsContainer.removeRecipient(
                    recipient as EpoxyIntraFIRecipientResponse
                )
            }
        } else {
            AppLogger.logger.log(
                "In IntraFI removeRecipient(), removed recipient <<%s>> from the IntraFIRecipientDataContainerList",
                recipient.getNickName()
            )
            val intraFIRecipientsDataContainer = getIntraFIRecipientsDataContainer()
            if (intraFIRecipientsDataContainer != null) {
                result = intraFIRecipientsDataContainer.removeRecipient(
                    recipient as IntraFIRecipientDataContainer
                )
            }
        }

        return result
    }
}
