/*
 * Dialog button handler that opens this app's store listing and then clears the fragment's error
 * state.
 */
package app.p2p.screens;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.banking.bankinglibrary.R;

public final class RateAppListener implements DialogInterface.OnClickListener {
    public final BaseFragment fragment;

    public RateAppListener(BaseFragment baseFragment) {
        this.fragment = baseFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The link resource is a format string whose single placeholder is filled with the host
        // package name; the result is opened with a VIEW intent.
        String linkFormat = this.fragment.getResources().getString(R.string.google_play_store_link);
        Object[] formatArgs = new Object[1];
        formatArgs[0] = this.fragment.getHostContext().getPackageName();
        this.fragment.startActivity(new Intent("android.intent.action.VIEW").setData(Uri.parse(String.format(linkFormat, formatArgs))));
        this.fragment.clearErrorState();
    }
}
