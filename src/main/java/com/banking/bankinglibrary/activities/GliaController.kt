/*
 * Opens a Glia support screen (call, chat, video or visitor-code) once the support configuration
 * has been fetched. start records the context, type and fragment manager, shows a loading dialog
 * and runs GetGliaConfigCommand with this controller as its listener. The result arrives in
 * onGliaConfigLoaded or onGliaConfigError, and both dismiss the dialog by its tag. On success,
 * each chat, voice or video config that is present goes through initializeGlia, and then the
 * stored gliaType picks the activity to launch. start must run first, because both callbacks read
 * the lateinit fields it sets.
 */
package com.banking.bankinglibrary.activities

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.command.GetGliaConfigCommand
import app.common.PreferenceStore
import compat.ColorUtils
import json.JsonParserFactory
import session.SessionManager
import theme.ThemeColors
import app.transfer.ui.LoadingDialogFragment
import app.ui.FiConfig
import app.ui.GlobalColors
import app.ui.TaggedCallback
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus
import com.banking.bankinglibrary.components.errorhandler.ErrorStatusContainer
import com.banking.bankinglibrary.utils.Utils
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.GliaConfig
import com.glia.androidsdk.Engagement.MediaType
import com.glia.widgets.call.CallActivity
import com.glia.widgets.chat.ChatActivity
import com.google.gson.internal.LinkedTreeMap
import logging.AppLogger

/**
 * Fields are assigned only while still uninitialized, so a reused controller keeps the first
 * context, type and manager it was given. A later start with different arguments only triggers
 * another fetch.
 */
class GliaController : GetGliaConfigCommand.GliaConfigListener {
    enum class GliaType {
        VOICE, CHAT, VIDEO, SCREENSHARE, MISSING
    }

    /**
     * This is read in the callback's when; if the callback runs before start has set it, Kotlin
     * throws UninitializedPropertyAccessException.
     */
    lateinit var gliaType: GliaType
    lateinit var supportFragmentManager: FragmentManager
    lateinit var context: Context
    fun start(
        context: Context, gliaType: GliaType,
        fragmentManager: FragmentManager
    ) {
        // When Glia is disabled, start does nothing at all: no dialog is shown, no fetch is made
        // and no callback follows.
        if (Utils.isGliaEnabled()) {
            if (!::context.isInitialized) {
                this.context = context
            }
            if (!::gliaType.isInitialized) {
                this.gliaType = gliaType
            }
            if (!::supportFragmentManager.isInitialized) {
                this.supportFragmentManager = fragmentManager
            }
            val messageKey = R.string.mcw_please_wait
            // The tag check keeps a repeated start from stacking a second loading dialog, and both
            // callbacks use the same tag to find and dismiss it.
            if (supportFragmentManager.findFragmentByTag("LoadingDialogFragment") == null) {
                LoadingDialogFragment(messageKey).show(
                    supportFragmentManager, "LoadingDialogFragment"
                )
            }
            GetGliaConfigCommand(
                context,
                this
            ).execute()
        }
    }

