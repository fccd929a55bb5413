/*
 * Shows a landing page for one navigation menu group. It reads MENU_GROUP from the intent, looks
 * up its SectionItem to set the title and passes the group on to a new LandingPageFragment. The
 * fragment is registered with the controller and then added into the layout's container.
 */
package com.banking.bankinglibrary.activities

import android.os.Bundle
import app.listeners.LandingPageFragment
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.model.JSON.navigation.item.SectionItem
import com.banking.bankinglibrary.navigation.NavigationManager

class LandingPageActivity : IFSActivityController() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A true flag means the screen was opened from the bottom navigation menu, and in that
        // case the back button is hidden.
        navigationPending = intent.getBooleanExtra(
            "IS_BOTTOM_NAVIGATION_MENU_ITEM",
            false
        )
        actionBarWrapper.setBackButtonVisible(!navigationPending)
        setToolbarMode(0)
        // The same id array drives layout setup, controller registration and the transaction
        // container, so they always refer to one view.
        val res_ids = intArrayOf(R.id.landing_page_fragment)
        setupContentLayout(R.layout.landing_page_activity_layout,
            false, res_ids);
        val transactionFragment = LandingPageFragment()
        val menuGroup = intent.getStringExtra(
            "MENU_GROUP"
        )
        // The intent must carry a MENU_GROUP that resolves to a SectionItem. Otherwise the cast on
        // the next line throws, either on null or on another item type.
        val tmp = menuGroup?.let { NavigationManager.findItem(menuGroup) }
        val section_item = tmp as SectionItem
        setScreenTitle(section_item.fetchLabel())
        val bundle = Bundle()
        bundle.putString(
            "MENU_GROUP",
            menuGroup
        )
        transactionFragment.arguments = bundle
        // The fragment is registered with the controller before it is added; commit is
        // asynchronous, so it attaches on a later frame.
        registerController(transactionFragment, res_ids[0])
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.add(res_ids[0],
            transactionFragment)
        fragmentTransaction.commit()
    }
}
