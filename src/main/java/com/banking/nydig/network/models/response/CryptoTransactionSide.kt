package com.banking.nydig.network.models.response

/** Whether a crypto trade buys or sells. */
enum class CryptoTransactionSide {
    BUY,
    SELL;

    companion object {
        /** The side named by the text, in any letter case; anything else counts as a purchase. */
        @JvmStatic
        fun parseTransactionSide(side: String?): CryptoTransactionSide =
            values().firstOrNull { it.name.equals(side, ignoreCase = true) } ?: BUY
    }
}
