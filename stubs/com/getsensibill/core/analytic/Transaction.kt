// Stand-in for the Sensibill receipts SDK: one receipt capture and its state.
package com.getsensibill.core.analytic

class Transaction(val status: Status, val receiptId: String?) {
    enum class Status { STARTED, UPLOADING, COMPLETED, FAILED }
}
