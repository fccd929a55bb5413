/*
 * Hosts the notification-center fragment and shows at most one confirmation dialog at a time. The
 * dialogOpen flag is set when a dialog is shown, cleared when a DialogConfirmationEvent arrives on
 * the event bus, and saved in the instance state so a recreated activity keeps the guard. The bus
 * subscription exists only between onResume and onPause, and the fragment reaches this activity
 * through a weak MessagesListener reference set as it attaches.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.transfer.ui.DialogDefaults;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.MessagesFragment;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.Utils;

import java.lang.ref.WeakReference;

import messages.MessagesListener;

import session.SessionManager;

import com.squareup.otto.Subscribe;

import tracking.AnalyticsTracker;

public class MessagesActivity extends IFSActivityController implements MessagesListener {
    /**
     * True from the moment showConfirmationDialog opens a dialog until onDialogConfirmationEvent
     * clears it; guards against stacking dialogs.
     */
    public boolean dialogOpen;

    @Override
    public final void selectDefaultTab()
    {
        selectTab(2);
    }

    @Override
    public final StaticNavigationItem getNavigationItem() {
        // BMA mode in the session selects the BMA messages navigation item; otherwise the regular
        // messages item is used.
        if(SessionManager.getInstance().isBmaMode) {
            return StaticNavigationItem.BMA_MESSAGES;
        } else {
            return StaticNavigationItem.MESSAGES;
        }
    }
    @Override
    public final String getTitleLabel() {
        return super.getTitleLabel();
    }

    @Override
    public final void showConfirmationDialog(String title, String msg)
    {
        // A call made while the flag is still set is dropped, so repeated messages do not open a
        // second dialog.
        if(!dialogOpen)
        {
            dialogOpen = true;

            DialogConfirmationEvent event = new DialogConfirmationEvent();

            FragmentManager fragmentManager = getSupportFragmentManager();

            // The flag is cleared only by onDialogConfirmationEvent, which runs only while this
            // activity is registered on the bus between onResume and onPause.
            DialogFragment dialog = DialogDefaults.newInstance(title, Utils.getTabDrawable(R.drawable.icon_dialog_alert_holo_light), msg, event);

            dialog.show(fragmentManager, getClass().getName());
        }
    }

    @Override
    public final void onAttachFragment(Fragment fragment) {
        // The weak reference lets the fragment call back into this activity without keeping it
        // alive after it is destroyed.
        if (R.id.fragment_notification_center == fragment.getId()) {
            MessagesFragment mf = (MessagesFragment)fragment;
            mf.messagesListener = new WeakReference<MessagesListener>(this);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        navigationPending = getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM",false);
        //Disable the home button if activity is triggered from bottom nav bar.
        actionBarWrapper.setHomeButtonEnabled(!navigationPending);

        setSelectedNavigationItem(0);
        setupContentLayout(R.layout.messages_activity, false, new int[]{R.id.fragment_notification_center});
        dialogOpen = false;
        // Restoring after the default of false keeps the guard when the system recreates the
        // activity, for example after rotation with the dialog still showing.
        if (savedInstanceState!=null) {
            dialogOpen = savedInstanceState.getBoolean("LOCAL_DIALOG_OPEN");
        }
    }

    @Subscribe
    public void onDialogConfirmationEvent(DialogConfirmationEvent event)
    {
        dialogOpen = false;
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        Utils.getInstance().unregister(this);
        AnalyticsTracker.detach();
    }
    @Override
    public final void onResume()
    {
        super.onResume();
        Utils.getInstance().register(this);
        AnalyticsTracker.attach(this);
        AnalyticsTracker.trackState(IfsAppState.TRACK_PUSHNOTIFICATION_MESSAGES_SELECTED);
    }
    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putBoolean("LOCAL_DIALOG_OPEN", dialogOpen);
    }
}
