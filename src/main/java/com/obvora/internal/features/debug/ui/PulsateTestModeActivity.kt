/*
 * Builds a scrolling TextView in code, loads the state from createBaseState on an IO thread and
 * shows either that text or the error's toString on the main thread. createPendingIntent lets
 * callers outside an activity open this screen.
 */
package com.obvora.internal.features.debug.ui

import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.obvora.internal.PulsateProvider
import com.obvora.internal.features.debug.PulsateDebugLogger
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

// Test-mode screen: shows the SDK's current state (settings, token, user, device).
class PulsateTestModeActivity : AppCompatActivity() {

    /**
     * Held so onDestroy can dispose a load still running, which stops it from writing to the view
     * afterwards.
     */
    private var mDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val text = TextView(this)
        setContentView(ScrollView(this).apply { addView(text) })
        mDisposable = PulsateDebugLogger.createBaseState()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ state -> text.text = state }, { e -> text.text = e.toString() })
    }

    override fun onDestroy() {
        mDisposable?.dispose()
        super.onDestroy()
    }

    companion object {
        fun createPendingIntent(): PendingIntent {
            val application = PulsateProvider.getDI().application()
            val intent = Intent(application, PulsateTestModeActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls, and
            // FLAG_IMMUTABLE keeps whoever fires it from changing the intent.
            return PendingIntent.getActivity(
                application, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }
    }
}
