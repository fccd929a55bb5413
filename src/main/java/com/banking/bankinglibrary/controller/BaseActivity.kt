/*
 * Base for activities that choose their screen orientation from the device's screen-size class and
 * let the topmost fragment override that choice. The orientation is set in onCreate, recomputed
 * from the last fragment on every resume, and reset in onDestroy. A back-stack listener is added
 * on the first resume and removed on destroy. Subclasses may override getDefaultOrientation and
 * the empty onFragmentStackChanged hook.
 */
package com.banking.bankinglibrary.controller

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.banking.bankinglibrary.utils.Utils
import app.p2p.screens.BackStackListener

abstract class BaseActivity : AppCompatActivity() {
    open fun onFragmentStackChanged() {

    }

    private val backStackListener by lazy { BackStackListener(this) }
    private var listenerRegistered = false
    /**
     * Screens below the large size class are locked to sensor portrait, while large and larger
     * screens follow the user's rotation setting. The size is read from the application context
     * rather than from this activity.
     */
    open fun getDefaultOrientation(): Int {
        val screenSize = Utils.appContext.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        return if (screenSize < Configuration.SCREENLAYOUT_SIZE_LARGE) {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        } else {
            ActivityInfo.SCREEN_ORIENTATION_FULL_USER
        }
    }

    /**
     * Only the last non-null fragment counts, and only if it is a BaseBankingFragment. Its
     * getDefaultDialogId value is used unless that value is -1, in which case the default
     * orientation is used. With no fragments, nothing changes.
     */
    fun updateOrientation() {
        supportFragmentManager.fragments.let { list ->
            val f = list.filterNotNull().lastOrNull()
            (f as? BaseBankingFragment)?.run {
                requestedOrientation =
                        getDefaultDialogId().takeIf { dialogOrientation -> dialogOrientation != -1 }
                        ?: getDefaultOrientation()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val theOrientation = getDefaultOrientation()
        requestedOrientation = theOrientation.takeIf { it != -1 } ?: getDefaultOrientation()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Reset to default based on screen size.
        val screenSize = Utils.appContext.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        val theOrientation =
            if (screenSize < Configuration.SCREENLAYOUT_SIZE_LARGE) {
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            } else {
                ActivityInfo.SCREEN_ORIENTATION_FULL_USER
            }
        requestedOrientation =
                theOrientation.takeIf { it != -1 } ?: getDefaultOrientation()

        supportFragmentManager.removeOnBackStackChangedListener(backStackListener)
    }

    override fun onResume() {
        super.onResume()
        updateOrientation()
        // The flag stops repeated resumes from adding the same listener again. It is never
        // cleared.
        if (!listenerRegistered) {
            supportFragmentManager.addOnBackStackChangedListener(backStackListener)
            listenerRegistered = true
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
