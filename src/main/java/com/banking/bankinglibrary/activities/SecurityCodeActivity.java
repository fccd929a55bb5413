/*
 * Builds two stacked containers in code, a header and a content area that fills the rest, then
 * puts SecurityCodeHeaderFragment in the first and SecurityCodeFragment in the second. The
 * container ids are generated once and kept in the instance state, so restored fragments find the
 * same containers after recreation. The code fragment gets a fresh VerifyOTPInfoObj from the
 * intent on every creation, restored or not.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.SecurityCodeFragment;
import com.banking.bankinglibrary.activities.fragment.SecurityCodeHeaderFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.request.beans.VerifyOTPInfoObj;
import com.banking.bankinglibrary.utils.Utils;

/** Asks for the security (VIP token) code that confirms an approval; the result goes to the caller. */
public class SecurityCodeActivity extends IFSActivityController {

    /**
     * Bundle keys for the generated container ids, written in onSaveInstanceState and read back in
     * onCreate.
     */
    private static final String HEADER_ID_KEY = "security_code_header_id";
    private static final String CONTENT_ID_KEY = "security_code_content_id";

    private int headerId;
    private int contentId;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(HEADER_ID_KEY, headerId);
        outState.putInt(CONTENT_ID_KEY, contentId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout header = new FrameLayout(this);
        // The saved id has to be reused because the fragment manager reattaches restored fragments
        // by container id, and a newly generated id would leave them with no view.
        headerId = savedInstanceState != null ? savedInstanceState.getInt(HEADER_ID_KEY) : View.generateViewId();
        header.setId(headerId);
        root.addView(header);
        FrameLayout content = new FrameLayout(this);
        contentId = savedInstanceState != null ? savedInstanceState.getInt(CONTENT_ID_KEY) : View.generateViewId();
        content.setId(contentId);
        // A height of 0 with weight 1 makes the content area take all the height left under the
        // header.
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentGroup(root);
        // Only the code fragment is the screen's controller: it makes the screen's dialogs.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(header.getId(), new SecurityCodeHeaderFragment()).commit();
        }
        // The code is checked against the destination and authentication the caller passed.
        SecurityCodeFragment codeFragment = savedInstanceState != null
                ? (SecurityCodeFragment) getSupportFragmentManager().findFragmentById(contentId) : null;
        // After recreation the fragment manager has already put the old code fragment back in its
        // container, and finding it by id keeps a second copy from being added.
        boolean restored = codeFragment != null;
        if (!restored) {
            codeFragment = new SecurityCodeFragment();
        }
        // The extras are looked up by keys taken from string resources; a missing extra leaves
        // that field null.
        VerifyOTPInfoObj verify = new VerifyOTPInfoObj();
        verify.setAuthId(getIntent().getStringExtra(Utils.getStringResource(R.string.auth_id)));
        verify.setDestId(getIntent().getStringExtra(Utils.getStringResource(R.string.destination_id)));
        verify.setChannelType(getIntent().getStringExtra(Utils.getStringResource(R.string.protocol)));
        codeFragment.verifyInfo = verify;
        if (!restored) {
            showControllerFragment(codeFragment, content.getId(), false);
        } else {
            // A restored fragment is already on screen, so it is only registered as the controller
            // again.
            registerController(codeFragment, contentId);
        }
    }
}
