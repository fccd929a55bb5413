/*
 * Creates a VisaPushProvisioningInterface as an anonymous object. Its initialize, wallet, branding
 * and provisioning methods have empty bodies, so calling them has no effect and none of them
 * invokes the listener. Each call returns a new instance.
 */
package com.pelvinex.mobileEnablement.pushProvisioning

import android.content.Context

object VisaPushProvisioningInterfaceFactory {

    fun createPushProvisioningInterface(
        pushProvisioningListener: VisaPushProvisioningListener,
        testScenarios: VPTestScenario? = null
    ): VisaPushProvisioningInterface {
        return object : VisaPushProvisioningInterface {

            override fun initialize() {
            }

            override fun getSupportedWallets(request: VPSupportedWalletRequest) {
            }

            override fun configureUIBranding(config: VPBrandingConfig) {
            }

            override fun startCardProvisioning(
                context: Context,
                request: VPCardProvisioningRequest
            ) {
            }

            override fun setupWallet(wallet: VPSupportedWalletCode) {
            }

            override fun showSupportedWallets(request: VPSupportedWalletRequest) {
            }

            /**
             * Exposes the listener passed to the factory, unchanged.
             */
            override val listener: VisaPushProvisioningListener = pushProvisioningListener
        }
    }

}
