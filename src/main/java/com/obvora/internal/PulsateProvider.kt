/*
 * Uses a ContentProvider as a startup hook: Android creates it while the application starts, and
 * its onCreate builds the Dagger component and runs Pulsate's startup work. The component lives in
 * a volatile companion field that the rest of the SDK reads through getDI. createPulsate guards
 * creation with a lock so only one component is built. The query, insert, update, delete and
 * getType methods serve no data.
 */
package com.obvora.internal

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.net.Uri
import com.obvora.internal.dagger.component.DaggerPulsateDaggerComponent
import com.obvora.internal.dagger.component.PulsateDaggerComponent
import com.obvora.internal.dagger.module.PulsateAppContextModule
import com.obvora.internal.dagger.module.PulsateDataManagerModule
import com.obvora.internal.features.analytics.dagger.PulsateAnalyticsModule
import com.obvora.internal.features.newrelic.dagger.PulsateNewRelicModule
import timber.log.Timber

class PulsateProvider: ContentProvider() {

    init {
        // Each provider instance plants a Timber DebugTree, so logE and other Timber calls are
        // written to Logcat.
        Timber.plant(Timber.DebugTree())
    }

    override fun attachInfo(context: Context, providerInfo: ProviderInfo) {
        // The library's default authority means the host app did not supply its own applicationId
        if ("com.obvora.pulsate" == providerInfo.authority) {
            throw IllegalStateException("Incorrect provider authority in manifest. Most likely due to a " + "missing applicationId variable in application's build.gradle.")
        }
        super.attachInfo(context, providerInfo)
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return 0
    }

    override fun onCreate(): Boolean {
        // The provider's context is cast to Application because createPulsate needs it for the app
        // context module.
        createPulsate(context as Application)

        return false
    }

    companion object {
        @Volatile
        private var instance: PulsateDaggerComponent? = null

        @JvmStatic
        fun getDI(application: Application? = null): PulsateDaggerComponent {
            // This is a lock-free fast path once the component exists; @Volatile makes a component
            // stored by another thread visible here.
            if (instance != null) {
                return PulsateProvider.instance!!
            } else {
                // With a null application nothing can be created, so callers that pass none depend
                // on the component having been built already.
                application?.let {
                    createPulsate(it)
                }
                return PulsateProvider.instance!!
            }
        }

        fun logE(message: String? = null, e: Throwable?) {
            Timber.e(e, message)
        }

        fun createPulsate(application: Application) {
            synchronized(this) {
                // Checking for null inside the lock means repeated calls from onCreate, the boot
                // receiver and getDI build only one component.
                if (instance == null) {
                    val component = DaggerPulsateDaggerComponent.builder()
                        .pulsateAppContextModule(PulsateAppContextModule(application))
                        .pulsateDataManagerModule(PulsateDataManagerModule())
                        .pulsateAnalyticsModule(PulsateAnalyticsModule())
                        .pulsateNewRelicModule(PulsateNewRelicModule())
                        .build()
                    // The component is stored before initWithDefaults runs, because that startup
                    // code calls getDI and would otherwise find no instance.
                    instance = component
                    component.pulsate().initWithDefaults()
                }
            }
        }
    }
}
