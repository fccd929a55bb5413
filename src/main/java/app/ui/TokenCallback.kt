package app.ui

/** Receives the receipts access token (onResult) or its failure (onCancel). */
typealias TokenCallback = ResultCallback
