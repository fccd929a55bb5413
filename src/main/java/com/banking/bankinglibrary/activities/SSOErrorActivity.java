/*
 * Builds its error layout in code: a fixed backend-error message, an OK button that acts as back
 * and, only when KEY_SSO_LOGOUT_VISIBILITY is true, a logout button. The title is the caller's
 * KEY_SSO_WEBVIEW_TITLE or a fallback. OK and the back key both finish the screen, and they report
 * a cancelled result when KEY_SSO_FINISH_ACTIVITY is set.
 */
package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.services.LogoutService;

/**
 * Shown when a web feature page could not be loaded: the error text, a way back and, when the
 * caller asks for it, a way to log out.
 */
public class SSOErrorActivity extends IFSActivityController {

    public static final int DEFAULT_FLAG = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String title = intent.getStringExtra("KEY_SSO_WEBVIEW_TITLE");
        // An empty or missing title falls back to the Sorry alert title.
        actionBarWrapper.setTitle(TextUtils.isEmpty(title) ? getString(R.string.AlertTitle_Sorry) : title);
        actionBarWrapper.setBackButtonVisible(true);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.margin_padding_large);
        root.setPadding(padding, padding, padding, padding);

        TextView message = new TextView(this);
        message.setText(R.string.AlertMessage_BackendServerError);
        root.addView(message);

        Button back = new Button(this);
        back.setText(R.string.AlertButton_OK);
        // Routes through onBackPressed so that OK and the system back key share the same result
        // logic.
        back.setOnClickListener(v -> onBackPressed());
        root.addView(back);

        if (intent.getBooleanExtra("KEY_SSO_LOGOUT_VISIBILITY", false)) {
            Button logout = new Button(this);
            logout.setText(R.string.logout_keyword);
            // Logout starts LogoutService, then opens the login screen with CLEAR_TOP so screens
            // above an existing login instance are removed, and then closes this screen.
            logout.setOnClickListener(v -> {
                startService(new Intent(this, LogoutService.class));
                Intent login = new Intent(this, LoginActivity.class);
                login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(login);
                finish();
            });
            root.addView(logout);
        }
        setContentGroup(root);
    }

    @Override
    public void onBackPressed() {
        // The cancelled result is set only when the caller asked for it through
        // KEY_SSO_FINISH_ACTIVITY; in both cases the screen finishes.
        if (getIntent().getBooleanExtra("KEY_SSO_FINISH_ACTIVITY", false)) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
