/*
 * Builds the geofence debug screen in code: an action row with a search field and Search, Share
 * and Delete buttons, then a tab strip and a two-page pager. The buttons don't act on data
 * themselves; they forward to the activity-scoped view model, which the fragments obtain as the
 * same instance. The view model's map-visibility value shows or hides the action row, so the row
 * appears only while the map isn't reported visible.
 */
package com.obvora.internal.features.debug.ui.location.geofence

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.obvora.internal.features.debug.ui.location.geofence.logs.PulsateDebugGeofenceLogListFragment
import com.obvora.internal.features.debug.ui.location.geofence.map.PulsateDebugMapFragment

// Geofence debug screen: a map tab and a log tab, with search, share and delete actions that the
// log tab receives through the shared view model.
class PulsateDebugGeofenceActivity : AppCompatActivity() {

    /**
     * Scoped to the activity, so the map fragment's activityViewModels lookup returns this same
     * instance.
     */
    private val mViewModel: PulsateDebugGeofenceViewModel by viewModels()
    /**
     * Read by the static search handler; cleared in onDestroy, after which the handler falls back
     * to empty text.
     */
    private var mSearchText: EditText? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val searchText = EditText(this).apply { hint = "Search logs" }
        mSearchText = searchText
        val actions = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            // Zero width with weight 1 lets the field take whatever width the three buttons leave.
            addView(searchText, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(Button(this@PulsateDebugGeofenceActivity).apply {
                text = "Search"
                setOnClickListener { onSearchButtonClick(this@PulsateDebugGeofenceActivity, it) }
            })
            addView(Button(this@PulsateDebugGeofenceActivity).apply {
                text = "Share"
                setOnClickListener { mViewModel.onShareClick() }
            })
            addView(Button(this@PulsateDebugGeofenceActivity).apply {
                text = "Delete"
                setOnClickListener { mViewModel.onDeleteClick() }
            })
        }
        val tabLayout = TabLayout(this)
        val viewPager = ViewPager2(this).apply {
            id = View.generateViewId()
            adapter = object : FragmentStateAdapter(this@PulsateDebugGeofenceActivity) {
                // Two fixed pages: position 0 is the map and any other position is the log list;
                // setTabText must follow the same order.
                override fun getItemCount(): Int = 2

                override fun createFragment(position: Int): Fragment =
                    if (position == 0) PulsateDebugMapFragment.newInstance() else PulsateDebugGeofenceLogListFragment.newInstance()
            }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(actions)
            addView(tabLayout)
            addView(viewPager, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        })
        // attach links tabs and pages, so a swipe selects the tab and a tab tap turns the page.
        TabLayoutMediator(tabLayout, viewPager) { tab, position -> setTabText(this, tab, position) }.attach()

        // The value starts as true, so the actions stay hidden until something reports the map as
        // not visible.
        mViewModel.mapVisibilityLiveData.observe(this) { visible ->
            actions.visibility = if (visible) View.GONE else View.VISIBLE
        }
    }

    override fun onDestroy() {
        mSearchText = null
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun onSearchButtonClick(activity: PulsateDebugGeofenceActivity, view: View) {
            // Sends an empty string when the field is gone or its text is null.
            activity.mViewModel.onSearchClick(activity.mSearchText?.text?.toString() ?: "")
        }

        @JvmStatic
        fun setTabText(activity: PulsateDebugGeofenceActivity, tab: TabLayout.Tab, position: Int) {
            tab.text = if (position == 0) "Map" else "Logs"
        }
    }
}
