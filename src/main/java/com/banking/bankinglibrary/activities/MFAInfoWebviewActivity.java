/*
 * Shows the MFA info web-view fragment, hiding the soft keyboard when the Home item is chosen.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

public class MFAInfoWebviewActivity extends IFSActivityController {


    @Override
    public final boolean onOptionSelected(int itemId) {
        switch (itemId) {
            // Hiding the keyboard comes first, then super handles Home as usual.
            case android.R.id.home: {
                hideKeyboard();
            }
               break;
        }
        return super.onOptionSelected(itemId);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setupContentLayout(R.layout.mfa_info_webview_activity, false, new int[]{R.id.fragment_mfainfowebview});
    }

}
