/*
 * Builds the More screen once the activity exists: themes the toolbar, shows settings and logout
 * icons based on navigation items and session state, fills an optional horizontal quick-action
 * bar, groups navigation-list items into sections for a grid list, and shows note widgets in a
 * footer list. Section expanded flags are read from PreferenceStore right after the adapter is
 * created and written back in onStop. Keys are prefixed by login state, so pre-login and
 * post-login layouts keep separate states. onStop reads moreOptionsRecyclerAdapter, so it relies
 * on onActivityCreated having assigned it first.
 */
package app.listeners

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.MoreSectionAdapter
import app.adapters.NoteWidgetAdapter
import app.adapters.QuickActionAdapter
import app.p2p.screens.BaseFragment
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.JSON.navigation.MorePageNavigationSection
import com.banking.bankinglibrary.model.JSON.navigation.item.Item
import com.banking.bankinglibrary.model.JSON.navigation.item.PageItem
import com.banking.bankinglibrary.model.JSON.navigation.item.SectionItem
import com.banking.bankinglibrary.model.JSON.navigation.widget.NavigationListWidget
import com.banking.bankinglibrary.model.JSON.navigation.widget.QuickActionBarWidget
import com.banking.bankinglibrary.model.JSON.navigation.widget.Widget
import com.banking.bankinglibrary.model.JSON.navigation.widget.NoteWidget
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.utils.ColorConfig
import com.banking.bankinglibrary.utils.Utils
import app.common.PreferenceStore
import session.SessionManager
import theme.ThemeColors
import widgets.WidgetRegistry

class MoreOptionsFragment : BaseFragment() {

    /**
     * Assigned in onActivityCreated and read again in onStop to save the sections' expanded flags.
     */
    lateinit var moreOptionsRecyclerAdapter: MoreSectionAdapter

