package com.banking.nydig.network.models.response

import android.os.Parcel
import android.os.Parcelable

/**
 * A trade the user asked for, handed to the confirmation screen: the side, the checking account
 * and its balance, and either the amount in dollars or the quantity of crypto.
 */
class InitialTransactionRequested(
    val transactionSide: CryptoTransactionSide,
    val checkingAccountId: String,
    val checkingAccountName: String,
    val balance: Double,
    val amount: Double?,
    val quantity: Double?
) : Parcelable {

    /** A purchase of the given dollar amount. */
    constructor(
        amount: Double,
        accountId: String,
        balance: Double,
        transactionSide: CryptoTransactionSide,
        accountNumber: String
    ) : this(transactionSide, accountId, accountNumber, balance, amount, null)

    /** A sale of the given dollar amount, or of the given quantity. */
    constructor(
        account: String,
        depositAccountId: String,
        availableBalance: Double,
        side: CryptoTransactionSide,
        totalQuantity: Double? = null,
        totalSpend: Double? = null
    ) : this(side, depositAccountId, account, availableBalance, totalSpend, totalQuantity)

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(transactionSide.name)
        out.writeString(checkingAccountId)
        out.writeString(checkingAccountName)
        out.writeDouble(balance)
        out.writeValue(amount)
        out.writeValue(quantity)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<InitialTransactionRequested> {
            override fun createFromParcel(parcel: Parcel): InitialTransactionRequested =
                InitialTransactionRequested(
                    CryptoTransactionSide.valueOf(parcel.readString()!!),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readDouble(),
                    parcel.readValue(Double::class.java.classLoader) as Double?,
                    parcel.readValue(Double::class.java.classLoader) as Double?
                )

            override fun newArray(size: Int): Array<InitialTransactionRequested?> = arrayOfNulls(size)
        }
    }
}