    /**
     * The dialog is dismissed before anything else, so it closes even when the config is null and
     * nothing is launched.
     */
    override fun onGliaConfigLoaded(gliaConfig: GliaConfig?) {
        val dialog =
            supportFragmentManager.findFragmentByTag("LoadingDialogFragment")
                     as LoadingDialogFragment?
        dialog?.dismiss()
        AppLogger.log.debug("the data is here! %s", gliaConfig.toString())
        // Each sub-config calls initializeGlia on its own, but the persistent glia_init flag lets
        // only the first call ever build the colour profile.
        if (gliaConfig != null) {
            val chatConfig = gliaConfig.chat
            if (chatConfig != null) {
                initializeGlia(
                    chatConfig.siteApiKeyID,
                    chatConfig.siteApiKeySecret,
                    chatConfig.siteId
                )
            }
            val voiceConfig = gliaConfig.voice
            if (voiceConfig != null) {
                initializeGlia(
                    voiceConfig.siteApiKeyID,
                    voiceConfig.siteApiKeySecret,
                    voiceConfig.siteId
                )
            }
            val videoConfig = gliaConfig.video
            if (videoConfig != null) {
                initializeGlia(
                    videoConfig.siteApiKeyID,
                    videoConfig.siteApiKeySecret,
                    videoConfig.siteId
                )
            }
        }
        val companyName = Utils.getStringResource(R.string.IFF_Header_Text)
        // Every launch branch reads queueId from the chat config, even for VOICE and VIDEO. A
        // config with only voice or video sections therefore launches nothing. For example, VOICE
        // with a chat queueId of "q1" starts CallActivity with MediaType.AUDIO and "q1" in the
        // extras.
        when (gliaType) {
            GliaType.VOICE -> if (gliaConfig != null) {
                val config = gliaConfig.chat
                if (config != null) {
                    val queueId = config.queueId
                    if (queueId != null) {
                        val intent = Intent(context, CallActivity::class.java)
                        intent.putExtra(
                            "media_type",
                            MediaType.AUDIO
                        )
                        putGliaExtras(intent, queueId, companyName)
                        context.startActivity(intent)
                    }
                }
            }

            GliaType.CHAT -> if (gliaConfig != null) {
                val config = gliaConfig.chat
                if (config != null) {
                    val queueId = config.queueId
                    if (queueId != null) {
                        val chatIntent = Intent(context, ChatActivity::class.java)
                        putGliaExtras(chatIntent, queueId, companyName)
                        context.startActivity(chatIntent)
                    }
                }
            }

            GliaType.VIDEO -> if (gliaConfig != null) {
                val config = gliaConfig.chat
                if (config != null) {
                    val queueId = config.queueId
                    if (queueId != null) {
                        val intent = Intent(context, CallActivity::class.java)
                        intent.putExtra(
                            "media_type",
                            MediaType.VIDEO
                        )
                        putGliaExtras(intent, queueId, companyName)
                        context.startActivity(intent)
                    }
                }
            }

            GliaType.SCREENSHARE -> if (gliaConfig != null) {
                val config = gliaConfig.chat
                if (config != null) {
                    val queueId = config.queueId
                    if (queueId != null) {
                        // Screen sharing opens this library's own visitor-code activity rather
                        // than a screen from the Glia widgets package.
                        val intent = Intent(context, GliaVisitorCodeActivity::class.java)
                        putGliaExtras(intent, queueId, companyName)
                        context.startActivity(intent)
                    }
                }
            }

            // MISSING launches nothing; it is also the only branch that reacts when gliaConfig is
            // null.
            GliaType.MISSING -> AppLogger.log.debug("*** Glia type is MISSING! ***")
        }
    }

    /**
     * Dismisses the loading dialog, then shows a non-cancelable error with the "sorry" title, the
     * network-error text and the BACK action.
     */
    override fun onGliaConfigError(response: ErrorResponse) {
        AppLogger.log.error("Error while getting the Northwind Glia Config: %s", response.message)
        val dialog =
            supportFragmentManager.findFragmentByTag("LoadingDialogFragment")
                     as LoadingDialogFragment?
        dialog?.dismiss()
        val errorContainer = ErrorStatusContainer()
        errorContainer.errorTitle = R.string.AlertTitle_Sorry
        errorContainer.errorDescription = Utils.getStringResource(R.string.Network_Error)
        val action = ErrorStatus.Action.BACK
        // Both click handlers are empty, so clicks start no work in this controller through this
        // listener.
        val listener = object : ErrorDialogFragment.ErrorDialogClickListener {
            override fun positiveMethod(dialog: DialogInterface, id: Int) {
            }

            override fun negativeMethod(dialog: DialogInterface, id: Int) {
            }
        }
        val errorDialogFragment = ErrorDialogFragment()
        errorDialogFragment.dataListener = listener
        errorDialogFragment.onActionListener = TaggedCallback(this, 0)
        // A back press or an outside tap cannot dismiss this dialog, so the user has to choose one
        // of its buttons.
        errorDialogFragment.setCancelable(false)
        val bundle = Bundle()
        // The title, message and action travel to the dialog as fragment arguments under the
        // extra_title, extra_message and extra_action keys.
        bundle.putString(
            "extra_title",
            Utils.getStringResource(errorContainer.errorTitle)
        )
        bundle.putString(
            "extra_message",
            errorContainer.buildMessage()
        )
        bundle.putSerializable("extra_action", action)
        errorDialogFragment.setArguments(bundle)
        errorDialogFragment.show(
            supportFragmentManager,
            ErrorDialogFragment::class.java.simpleName
        )
    }

