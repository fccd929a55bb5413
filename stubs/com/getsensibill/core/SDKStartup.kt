// Stand-in for the Sensibill receipts SDK: told when a user session has started or failed.
package com.getsensibill.core

interface SDKStartup {
    fun onSDKStarted()
    fun onSDKFailed(loginError: LoginError, s: String)
}
