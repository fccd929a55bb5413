/*
 * Holds an API access token made by SHA-256 hashing an app id and key, turns feed clicks into
 * call-to-action intents, and offers static helpers for dates, initials, GUIDs, a database secret
 * and daily WorkManager scheduling. The token is set either directly through
 * getApiAccessToken(authData) or lazily. In the lazy path, the first no-argument read that finds
 * it blank launches one background job, which tries manifest meta-data and then the Room settings.
 * Token and in-progress flag writes go through this instance's lock, so only one generation job
 * runs at a time. Feed clicks flow from handleFeedClick to handleCardClick to handleCallToAction,
 * which passes an intent from PulsateCallToActionActivity.getIntent to handleCTAClick.
 */
package com.obvora.internal.util

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.util.Base64

import androidx.work.NetworkType
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import com.google.gson.Gson
import com.obvora.external.pulsate.common.PulsateAuthData
import com.obvora.internal.Pulsate
import com.obvora.internal.PulsateProvider
import com.obvora.internal.common.PulsateConstants.CTAOrigin
import com.obvora.internal.data.model.feed.cards.PulsateFeedItem
import com.obvora.internal.data.model.feed.cards.PulsateFeedItemCard
import com.obvora.internal.data.model.feed.cards.PulsateFeedItemTalk
import com.obvora.internal.data.model.feed.cards.parts.attrs.PulsateCardCallToActionAttrs
import com.obvora.internal.data.room.PulsateRoomManager

import kotlinx.coroutines.rx3.await
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers

