package com.obvora.external.pulsate

// A purchase the app reports: event name, amount and currency.
data class PulsateRevenueEvent(
    val mEventName: String,
    val mAmount: Double,
    val mCurrency: Currency
) {
    enum class Currency(val mCurrencySymbol: String) {
        USD("USD"),
        EUR("EUR"),
        GBP("GBP")
    }
}
