@file:JvmName("AccountUtils")

package accountutils

import com.banking.bankinglibrary.model.datacontainer.common.Account

/** The account's masked number as the server sent it, unencrypted. */
val Account.unencryptedMaskedAccountNumber: String?
    get() = getUnencryptedMaskedAccountNumber()