class PulsateUtils(
    private val mApplication: Application,
    private val mPulsateRoomManager: PulsateRoomManager
) {

    /**
     * Volatile so the unlocked read at the end of getApiAccessToken() sees the latest token
     * written under the lock; an empty string means no token yet.
     */
    @Volatile
    private var mApiAccessToken: String = ""

    /**
     * Guarded by this instance's lock; true while a background generation job is running, which
     * stops further reads from launching duplicate jobs.
     */
    private var mTokenGenerating: Boolean = false

    init {
        createGUID()
    }

    /**
     * Never blocks on generation. The first call with a blank token returns "" and starts the
     * background job, and later calls return the token once the job has stored it.
     */
    fun getApiAccessToken(): String {
        synchronized(this) {
            if (mApiAccessToken.isNullOrBlank() && !mTokenGenerating) {
                mTokenGenerating = true
                // The job runs on the IO dispatcher in GlobalScope, so it is not tied to any
                // component's lifecycle.
                GlobalScope.launch(Dispatchers.IO) {
                    try {
                        generateApiAccessToken()
                    } finally {
                        // Reset in finally so a failed or empty generation still lets a later call
                        // retry. The qualified this locks the same monitor as above, because
                        // inside the coroutine an unqualified this would refer to the
                        // CoroutineScope.
                        synchronized(this@PulsateUtils) { mTokenGenerating = false }
                    }
                }
            }
        }

        return mApiAccessToken
    }

    /**
     * Computes the token synchronously and overwrites any existing one. If either the id or the
     * key is null or blank, the stored token is left as it was.
     */
    @Throws(NoSuchAlgorithmException::class)
    fun getApiAccessToken(authData: PulsateAuthData) {
        val apiId = authData.mAppId
        val apiKey = authData.mAppKey

        if (!apiId.isNullOrBlank() && !apiKey.isNullOrBlank()) {
            val token = createApiAccessTokenWith(apiId, apiKey)
            synchronized(this) { mApiAccessToken = token }
        }
    }

    /**
     * Both sources are tried in order and the last non-blank result wins. If both yield tokens,
     * the database one replaces the meta-data one.
     */
    private suspend fun generateApiAccessToken() {
        var generated = ""
        kotlin.run {
            val token = generateTokenWithMetaData()
            if (!token.isNullOrBlank()) generated = token
        }

        kotlin.run {
            val token = generateTokenWithDatabase()
            if (!token.isNullOrBlank()) generated = token
        }

        synchronized(this) {
            // Stores the result only if the token is still blank, so a token set meanwhile through
            // getApiAccessToken(authData) is kept. If both sources came back blank, nothing is
            // stored and the next read retries.
            if (mApiAccessToken.isBlank() && generated.isNotBlank()) mApiAccessToken = generated
        }
    }

    private suspend fun generateTokenWithDatabase(): String {
        return try {
            val settingObservable = mPulsateRoomManager.getPulsateSettings()
            // Suspends until the Rx source delivers the settings. An error from it is thrown here
            // and caught below, giving "".
            val pulsateSettingsEntity = settingObservable.await()

            val appId = pulsateSettingsEntity.appId
            val apiKey = pulsateSettingsEntity.apiKey

            if (appId.isNullOrBlank() || apiKey.isNullOrBlank()) {
                ""
            } else {
                createApiAccessTokenWith(appId, apiKey)
            }
        } catch (e: Exception) {
            // Any failure, including a missing settings row, is reported through caughtException
            // and turned into an empty token rather than propagated.
            PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
            ""
        }
    }

    /**
     * Reads the "PulsateAppId" and "PulsateAppKey" entries from the application's manifest
     * meta-data.
     */
    private fun generateTokenWithMetaData(): String {
        return try {
            val appInfo: ApplicationInfo =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // Android 13 and later use the ApplicationInfoFlags overload; older versions
                    // take the plain int flag.
                    val flags = PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong())
                    mApplication.packageManager.getApplicationInfo(mApplication.packageName, flags)
                } else {
                    mApplication.packageManager.getApplicationInfo(
                        mApplication.packageName,
                        PackageManager.GET_META_DATA
                    )
                }

            // metaData is null when the manifest declares no meta-data. The resulting
            // NullPointerException is caught below and yields "".
            val appId = appInfo.metaData.getString("PulsateAppId")
            val apiKey = appInfo.metaData.getString("PulsateAppKey")

            if (appId == null || appId.isNullOrBlank() || apiKey == null || apiKey.isNullOrBlank()) ""
            else createApiAccessTokenWith(appId, apiKey)
        } catch (e: Exception) {
            PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
            ""
        }
    }

    // region actions
    private fun getInAppEvents(callToActionAttrs: PulsateCardCallToActionAttrs): List<String> {
        // Keeps only each event's value, in the original order.
        return callToActionAttrs.inAppEvents.map {
            it.value
        }
    }

    /**
     * Values of clickDestination other than the three PulsateCardDestination codes match no branch
     * and do nothing. Every branch passes "0" as the code.
     */
    private fun handleCardClick(cardItem: PulsateFeedItemCard, clickDestination: Int) {

        val frontCallToActionAttrs = cardItem.frontCallToActionAttrs
        when (clickDestination) {
            PulsateCardDestination.VIEW_MORE -> {
                // If the card has no front call-to-action attributes, a VIEW_MORE click is
                // silently ignored.
                frontCallToActionAttrs?.let {
                    // Send to the control gate
                    handleCallToAction(
                        CTAOrigin.CUSTOM_CARD, cardItem.campaignGuid, "0",
                        destination = it.destination,
                        destinationType = it.destinationType,
                        inAppEvents = getInAppEvents(it)
                    )
                }
            }

            PulsateCardDestination.REPLY -> {
                handleCallToAction(
                    CTAOrigin.CUSTOM_CARD, cardItem.campaignGuid, "0",
                    destination = "card_thread",
                    destinationType = "card_thread",
                    inAppEvents = arrayListOf()
                )
            }

            PulsateCardDestination.CARD -> {
                handleCallToAction(
                    CTAOrigin.CUSTOM_CARD, cardItem.campaignGuid, "0",
                    destination = "card",
                    destinationType = "card",
                    inAppEvents = arrayListOf()
                )
            }
        }
    }

    /**
     * Handles a call to action by building its intent and passing it to [PulsateCallToActionActivity].
     *
     * @param ctaOrigin where the call to action comes from
     * @param campaignGuid String representing the campaign's id
     * @param code String representing the destination's code
     * @param destination String representing the destination
     * @param destinationType String representing the destination type
     * @param inAppEvents List of Strings with the in-app events to trigger
     */
     fun handleCallToAction(
        ctaOrigin: CTAOrigin, campaignGuid: String, code: String, destination: String,
        destinationType: String, inAppEvents: List<String>
    ) {
        // Send to the control gate
         PulsateCallToActionActivity.handleCTAClick(
             null,
             mApplication,
             PulsateCallToActionActivity.getIntent(
                 ctaOrigin,
                 campaignGuid,
                 code,
                 destination,
                 destinationType,
                 inAppEvents
             )
         )
    }

    /**
     * Feed items that are neither cards nor talks are ignored. For talks, clickDestination is not
     * used.
     */
    fun handleFeedClick(item: PulsateFeedItem, clickDestination: Int) {
        if (item is PulsateFeedItemCard) {
            handleCardClick(item, clickDestination)
        } else if (item is PulsateFeedItemTalk) {
            // For a talk, its guid is passed as the campaign guid.
            handleCallToAction(CTAOrigin.CUSTOM_CARD, item.guid, "0",
                destination = "thread",
                destinationType = "thread",
                inAppEvents = arrayListOf())
        }
    }

    /**
     * Integer codes that handleCardClick switches on to pick the destination.
     */
    object PulsateCardDestination {
        const val VIEW_MORE: Int = 0
        const val REPLY: Int = 1
        const val CARD: Int = 2
    }

    companion object {

        const val TAG = "PulsateUtils"

        /**
         * Splits on single spaces only. Consecutive spaces give empty parts that are skipped, and
         * case is kept: "Ana  lee" gives "Al".
         */
        fun getInitials(fullname: String): String {
            //prevent all crash
            if (fullname.isEmpty()) return ""

            val names = fullname.split(" ").toTypedArray()
            val stringBuilder = StringBuilder()

            for (name in names) {
                // initial only for non empty name
                if (name.length > 0) stringBuilder.append(name[0])
            }

            return stringBuilder.toString()
        }

        /**
         * Always formats in UTC regardless of the device zone, e.g. 0 gives "01/01/1970
         * 00:00:00.000".
         */
        fun getDate(milliSeconds: Long): String {

            // Create a DateFormatter object for displaying date in specified format.
            val formatter: DateFormat = SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS", Locale.getDefault())
            formatter.timeZone = TimeZone.getTimeZone("UTC")

            // Create a calendar object that will convert the date and time value in milliseconds to date.
            val calendar: Calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))

            calendar.timeInMillis = milliSeconds
            return formatter.format(calendar.time)
        }

        /**
         * Returns whole minutes until the next local 12:00:00. Milliseconds are not cleared and
         * toMinutes truncates. At 15:30 noon has passed, so the target moves to tomorrow's noon,
         * giving 20h30m = 1230 minutes.
         */
        fun getJobInitialDelay(): Long {
            val current = Calendar.getInstance()
            val noon = Calendar.getInstance()

            // set 12 noon
            noon[Calendar.HOUR_OF_DAY] = 12
            noon[Calendar.MINUTE] = 0
            noon[Calendar.SECOND] = 0

            // Check if we are after 12 noon, if so then let's adjust so the time is
            // set ahead to the next day at 12 noon.
            if (noon.before(current)) {
                noon.add(Calendar.HOUR_OF_DAY, 24)
            }

            // getting diff between 12 noon tomorrow and now
            val diff = noon.timeInMillis - current.timeInMillis

            return TimeUnit.MILLISECONDS.toMinutes(diff)
        }

        /**
         * On failure it reports the exception, initializes WorkManager through
         * Pulsate.initializeWorkManager and retries once. It returns null if that also fails,
         * including when context is null.
         */
        fun getWorkManager(context: Context?): WorkManager? {
            return try {
                WorkManager.getInstance(context!!)
            } catch (e: Exception) {
                PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
                try {
                    Pulsate.initializeWorkManager(context!!)
                    WorkManager.getInstance(context)
                } catch (e: Exception) {
                    PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
                    null
                }
            }
        }

        /**
         * On Android P and later each call returns a fresh random UUID. Below P the value is
         * derived from device identifiers, so repeated calls on the same device give the same
         * string.
         */
        fun createGUID(): String {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return UUID.randomUUID().toString()
            } else {
                return createOldGUID().toString()
            }
        }

        /*
        Builds a GUID from the device's identifiers, used below Android P
         */
        private fun createOldGUID(): UUID {
            // The three hash codes are added as Ints, so the sum can wrap around before it is
            // widened to Long.
            val mostSigBits = (PulsateDeviceUtils.getAppName().hashCode() + PulsateDeviceUtils.serial.hashCode() +
                PulsateDeviceUtils.androidID.hashCode()).toLong()
            val leastSigBits = PulsateDeviceUtils.serial.hashCode().toLong()
                .shl(32) or PulsateDeviceUtils.androidID.hashCode().toLong()
            return UUID(mostSigBits, leastSigBits)
        }

        /**
         * Hashes a fixed id-plus-key string with SHA-256 into lowercase hex, then Base64-encodes
         * the hex text.
         */
        fun getDatabaseSecret(): String {
            // String to be scrambled
            // SHA hashing scrambler
            val hexString = StringBuilder()

            try {
                val digest = MessageDigest.getInstance("SHA-256")

                val apiData = String.format("%s%s", "YOUR_DATABASE_SECRET_ID", "YOUR_DATABASE_SECRET_KEY")
                digest.update(apiData.toByteArray())

                val hash = digest.digest()
                // Adding 0x100 forces three hex digits and substring(1) drops the leading 1,
                // giving zero-padded pairs: byte 0x0a becomes "10a" then "0a", and byte -1 becomes
                // "1ff" then "ff".
                for (b in hash) hexString.append(Integer.toString((b.toInt() and 0xff) + 0x100, 16).substring(1))
            } catch (e: NoSuchAlgorithmException) {
                PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
                throw IllegalArgumentException("NoSuchAlgorithmExceptions", e.cause);
            } catch (npe: NullPointerException) {
                PulsateProvider.getDI().pulsateNewRelicManager().caughtException(npe)
                throw IllegalStateException("getDatabaseSecretBuilder failed");
            }

            val finalString = hexString.toString().toByteArray(StandardCharsets.UTF_8)
            // The 64 hex characters encode to 88 Base64 characters. With Base64.DEFAULT, Android's
            // encoder inserts a line break after the 76th character and appends a trailing
            // newline.
            return Base64.encodeToString(finalString, Base64.DEFAULT)
        }

        /**
         * Returns 64 lowercase hex characters: the SHA-256 of appId immediately followed by
         * appKey, encoded as UTF-8. The same pair always gives the same token.
         */
        @Throws(NoSuchAlgorithmException::class)
        fun createApiAccessTokenWith(appId: String, appKey: String): String {
            val hexString = StringBuilder()

            val digest = MessageDigest.getInstance("SHA-256")

            val apiData = String.format("%s%s", appId, appKey)
            digest.update(apiData.toByteArray())

            val hash = digest.digest()
            for (b in hash) hexString.append(Integer.toString((b.toInt() and 0xff) + 0x100, 16).substring(1))

            return hexString.toString()
        }

        /**
         * Returns the Gson held by PulsateProvider's DI instead of constructing one here.
         */
        fun getGson(): Gson {
            return PulsateProvider.getDI().gson()
        }

        /**
         * Schedules a 24-hour periodic job that needs a connected network and first runs after
         * backoff minutes. Passing getJobInitialDelay() as backoff makes the first run fall at the
         * next noon.
         */
        fun enqueueUniquePeriodicWork(
            workerClass: Class<out ListenableWorker>,
            context: Context,
            uniqueWorkName: String,
            backoff: Long
        ) {
            // Requires a connected network, nothing else
            val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            val builder = PeriodicWorkRequest.Builder(workerClass, 24, TimeUnit.HOURS)

            // Initial delay in minutes
            builder.setInitialDelay(backoff, TimeUnit.MINUTES)
            // Throws IllegalArgumentException when the delay in milliseconds, added to the current
            // time, would exceed Long.MAX_VALUE.
            require(Long.MAX_VALUE - System.currentTimeMillis() > TimeUnit.MINUTES.toMillis(backoff)) {
                "The given initial delay is too large and will cause an overflow!"
            }
            builder.setConstraints(constraints)
            builder.addTag(uniqueWorkName)
            val worker = builder.build()

            // If no WorkManager can be obtained, nothing is scheduled and no error reaches the
            // caller.
            getWorkManager(context)?.let {
                // KEEP leaves any existing work with this name in place and drops the new request,
                // so repeated calls do not reset the schedule.
                it.enqueueUniquePeriodicWork(uniqueWorkName, ExistingPeriodicWorkPolicy.KEEP, worker)
            }
        }
    }
}
