// Stand-in for the Sensibill receipts SDK: the app hands the SDK fresh access tokens through this.
package com.getsensibill.tokenprovider

interface TokenProvider {
    fun provideTokenReplacement(oldToken: String?, userIdentifier: String, listener: OnTokenProviderListener)

    interface OnTokenProviderListener {
        fun onTokenProvided(token: String)
        fun onFailed(message: String)
    }
}
