/*
 * Shows a landing page for one navigation section. It looks up the section named by the MENU_GROUP
 * argument in NavigationManager, shows the section's description, and lists the section's child
 * items in a vertical RecyclerView. onCreateView inflates the layout and stores it in rootView,
 * and onActivityCreated then reads views from it.
 */
package app.listeners

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.LandingPageAdapter
import app.p2p.screens.BaseFragment
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.JSON.LocalizationLabel
import com.banking.bankinglibrary.model.JSON.navigation.item.Item
import com.banking.bankinglibrary.model.JSON.navigation.item.SectionItem
import com.banking.bankinglibrary.navigation.NavigationManager

class LandingPageFragment : BaseFragment() {
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // requireArguments throws when the fragment has no arguments.
        val menuGroup = requireArguments().getString("MENU_GROUP")
        // A missing MENU_GROUP, an unknown group, or an item that is not a SectionItem makes this
        // non-null cast throw.
        val item: SectionItem =
            (if (menuGroup != null) NavigationManager.getItem(menuGroup) else null) as SectionItem
        val menuDescription = rootView.findViewById<TextView>(R.id.landing_page_description)
        var description: String? = null
        val descriptionLabel: LocalizationLabel? = item.description
        if (descriptionLabel != null) {
            description = descriptionLabel.string
        }
        // A missing label and an empty string are handled the same way, by hiding the description
        // view. The view is left alone when the layout has no such view.
        if (description.isNullOrEmpty()) {
            if (menuDescription != null) {
                menuDescription.visibility = View.GONE
            }
        } else if (menuDescription != null) {
            menuDescription.text = description
        }
        // This relies on rootView, which is assigned in onCreateView and so is available by
        // onActivityCreated.
        val recyclerView = rootView.findViewById<View>(R.id.landing_page_recycler_view) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(activity)
        // The child items are looked up by the section's item IDs and copied into a new ArrayList
        // for the adapter.
        val items: List<Item> = NavigationManager.getItems(item.itemIds)
        recyclerView.adapter = LandingPageAdapter(ArrayList(items))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.landing_page_fragment, container, false)
            .also { rootView = it }
    }
}
