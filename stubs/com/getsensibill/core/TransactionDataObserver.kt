// Stand-in for the Sensibill receipts SDK: observes receipt capture transactions.
package com.getsensibill.core

import com.getsensibill.core.analytic.Transaction

interface TransactionDataObserver {
    fun onTransactionUpdated(transaction: Transaction)

    companion object {
        fun fromLambda(block: (Transaction) -> Unit): TransactionDataObserver = object : TransactionDataObserver {
            override fun onTransactionUpdated(transaction: Transaction) = block(transaction)
        }
    }
}
