/*
 * Holds one IntraFI transfer recipient, built either from a RecipientModel or from its eight
 * separate values, and serves it through the IntraFIRecipientBaseDataContainer getters. Recipients
 * sort by nickname, ignoring case. When the nickname is empty, the display name falls back to a
 * masked account number that keeps only the last four characters. All fields are set once in the
 * eight-argument constructor and never change afterwards.
 */
package com.banking.bankinglibrary.model.datacontainer.intraFI

import android.text.TextUtils

import com.banking.core.models.response.RecipientModel

import logging.AppLogger

import java.util.Locale

class EpoxyIntraFIRecipientResponse : IntraFIRecipientBaseDataContainer,
    Comparable<Any> {
    private val fiId: String

    private val fiCustomerId: String

    private val accountId: String

    /**
     * Drives sorting in compareTo and is the preferred display name; an empty value triggers the
     * masked-account fallback.
     */
    private val nickName: String

    private val accountType: String?

    private val customerId: String?

    private val passCode: String

    /**
     * Matched by value when the container removes a recipient and when
     * IntraFIRecipientsUtils.findRecipient looks one up.
     */
    private val id: String

    /**
     * Compare IntraFIRecipients based on their nicknames, so we can sort on this.
     */
    override fun compareTo(other: Any): Int {
        // Both nicknames are lowercased with Locale.ROOT, so "bob" and "Bob" compare as 0. The
        // argument must be an EpoxyIntraFIRecipientResponse, otherwise the cast throws
        // ClassCastException.
        return (nickName.lowercase(Locale.ROOT)
            .compareTo((other as EpoxyIntraFIRecipientResponse).nickName.lowercase(Locale.ROOT)))
    }

    /**
     * Only displays the last four characters of the account id, prefixed with an asterisk.
     */
    override fun getDisplayAccountNumber(): String? {
        if (TextUtils.isEmpty(accountId)) {
            return null
        }

        val displayLength = 4
        val length = accountId.length
        // For "12345678" the length is 8 and 4 < 8, so this keeps "5678" and the method returns
        // "*5678". For "123", or for exactly four characters, the whole id is kept, so the result
        // is "*123" or "*1234".
        val suffix = if (displayLength < length) accountId.substring(length - displayLength)
            else accountId
        return "*$suffix"
    }

    /**
     * If the IntraFI IntraFIRecipient does not have a nickname then default to displaying the account number.
     */
    override fun getIntraFIRecipientName(): String? {
        var displayName: String? = nickName

        if (nickName.isEmpty()) {
            AppLogger.logger
                .log("IntraFI IntraFIRecipient nickname is empty so use displayAccountNumber")
            // This can still yield null when accountId is empty too, so callers must handle a null
            // name.
            displayName = getDisplayAccountNumber()
        }

        return displayName
    }

    fun getAccountId(): String {
        return accountId
    }

    override fun getAccountType(): String? {
        return accountType
    }

    fun getCustomerId(): String? {
        return customerId
    }

    fun getFiCustomerId(): String {
        return fiCustomerId
    }

    fun getFiId(): String {
        return fiId
    }

    override fun getId(): String {
        return id
    }

    override fun getNickName(): String {
        return nickName
    }

    fun getPassCode(): String {
        return passCode
    }

    /**
     * Builds a recipient from a [RecipientModel].
     */
    constructor(recipientModel: RecipientModel) : this(
        recipientModel.accountId, recipientModel.accountType, recipientModel.customerId,
        recipientModel.fiCustomerId, recipientModel.fiId, recipientModel.id, recipientModel.nickName,
        recipientModel.passCode
    )

    /**
     * Every val is assigned exactly once here, which Kotlin requires because none has an
     * initializer. The RecipientModel constructor delegates here, passing its values in this
     * parameter order.
     */
    constructor(
        accountId: String,
        accountType: String?,
        customerId: String?,
        fiCustomerId: String,
        fiId: String,
        id: String,
        nickName: String,
        passCode: String
    ) : super() {
        this.accountId = accountId
        this.accountType = accountType
        this.customerId = customerId
        this.fiCustomerId = fiCustomerId
        this.fiId = fiId
        this.id = id
        this.nickName = nickName
        this.passCode = passCode
    }
}
