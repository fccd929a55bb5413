/*
 * Shows a fragment supplied by CardAppSDK inside the card hub layout. Resources are routed through
 * the SDK, falling back to the default resources if the SDK throws. onCreate sets the themed
 * toolbar as the action bar and then handles the launch intent. onNewIntent repeats that handling,
 * so a new intent swaps the fragment shown in the same activity.
 */
package com.banking.cardhub.controllers

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.os.Parcelable
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.banking.bankinglibrary.utils.ColorConfig
import com.banking.cardhub.R
import com.ondotsystems.mcs.sdk.CardAppSDK
import com.ondotsystems.mcs.sdk.CardAppScreenParams
import databinding.ActivityCardHubBinding
import app.listeners.ViewClickDispatcher
import theme.ThemeColors

class CardHubDetailController : IFSActivityController() {

    private lateinit var binding: ActivityCardHubBinding

    override fun getNavigationItem(): StaticNavigationItem = StaticNavigationItem.ONDOT

    override fun getResources(): Resources {
        // Any exception from the SDK falls back to the plain activity resources, so resource
        // lookups keep working without the SDK wrapper.
        return try {
            val resources = super.getResources()
            CardAppSDK.getInstance().getSDKRes(resources, this
                .applicationContext)
        } catch (e: Exception) {
            super.getResources()
        }
    }

    // - MARK: AppCompatController

    public override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        binding = ActivityCardHubBinding.inflate(layoutInflater)
        setContentGroup(binding.root)

        binding.layoutToolbarCardHub.cardHubToolbar.apply {
            setSupportActionBar(this)
            this.setBackgroundColor(ThemeColors.backgroundColor())
            this.navigationIcon = ColorConfig.navigationIcon(ThemeColors.iconColor())
            this.setNavigationOnClickListener(
                ViewClickDispatcher(this@CardHubDetailController, 6)
            )
        }

        // A missing intent leaves the fragment container empty.
        intent?.let {
            handleIntent(it)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            handleIntent(it)
        }
    }

    private fun handleIntent(intent: Intent) {
        val args = intent.extras
        if (args != null) {
            // The screen parameters travel under the "sdk_screen_param" extra. Without that extra,
            // or without any extras, nothing is shown.
            val sdkScreenParams = args.getParcelable<Parcelable>(
                "sdk_screen_param"
            )

            sdkScreenParams?.let {
                val fragment = CardAppSDK.getInstance().getFragmentView(it as CardAppScreenParams)

                // Replace top fragment
                fragment?.let {
                    // replace, not add, keeps at most one SDK fragment in cardhub_fragment, so
                    // each new intent swaps out the previous screen.
                    val ft1 = supportFragmentManager.beginTransaction().apply {
                        replace(
                            R.id.cardhub_fragment, it, null
                        )
                    }
                    // commit schedules the transaction to run asynchronously on the main thread
                    // rather than immediately.
                    ft1.commit()
                }
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE3 = 0
    }
}
