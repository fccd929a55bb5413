/*
 * Carries one crypto transaction's details as a Parcelable so it can travel in an Intent or
 * Bundle. writeToParcel and the Parcel constructor must handle the fields in exactly the same
 * order, and CREATOR rebuilds instances through that constructor.
 */
package com.banking.nydig.flow.transactiondetail

import android.os.Parcel
import android.os.Parcelable
import com.banking.nydig.network.models.response.Address
import com.banking.nydig.network.models.response.CryptoTransactionSide
import java.time.ZonedDateTime

class TransactionDetailItem(
    private val side: String,
    val accountHolderName: String,
    val accountHolderPhoneNumber: String,
    val accountHolderAddress: Address?,
    val checkingAccountNumber: String,
    val transactionDate: ZonedDateTime?,
    val transactionId: String,
    val quantity: Double,
    val unitPrice: Double,
    val fee: Double,
    val subtotal: Double,
    val tax: Double,
    val total: Double,
    val isCompleted: Boolean,
    val transactionReceiptId: String
) : Parcelable {

    /**
     * Reads fields in the order writeToParcel writes them. Any String read as null throws on !!,
     * and the address is read only when its marker int is nonzero.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt().let { if (it == 0) null else Address.CREATOR.createFromParcel(parcel) },
        parcel.readString()!!,
        parcel.readSerializable() as ZonedDateTime?,
        parcel.readString()!!,
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readInt() != 0,
        parcel.readString()!!
    )

    /**
     * Parses the stored side string on every call; nothing is cached.
     */
    fun getSide(): CryptoTransactionSide = CryptoTransactionSide.parseTransactionSide(side)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(side)
        parcel.writeString(accountHolderName)
        parcel.writeString(accountHolderPhoneNumber)
        // A 0 or 1 marker comes before the address. For example, a null address writes only 0, and
        // the reader then skips Address.CREATOR.
        if (accountHolderAddress == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            accountHolderAddress.writeToParcel(parcel, flags)
        }
        parcel.writeString(checkingAccountNumber)
        // ZonedDateTime goes through Java serialization, and a null date comes back as null.
        parcel.writeSerializable(transactionDate)
        parcel.writeString(transactionId)
        parcel.writeDouble(quantity)
        parcel.writeDouble(unitPrice)
        parcel.writeDouble(fee)
        parcel.writeDouble(subtotal)
        parcel.writeDouble(tax)
        parcel.writeDouble(total)
        // The flag is stored as 1 or 0 and read back as true for any nonzero int.
        parcel.writeInt(if (isCompleted) 1 else 0)
        parcel.writeString(transactionReceiptId)
    }

    override fun describeContents(): Int = 0

    /**
     * The companion must be named CREATOR for Android to find it when unparceling.
     */
    companion object CREATOR : Parcelable.Creator<TransactionDetailItem> {
        override fun createFromParcel(parcel: Parcel): TransactionDetailItem = TransactionDetailItem(parcel)

        override fun newArray(size: Int): Array<TransactionDetailItem?> = arrayOfNulls(size)
    }
}
