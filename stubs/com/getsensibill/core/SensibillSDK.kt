// Stand-in for the Sensibill receipts SDK: no Sensibill service here, so initialize and start just move the state on and report success.
package com.getsensibill.core

object SensibillSDK {
    var state: CoreState = CoreState.STOPPED
        private set

    /** The app's settings, its token provider among them, as the SDK calls back with them. */
    var initializer: InitializationBuilder.Initializer? = null
        private set

    /** The app's observers of receipt captures, as the SDK tells them of each capture. */
    val observers = mutableListOf<TransactionDataObserver>()

    fun initialize(initializer: InitializationBuilder.Initializer, listener: SDKInitializeListener) {
        this.initializer = initializer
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
