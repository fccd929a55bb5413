// Stand-in for the Sensibill receipts SDK: told when initialization ends.
package com.getsensibill.core

interface SDKInitializeListener {
    fun onInitialized()
    fun onInitializationFailed()
}
