/*
 * Shows the terminal status screen for a withdrawal: it inflates the layout, tints the warning
 * icon with the error color, and keeps references to the error, initiated and waiting views so
 * they can be shown or filled in later without another lookup.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import auth.RetryLoginEvent;

import app.p2p.screens.BaseFragment;

public class MCWTerminalFragment extends BaseFragment {

    public View waitingText;

    public View errorLayout;
    public TextView errorText;
    public TextView errorTitle;
    public View initiatedLayout;


    @Override
    public final void retryLogin() {
        // RetryLoginEvent is posted before logoutToLogin(false, false) runs, so listeners receive
        // the retry before the logout starts.
        Utils.getInstance().post(new RetryLoginEvent());

        logoutToLogin(false, false);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.mcw_terminal_layout, container, false);

        final Context context = inflater.getContext();

        ImageView warningIcon = (ImageView) findViewByIdSafe(R.id.warning_icon);
        if (warningIcon != null) {
            warningIcon.setColorFilter(ContextCompat.getColor(context, R.color.mcw_error_color), PorterDuff.Mode.SRC_ATOP);
        }

        errorLayout = findViewByIdSafe(R.id.error_layout);
        initiatedLayout = findViewByIdSafe(R.id.initiated_layout);

        errorTitle = (TextView) findViewByIdSafe(R.id.error_title);
        errorText = (TextView) findViewByIdSafe(R.id.error_text);
        waitingText = findViewByIdSafe(R.id.waiting_text);

        return rootView;
    }
}
