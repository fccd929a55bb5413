/*
 * A data class that wraps the list of VPSupportedWallet entries.
 */
package com.pelvinex.mobileEnablement.pushProvisioning

data class VPSupportedWalletResponse(
    val wallets: List<VPSupportedWallet>
)
