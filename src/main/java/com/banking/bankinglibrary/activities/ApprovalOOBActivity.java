/*
 * Builds the approval confirmation screen in code: a toolbar titled Approve, a header container,
 * and a content container that takes the remaining height. On first creation it places the header
 * and choice fragments into those containers. The container ids are generated once and saved, so
 * after recreation the same ids are reused and the fragments the system restored there are found
 * and registered again rather than added twice. While resumed it listens on the shared event bus,
 * closing on a missing destination or when polling starts. It also passes back the security code
 * screen's result.
 */
package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.ApprovalOOBInitiateFragment;
import com.banking.bankinglibrary.activities.fragment.ApprovalOOBInitiateHeaderFragment;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.events.OOBNoDestinationsEvent;
import com.banking.bankinglibrary.events.OOBStartPollingEvent;
import com.banking.bankinglibrary.utils.Utils;
import com.squareup.otto.Subscribe;

import app.common.AlertDialogHelper;
import events.CantAccessEvent;

/** Confirms an approval out of band: the item header, then the text, call or token choice. */
public class ApprovalOOBActivity extends IFSActivityController {

    /** Views of the screen. */
    public static final class Binding {
        public final LinearLayout root;
        public final Toolbar screenTitle1;
        public final FrameLayout headerContainer;
        public final FrameLayout contentContainer;

        Binding(LinearLayout root, Toolbar screenTitle1, FrameLayout headerContainer, FrameLayout contentContainer) {
            this.root = root;
            this.screenTitle1 = screenTitle1;
            this.headerContainer = headerContainer;
            this.contentContainer = contentContainer;
        }
    }

    /**
     * Assigned in onCreate; onSaveInstanceState reads the container ids from it, so it must be set
     * before the state is saved.
     */
    public Binding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar title = new Toolbar(this);
        title.setTitle(R.string.Approve);
        root.addView(title);
        FrameLayout header = new FrameLayout(this);
        // The views are built in code and have no layout ids, so the saved id is reused after
        // recreation to match the container the restored fragment is attached to.
        header.setId(savedInstanceState != null ? savedInstanceState.getInt("headerId") : View.generateViewId());
        root.addView(header);
        FrameLayout content = new FrameLayout(this);
        content.setId(savedInstanceState != null ? savedInstanceState.getInt("contentId") : View.generateViewId());
        // Height 0 with weight 1 lets the content fill whatever height the toolbar and header
        // leave.
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        binding = new Binding(root, title, header, content);
        setContentGroup(root);
        // Fragments are added only on first creation; after a restore the fragment manager has
        // already put them back into the containers with the same ids.
        if (savedInstanceState == null) {
            showControllerFragment(new ApprovalOOBInitiateHeaderFragment(), header.getId(), false);
            showControllerFragment(new ApprovalOOBInitiateFragment(), content.getId(), false);
        } else {
            // The restored fragments are cast to BaseBankingFragment, so both containers must hold
            // that type.
            registerController((BaseBankingFragment) getSupportFragmentManager().findFragmentById(header.getId()), header.getId());
            registerController((BaseBankingFragment) getSupportFragmentManager().findFragmentById(content.getId()), content.getId());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("headerId", binding.headerContainer.getId());
        outState.putInt("contentId", binding.contentContainer.getId());
    }

    /** The security code screen's result (request code 500) is this screen's result, for the list. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 500 && resultCode == RESULT_OK) {
            // The returned data is forwarded unchanged to whoever started this screen.
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed, so the @Subscribe handlers below never run while the
        // screen is paused.
        Utils.getInstance().register(this);
    }

    @Override
    protected void onPause() {
        Utils.getInstance().unregister(this);
        super.onPause();
    }

    @Subscribe
    public void onNoDestinations(OOBNoDestinationsEvent event) {
        // Only the dialog's button closes the screen, whereas the can't-access dialog below leaves
        // it open.
        AlertDialogHelper.show(this, R.string.mfa_alert_title_sorry, R.string.no_phone_destinations_error_message,
                (dialog, which) -> finish());
    }

    @Subscribe
    public void onCantAccess(CantAccessEvent event) {
        AlertDialogHelper.show(this, R.string.mfa_alert_title_sorry, R.string.init_oob_cant_access_number, null);
    }

    @Subscribe
    public void onStartPolling(OOBStartPollingEvent event) {
        // Returns the intent this screen was started with, not new data, as its OK result.
        setResult(RESULT_OK, getIntent());
        finish();
    }
}