    /**
     * Only the colour-profile block is guarded by the persistent glia_init flag, so it runs at
     * most once until that preference is cleared. The visitor attribute map with the session's
     * user GUID is built on every call.
     */
    fun initializeGlia(
        siteApiKeyID: String,
        siteApiKeySecret: String,
        siteId: String
    ) {
        val hasInitialized = PreferenceStore.getFlag("glia_init")
        if (!hasInitialized) {
            val baseShadedColor =
                R.color.glia_base_shade_color
            val systemNegativeColor =
                R.color.glia_system_negative_color
            val backgroundColor = ThemeColors.getBackgroundColor()
            val textColor = ThemeColors.getTextColor()
            // Text slots fall back to black when the theme text is white. Another slot uses the
            // text colour on a white background and white otherwise. For example, white text on a
            // dark background gives black in the third and fifth slots and white in the fourth.
            val gliaColors = GlobalColors(
                toHexColor(backgroundColor),
                toHexColor(ThemeColors.getAccentColor()),
                if (textColor == Color.WHITE) resolveColor(android.R.color.black) else toHexColor(
                    ThemeColors.getTextColor()
                ),
                if (backgroundColor == Color.WHITE) toHexColor(ThemeColors.getTextColor()) else resolveColor(
                    android.R.color.white
                ),
                if (textColor == Color.WHITE) resolveColor(android.R.color.black) else toHexColor(
                    ThemeColors.getTextColor()
                ),
                resolveColor(baseShadedColor),
                resolveColor(systemNegativeColor),
                64
            )
            val config = FiConfig(gliaColors)
            val gson = JsonParserFactory().create()
            val profileWrapper: String = gson.toJson(config)
            // The flag is set only after serialization returns, so an exception thrown while
            // building the profile leaves it false and the next call retries.
            PreferenceStore.setFlag("glia_init", true)
        }
        val gliaErrorConsumer = GliaErrorConsumer
        val visitorAttributes = LinkedTreeMap<String, Any?>()
        visitorAttributes["userguid"] = SessionManager.getInstance().getUserGuid()
    }

    /**
     * Masking with 0xFFFFFF drops the alpha byte before formatting: 0xFF336699 becomes 0x336699.
     */
    fun toHexColor(color: Int): String {
        return String.format("", 0xFFFFFF and color)
    }

    /**
     * Looks up the colour resource through the app context and formats the full value, alpha
     * included, unlike toHexColor.
     */
    fun resolveColor(colorId: Int): String {
        val color: Int = ColorUtils.getColor(Utils.appContext, colorId)
        return String.format("", color)
    }

    companion object {
        /**
         * Callers pass the queue id, so the same value is stored under both context_url and
         * queue_id.
         */
        fun putGliaExtras(intent: Intent, gliacontext: String, companyName: String) {
            intent.putExtra("context_url", gliacontext)
            intent.putExtra("queue_id", gliacontext)
            intent.putExtra("company_name", companyName)
        }
    }
}
