/*
 * Builds a Copy button above a scrolling TextView in code. Each onResume reloads the state from
 * createBaseState on an IO thread and writes it, or the error's toString, on the main thread.
 * onPause disposes that load, and onDestroyView drops the TextView reference. The button copies
 * whatever text is currently shown.
 */
package com.obvora.internal.features.debug.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.obvora.internal.features.debug.PulsateDebugLogger
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

// Test-mode page: shows the SDK's current state, with a button that copies it to the clipboard.
class PulsateTestModeFragment : Fragment() {

    private var mDisposable: Disposable? = null
    /**
     * Nullable so the view can be released in onDestroyView while the fragment lives on; readers
     * use ?. and do nothing once it is gone.
     */
    private var mStateText: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val stateText = TextView(context)
        mStateText = stateText
        val copyButton = Button(context).apply {
            text = "Copy"
            setOnClickListener { onCopyStateClick(this@PulsateTestModeFragment, it) }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(copyButton)
            addView(ScrollView(context).apply { addView(stateText) })
        }
    }

    override fun onResume() {
        super.onResume()
        // Disposes a previous load first, so repeated resumes never leave two subscriptions
        // writing to the view.
        mDisposable?.dispose()
        mDisposable = PulsateDebugLogger.createBaseState()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ state -> mStateText?.text = state }, { e -> mStateText?.text = e.toString() })
    }

    override fun onPause() {
        mDisposable?.dispose()
        super.onPause()
    }

    override fun onDestroyView() {
        mStateText = null
        super.onDestroyView()
    }

    private fun copyState() {
        // Returns quietly when the view is gone; otherwise copies the shown text, which may still
        // be empty or an error message.
        val state = mStateText?.text?.toString() ?: return
        val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("Pulsate State", state))
        Toast.makeText(context, "Data copied to Clipboard", Toast.LENGTH_SHORT).show()
    }

    companion object {
        fun newInstance() = PulsateTestModeFragment()

        /**
         * Static entry point that the click listener calls; it forwards to copyState on the given
         * fragment.
         */
        @JvmStatic
        fun onCopyStateClick(fragment: PulsateTestModeFragment, view: View) {
            fragment.copyState()
        }
    }
}