    companion object {
        private val ZERO_VALUE = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is kept in the inherited rootView so onActivityCreated can look up its
        // children; attachToRoot is false because the fragment manager adds the view to the
        // container itself.
        rootView = inflater.inflate(R.layout.more_option_fragment_ui_refresh, container, false)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val morePageToolbar: Toolbar = rootView.findViewById(R.id.more_options_toolbar)!!
        morePageToolbar.setBackgroundColor(ThemeColors.backgroundColor())
        val toolbarTitle = rootView.findViewById<TextView>(R.id.toolbar_title)!!
        toolbarTitle.setTextColor(ThemeColors.textColor())
        toolbarTitle.text = Utils.getStringResource(R.string.more_screen_title)
        toolbarTitle.setContentDescription(Utils.getStringResource(R.string.more_screen_title))
        // requireArguments throws if the fragment has no arguments bundle. When the flag is true
        // the screen is a bottom-navigation tab and gets no back arrow; otherwise a tinted
        // navigation icon triggers the activity's back press.
        if (requireArguments()
                .getBoolean("IS_BOTTOM_NAVIGATION_MENU_ITEM", false)) {
            morePageToolbar.setNavigationIcon(null)
        } else {
            morePageToolbar.setNavigationIcon(ColorConfig.tint(ThemeColors.textColor()))
            morePageToolbar.setNavigationOnClickListener { activity!!.onBackPressed() }
        }
        val settingsPageUUID = "Settings"
        val settingsIcon = rootView.findViewById<ImageView>(R.id.settings_icon)!!
        // The icon is shown if either item exists, and "MySettings.Page" wins when both do. For
        // example, with only "Settings" present, that item supplies the icon, label and click
        // action.
        if (NavigationManager.findItem(settingsPageUUID) == null && NavigationManager.findItem("MySettings.Page") == null) {
            settingsIcon.visibility = View.GONE
        } else {
            settingsIcon.visibility = View.VISIBLE
            settingsIcon.setColorFilter(ThemeColors.textColor())
            var settingsMenuItem = NavigationManager.findItem(settingsPageUUID)
            if (NavigationManager.findItem("MySettings.Page") != null) {
                settingsMenuItem = NavigationManager.findItem("MySettings.Page")
            }
            settingsMenuItem?.loadIcon(settingsIcon)
            settingsIcon.contentDescription = settingsMenuItem?.fetchLabel()
            // A click dispatches the chosen item with both arguments null.
            settingsIcon.setOnClickListener { settingsMenuItem?.dispatch(null, null) }
        }
        val logoutIcon = rootView.findViewById<ImageView>(R.id.logout_icon)!!
        // The logout icon appears only for a logged-in session. Its clicks go to a
        // ViewClickDispatcher built with this fragment.
        if (SessionManager.current().isLoggedIn) {
            logoutIcon.visibility = View.VISIBLE
            logoutIcon.contentDescription = Utils.getStringResource(R.string.logout_keyword)
            logoutIcon.setColorFilter(ThemeColors.textColor())
            logoutIcon.setOnClickListener(ViewClickDispatcher(this, 3))
        } else {
            logoutIcon.visibility = View.GONE
        }
        // The bar is made visible only when the widget is registered and findItems returns at
        // least one item. Otherwise the layout keeps its inflated visibility.
        var quickActionBarWidget = WidgetRegistry.findWidget(Widget.Type.QUICK_ACTION_BAR) as QuickActionBarWidget?
        if (quickActionBarWidget != null) {
            val items = NavigationManager.findItems(quickActionBarWidget.itemIds)
            if (items.isNotEmpty()) {
                val quickActionBarRecyclerView: RecyclerView = rootView.findViewById(R.id.quick_action_bar_recycler_view)!!
                quickActionBarRecyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
                val quickActionAdapter = QuickActionAdapter(items)
                quickActionBarRecyclerView.adapter = quickActionAdapter
                val linearLayout: LinearLayout = rootView.findViewById(R.id.quick_action_bar_horizontal_linear_layout)!!
                linearLayout.setBackgroundColor(ThemeColors.backgroundColor())
                linearLayout.visibility = View.VISIBLE
            }
        }

        // Initialize the navigation items
        val navigationSections = ArrayList<MorePageNavigationSection?>()
        val navigationListWidget = WidgetRegistry.findWidget(Widget.Type.NAVIGATION_LIST) as NavigationListWidget?
        if (navigationListWidget != null) {
            var items = NavigationManager.findItems(navigationListWidget.itemIds)
            var inactiveItems: ArrayList<Item?> = ArrayList()
            // Consecutive non-group items are collected into an untitled section with no icon.
            // When a MENU_GROUP item arrives, that pending run is added first so order is kept,
            // and then the group becomes its own titled section holding its child items. For
            // example, items [A, B, G1, C] give three sections: "" with A and B, then G1's label
            // with G1's children, then "" with C.
            for (item in items) {
                if (item?.type == Item.Type.MENU_GROUP) {
                    if (inactiveItems.size > ZERO_VALUE) {
                        navigationSections.add(MorePageNavigationSection("", null, inactiveItems))
                    }
                    // A fresh list is started rather than clearing the old one, because the old
                    // list now belongs to the section just added.
                    inactiveItems = ArrayList()
                    val sectionTitle = item.fetchLabel()
                    val sectionIconUrl = item.iconUrl
                    // MENU_GROUP items are treated as SectionItem, whose itemIds are resolved into
                    // the section's children.
                    val sectionItems = NavigationManager.findItems((item as SectionItem?)!!.itemIds)
                    navigationSections.add(MorePageNavigationSection(sectionTitle, sectionIconUrl, sectionItems))
                } else {
                    inactiveItems.add(item)
                }
            }
            // Adds any items that follow the last group, or all items if there was no group.
            if (inactiveItems.size > ZERO_VALUE) {
                navigationSections.add(MorePageNavigationSection("", null, inactiveItems))
            }
        }

        val layoutManager: GridLayoutManager

        val moreRecyclerView: RecyclerView = rootView.findViewById(R.id.more_recycler_view)!!
        // The adapter must exist before restoring states, because the expanded array belongs to
        // its expansionState and its length comes from the adapter.
        moreOptionsRecyclerAdapter = MoreSectionAdapter(navigationSections)

        // Initialize section expansion states
        val expanded = moreOptionsRecyclerAdapter.expansionState.expanded
        for (index in expanded.indices) {
            // The default is true, so a section with no stored value starts expanded. Keys use the
            // section index, for example post_login_section_header_0.
            expanded[index] = if (SessionManager.current().isLoggedIn) PreferenceStore.getBoolean("post_login_section_header_$index", true) else PreferenceStore.getBoolean("pre_login_section_header_$index", true)
        }
        layoutManager = GridLayoutManager(activity, Config.gridLayoutSpanCount)
        // The column count comes from Config.gridLayoutSpanCount, and per-row spans come from
        // NavigationSpanSizeLookup built on the same adapter.
        layoutManager.spanSizeLookup = NavigationSpanSizeLookup(moreOptionsRecyclerAdapter)
        moreRecyclerView.layoutManager = layoutManager
        moreRecyclerView.adapter = moreOptionsRecyclerAdapter

        // Setup note widget
        val widgets: MutableList<Widget?> = ArrayList()
        // Widgets are taken from the "More" page item; null entries are skipped and only those
        // whose type equals NOTE's value are kept.
        val pageWidgets = NavigationManager.getWidgets(NavigationManager.findItem("More") as PageItem?)
        if (pageWidgets != null) {
            for (item in pageWidgets) {
                if (item != null) {
                    if (item.type == Widget.Type.NOTE.value) {
                        widgets.add(item)
                    }
                }
            }
        }
        // The footer list is shown only when a note widget was found. filterIsInstance drops any
        // widget of that type that is not a NoteWidget object.
        if (widgets.isNotEmpty()) {
            val notesRecyclerView: RecyclerView = rootView.findViewById(R.id.more_footer_recycler_view)!!
            notesRecyclerView.visibility = View.VISIBLE
            val noteWidgetAdapter = NoteWidgetAdapter(ArrayList(widgets.filterIsInstance<NoteWidget>()))
            notesRecyclerView.adapter = noteWidgetAdapter
            notesRecyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        }
    }

    /** Asks before logging out; yes ends the session and returns to the login screen. */
    fun showLogoutAlert() {
        // No dialog is shown when the fragment is not attached to a context. Cancel has a null
        // listener, so it only dismisses the dialog.
        val context = context ?: return
        android.app.AlertDialog.Builder(context)
            .setTitle(R.string.logout_keyword)
            .setMessage(R.string.mcw_ok_to_logout_message)
            .setPositiveButton(R.string.logout_keyword) { _, _ -> logoutToLogin(false, false) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    override fun onStop() {
        super.onStop()
        // Persist section expansion states
        val expanded = moreOptionsRecyclerAdapter.expansionState.expanded
        for (index in expanded.indices) {
            // The prefix is chosen by the login state at stop time. If the session logged in or
            // out while the screen was open, the states are saved under the new prefix.
            if (SessionManager.current().isLoggedIn)
                PreferenceStore.putBoolean("post_login_section_header_" + index,
                        expanded[index])
            else
                PreferenceStore.putBoolean("pre_login_section_header_" + index,
                        expanded[index])
        }
    }
}
