/*
 * Shows the beacon logs held by the data manager in a list under three filter buttons, and
 * pull-to-refresh reloads the current filter. Each button, a swipe and onResume all go through
 * loadLogs. It records the chosen filter, runs the query on the IO scheduler and hands the result
 * to the inner adapter on the main thread. The composite disposable holds at most the one running
 * query, because loadLogs clears it before adding and onPause clears it so no result reaches a
 * paused screen. Tapping a row copies that log's text to the clipboard.
 */
package com.obvora.internal.features.debug.ui.location.beacon.logs

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.room.logs.models.PulsateBeaconLogDBO
import com.obvora.internal.features.debug.PulsateDebugUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

// Lists the stored beacon event logs, filtered to all, successful or failed ones; tapping a log
// copies it to the clipboard.
class PulsateDebugBeaconLogListFragment : Fragment() {

    companion object {
        /**
         * Passed as search text for the Success filter, while the Error filter passes
         * BEACON_EVENT_FAIL as a status to match.
         */
        private const val SUCCESS = "SUCCESS"
        private const val BEACON_EVENT_FAIL = "BEACON EVENT FAIL"

        /**
         * Filter codes kept in mLogType; loadLogs handles ALL_LOGS and any unknown code the same
         * way, through its else branch.
         */
        private const val ALL_LOGS = 0
        private const val SUCCESS_LOGS = 1
        private const val ERROR_LOGS = 2

        fun newInstance() = PulsateDebugBeaconLogListFragment()

        /**
         * Static entry points for the three buttons; each only forwards its filter code to
         * loadLogs on the given fragment.
         */
        @JvmStatic
        fun onAllLogsClick(fragment: PulsateDebugBeaconLogListFragment, view: View) {
            fragment.loadLogs(ALL_LOGS)
        }

        @JvmStatic
        fun onSuccessLogsClick(fragment: PulsateDebugBeaconLogListFragment, view: View) {
            fragment.loadLogs(SUCCESS_LOGS)
        }

        @JvmStatic
        fun onErrorLogsClick(fragment: PulsateDebugBeaconLogListFragment, view: View) {
            fragment.loadLogs(ERROR_LOGS)
        }
    }

    private val mCompositeDisposable = CompositeDisposable()
    private val mAdapter = LogAdapter()
    /**
     * Set in onCreateView and nulled in onDestroyView, so callbacks reach it through ?. and skip
     * the spinner when no view exists.
     */
    private var mSwipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * Last chosen filter, so a swipe or a return to the screen reloads the same subset; for
     * example, after tapping Error, onResume queries failed events again.
     */
    private var mLogType = ALL_LOGS

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val buttons = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            addView(Button(context).apply {
                text = "All"
                setOnClickListener { onAllLogsClick(this@PulsateDebugBeaconLogListFragment, it) }
            })
            addView(Button(context).apply {
                text = "Success"
                setOnClickListener { onSuccessLogsClick(this@PulsateDebugBeaconLogListFragment, it) }
            })
            addView(Button(context).apply {
                text = "Error"
                setOnClickListener { onErrorLogsClick(this@PulsateDebugBeaconLogListFragment, it) }
            })
        }
        val recyclerView = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }
        val swipeRefreshLayout = SwipeRefreshLayout(context).apply {
            addView(recyclerView)
            // Reloads with the remembered filter rather than resetting to all logs.
            setOnRefreshListener { loadLogs(mLogType) }
        }
        mSwipeRefreshLayout = swipeRefreshLayout
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(buttons)
            // Full height so the list takes all the space below the button row.
            addView(
                swipeRefreshLayout,
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on each resume, because onPause dropped any unfinished query.
        loadLogs(mLogType)
    }

    override fun onPause() {
        super.onPause()
        mCompositeDisposable.clear()
    }

    override fun onDestroyView() {
        mSwipeRefreshLayout = null
        super.onDestroyView()
    }

    private fun loadLogs(logType: Int) {
        // Stored before the query so the filter sticks even when the load fails.
        mLogType = logType
        val dataManager = PulsateProvider.getDI().dataManager()
        val logs: Single<List<PulsateBeaconLogDBO>> = when (logType) {
            SUCCESS_LOGS -> dataManager.getPulsateBeaconLogsWithSearch(SUCCESS)
            ERROR_LOGS -> dataManager.getPulsateBeaconLogWithStatus(BEACON_EVENT_FAIL)
            else -> dataManager.getAllPulsateBeaconLogs()
        }
        // Disposes the previous query, so a slower earlier load can't overwrite the list for the
        // newly chosen filter.
        mCompositeDisposable.clear()
        mCompositeDisposable.add(
            logs.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Both outcomes stop the refresh spinner. Only the swipe gesture turns it on,
                    // so for loads started by a button or onResume this has no effect.
                    mSwipeRefreshLayout?.isRefreshing = false
                    mAdapter.setLogs(it)
                }, {
                    // On failure the adapter keeps its previous list and the error is only logged.
                    mSwipeRefreshLayout?.isRefreshing = false
                    PulsateProvider.logE(e = it)
                })
        )
    }

    private fun onCopyBeaconLogClick(log: PulsateBeaconLogDBO) {
        // requireActivity throws if the fragment is no longer attached to an activity.
        val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("PulsateBeaconLog Data", log.toString()))
        Toast.makeText(context, "Data copied to Clipboard", Toast.LENGTH_SHORT).show()
    }

    /**
     * Inner so that a row's click can call the fragment's copy method directly.
     */
    private inner class LogAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var mLogs: List<PulsateBeaconLogDBO> = emptyList()

        @SuppressLint("NotifyDataSetChanged")
        fun setLogs(logs: List<PulsateBeaconLogDBO>) {
            mLogs = logs
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val text = TextView(parent.context).apply {
                // Padding here is in raw pixels, which is what setPadding takes.
                setPadding(16, 16, 16, 16)
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            // ViewHolder is abstract, so an empty anonymous subclass wraps the TextView.
            return object : RecyclerView.ViewHolder(text) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Row text has three lines: readable time, event and status; then beacon UUID, major
            // and minor; then the status message.
            val log = mLogs[position]
            (holder.itemView as TextView).text =
                "${PulsateDebugUtils.getReadableTime(log.beaconEventTime)} ${log.beaconEvent} ${log.beaconEventStatus}\n" +
                        "${log.beaconUuid} ${log.beaconMajor} ${log.beaconMinor}\n${log.beaconEventStatusMessage}"
            // Set on each bind so a recycled row copies the log it now shows, not the one it held
            // before.
            holder.itemView.setOnClickListener { onCopyBeaconLogClick(log) }
        }

        override fun getItemCount(): Int = mLogs.size
    }
}
