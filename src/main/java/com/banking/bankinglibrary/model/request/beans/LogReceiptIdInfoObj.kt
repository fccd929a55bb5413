/*
 * Carries a mutable receipt id under request type 1099.
 */
package com.banking.bankinglibrary.model.request.beans

class LogReceiptIdInfoObj(id: String) : BaseInfoObj() {

    var receiptId: String = id

    init {
        setRequestType(1099)
    }

}
