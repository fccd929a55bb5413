package tradeinteractor

/** The trade dashboard's loader as its state keeps it. */
interface CryptoTradeInteractor : app.crypto.trading.CryptoTradeInteractor
