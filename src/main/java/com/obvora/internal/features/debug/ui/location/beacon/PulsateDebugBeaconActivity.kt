/*
 * Builds a tab strip over a two-page ViewPager2 in code: position 0 is BeaconListFragment, any
 * other position is the beacon log list, and TabLayoutMediator labels the tabs through setTabText.
 * BeaconListFragment loads the stored beacons, turns each into an altbeacon Beacon for the list
 * adapter, and listens to the adapter's copy and trigger click subjects. All its subscriptions
 * live from onResume to onPause in one CompositeDisposable.
 */
package com.obvora.internal.features.debug.ui.location.beacon

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.obvora.internal.PulsateProvider
import com.obvora.internal.common.PulsateConstants
import com.obvora.internal.features.debug.ui.location.beacon.logs.PulsateDebugBeaconLogListFragment
import com.obvora.internal.features.debug.ui.location.beacon.map.PulsateDebugBeaconMapListAdapter
import com.obvora.internal.features.location.beacon.jobs.PulsateSendBeacon
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.altbeacon.beacon.Beacon

// Beacon debug screen: one tab lists the stored beacons (copy, trigger an enter event), the other
// the beacon event logs.
class PulsateDebugBeaconActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val tabLayout = TabLayout(this)
        val viewPager = ViewPager2(this).apply {
            // The pager needs an id so its saved state can be restored.
            id = View.generateViewId()
            adapter = object : FragmentStateAdapter(this@PulsateDebugBeaconActivity) {
                // The count of 2 must agree with createFragment and setTabText, which both treat
                // position 0 as beacons and every other position as logs.
                override fun getItemCount(): Int = 2

                override fun createFragment(position: Int): Fragment =
                    if (position == 0) BeaconListFragment() else PulsateDebugBeaconLogListFragment.newInstance()
            }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(tabLayout)
            addView(viewPager, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        })
        // Runs after the adapter is set, since TabLayoutMediator.attach throws when the pager has
        // no adapter.
        TabLayoutMediator(tabLayout, viewPager) { tab, position -> setTabText(this, tab, position) }.attach()
    }

    companion object {
        @JvmStatic
        fun setTabText(activity: PulsateDebugBeaconActivity, tab: TabLayout.Tab, position: Int) {
            tab.text = if (position == 0) "Beacons" else "Logs"
        }
    }

    class BeaconListFragment : Fragment() {
        /**
         * clear() in onPause, not dispose(), keeps this container reusable for the next onResume.
         */
        private val mCompositeDisposable = CompositeDisposable()
        /**
         * Kept for the fragment's whole life, so onCreateView can attach the same adapter again
         * after the view is recreated.
         */
        private val mAdapter = PulsateDebugBeaconMapListAdapter()

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            RecyclerView(inflater.context).apply {
                layoutManager = LinearLayoutManager(inflater.context)
                adapter = mAdapter
            }

        override fun onResume() {
            super.onResume()
            // Each resume reloads the list and subscribes to both click subjects again; onPause
            // clears all three, so subscriptions never pile up.
            mCompositeDisposable.add(
                PulsateProvider.getDI().dataManager().getBeaconList()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ beacons ->
                        mAdapter.setBeacons(beacons.map {
                            // Each stored beacon's uuid, major and minor become id1, id2 and id3.
                            Beacon.Builder().setId1(it.uuid).setId2(it.major).setId3(it.minor).build()
                        })
                    }, { PulsateProvider.logE(e = it) })
            )
            mCompositeDisposable.add(mAdapter.onCopyBeaconClickSubject.subscribe { onCopyBeaconClick(it) })
            mCompositeDisposable.add(mAdapter.onTriggerBeaconClickSubject.subscribe { onTriggerBeaconClick(it) })
        }

        override fun onPause() {
            super.onPause()
            mCompositeDisposable.clear()
        }

        private fun onCopyBeaconClick(beacon: Beacon) {
            val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The copied text is the three ids joined by single spaces.
            clipboard.setPrimaryClip(ClipData.newPlainText("PulsateBeacon Data", "${beacon.id1} ${beacon.id2} ${beacon.id3}"))
            Toast.makeText(context, "Data copied to Clipboard", Toast.LENGTH_SHORT).show()
        }

        private fun onTriggerBeaconClick(beacon: Beacon) {
            // Builds an enter event for the tapped beacon's ids, stamped with the current time and
            // the FORCE send method, and calls tryAgain(); the toast below appears as soon as that
            // call returns.
            PulsateSendBeacon(
                requireContext(),
                "",
                beacon.id1.toString(),
                beacon.id2.toString(),
                beacon.id3.toString(),
                "enter",
                System.currentTimeMillis(),
                PulsateConstants.SendDataMethod.FORCE
            ).tryAgain()
            Toast.makeText(context, "Beacon enter event sent", Toast.LENGTH_SHORT).show()
        }
    }
}
