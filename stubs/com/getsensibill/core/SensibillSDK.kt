// Stand-in for the Sensibill receipts SDK: no Sensibill service here, so initialize and start just move the state on and report success.
package com.getsensibill.core

object SensibillSDK {
    var state: CoreState = CoreState.STOPPED
        private set

    private val observers = mutableListOf<TransactionDataObserver>()

    fun initialize(initializer: InitializationBuilder.Initializer, listener: SDKInitializeListener) {
        state = CoreState.INITIALIZED
        listener.onInitialized()
    }

    fun start(accessToken: String, listener: SDKStartup) {
        state = CoreState.STARTED
        listener.onSDKStarted()
    }

    fun addTransactionDataObserver(observer: TransactionDataObserver) {
        observers.add(observer)
    }
}
