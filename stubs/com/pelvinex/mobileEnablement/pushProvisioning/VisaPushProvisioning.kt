// Stand-in for Visa push provisioning (com.pelvinex.mobileEnablement.pushProvisioning): the SDK's interface, listener and request/response types.
package com.pelvinex.mobileEnablement.pushProvisioning

import android.content.Context

interface VisaPushProvisioningInterface {
    val listener: VisaPushProvisioningListener
    fun initialize()
    fun getSupportedWallets(request: VPSupportedWalletRequest)
    fun configureUIBranding(config: VPBrandingConfig)
    fun startCardProvisioning(context: Context, request: VPCardProvisioningRequest)
    fun setupWallet(wallet: VPSupportedWalletCode)
    fun showSupportedWallets(request: VPSupportedWalletRequest)
}

interface VisaPushProvisioningListener {
    fun initializationSuccess(visaPushProvisioningInterface: VisaPushProvisioningInterface, initResponse: VPInitResponse)
    fun initializationFailure(visaPushProvisioningInterface: VisaPushProvisioningInterface, error: VPError)
    fun supportedWalletSuccess(pushProvisioningInterface: VisaPushProvisioningInterface, response: VPSupportedWalletResponse)
    fun supportedWalletFailure(pushProvisioningInterface: VisaPushProvisioningInterface, error: VPError)
    fun cardProvisioningSuccess(pushProvisioningInterface: VisaPushProvisioningInterface, response: VPCardProvisioningResponse)
    fun cardProvisioningFailure(pushProvisioningInterface: VisaPushProvisioningInterface, error: VPError)
}

enum class VPSupportedWalletCode {
    GooglePayPushProvision
}

enum class VPTestScenario {
    Success,
    Failure
}

data class VPBrandingConfig(val logoResId: Int = 0, val primaryColor: Int = 0)

data class VPSupportedWallet(val code: VPSupportedWalletCode, val name: String?, val status: String?)

data class VPSupportedWalletRequest(val encryptedPayload: String)

data class VPCardProvisioningRequest(val walletCode: VPSupportedWalletCode, val walletName: String)

data class VPCardProvisioningResponse(val walletCode: VPSupportedWalletCode?, val status: String?)

data class VPInitResponse(val sdkVersion: String?)

data class VPError(val code: String?, val description: String?, val type: String?)
