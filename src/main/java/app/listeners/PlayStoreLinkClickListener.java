/*
 * Opens the Google Play listing for the Chrome package. It first tries the market URL. If no
 * activity can handle that intent, it falls back to the Play Store web link.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Google Play Store link click listener
 */

public final class PlayStoreLinkClickListener implements View.OnClickListener {

    public final SsoBrowserFragment host;

    public PlayStoreLinkClickListener(SsoBrowserFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        // startActivity throws ActivityNotFoundException when no installed app handles the market
        // URL, which triggers the fallback.
        try {
            // Start google play for installing chrome
            this.host.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(Utils.getFormattedString(R.string.google_market_place_url, "com.android.chrome"))));
        } catch (ActivityNotFoundException anfe) {
            // The fallback call is outside the try, so a failure here propagates to the caller.
            this.host.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(Utils.getFormattedString(R.string.google_play_store_external_app_link, "com.android.chrome"))));
        }

    }
}
