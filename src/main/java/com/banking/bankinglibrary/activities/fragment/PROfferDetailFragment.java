/*
 * Shows the detail of the offer stored in SessionManager under the OfferRedemption class name,
 * which the offer list puts there before opening this screen. onActivityCreated fills a WebView
 * with the offer's post message, starts an image download with this fragment as the shared
 * downloader's listener, and sets the text fields and callout by offer type. onImageDownloaded
 * reloads the image only when it belongs to the current offer. The back key finishes this screen
 * and reopens the list with retainposition, so the list keeps its place.
 */
package com.banking.bankinglibrary.activities.fragment;

import app.common.DateFormatter;
import app.download.ImageDownloadListener;
import app.listeners.AccountOfferFragment;
import app.listeners.OfferMapClickListener;
import session.SessionManager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.PRListActivity;
import com.banking.bankinglibrary.components.ImageDownloader;
import com.banking.bankinglibrary.model.datacontainer.useroffers.OfferRedemption;
import com.banking.bankinglibrary.utils.Utils;

public class PROfferDetailFragment extends AccountOfferFragment implements
    ImageDownloadListener {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setFooterState(0);
        SessionManager sessionManager = SessionManager.getInstance();
        OfferRedemption redem = (OfferRedemption) sessionManager
                                .getData(OfferRedemption.class.getName());
        // The post message is wrapped in a minimal HTML body and passed base64 encoded, because
        // loadData with a plain string treats characters such as # and % as URL syntax. getBytes
        // uses the platform charset, UTF-8 on Android, which matches the declared encoding.
        String data = "<?xml version='1.0' encoding='utf-8'?><html><body>"
                      + redem.getPostMessage() + " </body></html>";
        String encoded = Base64.encodeToString(data.getBytes(), Base64.DEFAULT);
        WebView wv = (WebView) findView(R.id.webview);
        wv.loadData(encoded, "text/html", "base64");

        ImageView imgPR = (ImageView) findView(R.id.pr_image_box);
        imgPR.setVisibility(View.VISIBLE);

        //download the image
        ImageDownloader iDownloader = ImageDownloader.getInstance();
        // This fragment becomes the listener of the shared downloader, so onImageDownloaded can
        // reload the view; a forced list refresh and onDestroy clear the field again.
        iDownloader.listener = this;
        String imageId = redem.getImageId();
        iDownloader.loadImage(imageId, imgPR, redem.getId());
        ((TextView) findView(R.id.txt_merchant_name))
        .setText(redem.getMerchantName());
        ((TextView) findView(R.id.txt_offer_added_detail))
        .setText(Utils
                 .getFormattedString(R.string.added_card,
                                     Utils.getStringResource(R.string.card_type)));
        ((TextView) findView(R.id.txt_left_header))
        .setText(Utils.getStringResource(R.string.offer_detail));
        ((TextView) findView(R.id.txt_right_header)).setText(
            DateFormatter.formatDaysLeft(redem.getDaysLeft(), redem
                                                        .getExpiryDate()));
        ((TextView) findView(R.id.txt_footer_detail))
        .setText(Utils.getFormattedString(R.string.offer_id,
                                          redem.getId()));

        OfferRedemption redemp = (OfferRedemption) sessionManager
                                 .getData(OfferRedemption.class.getName());
        String offerKind = redemp.getOfferType();
        // The store-locator row is shown only for NORMAL offers and only when maps are available;
        // its button gets an OfferMapClickListener for this offer.
        if (offerKind.equalsIgnoreCase("NORMAL") && Utils.isMapsAvailable()) {
            ((RelativeLayout) findView(R.id.layout_detail)).setBackgroundDrawable(context
                    .getResources().getDrawable(R.drawable.row_pr_detail_store));
            ((RelativeLayout) findView(R.id.layout_find_location))
            .setVisibility(View.VISIBLE);
            ((Button) findView(R.id.btn_find_location))
            .setOnClickListener(new OfferMapClickListener(this, redemp));
        }

        LinearLayout calloutView;
        // NORMAL and ONLINE_ONLY offers share the normal callout, and any other type gets the
        // linkbase callout; type matching ignores case.
        if (offerKind.equalsIgnoreCase("NORMAL") || offerKind.equalsIgnoreCase("ONLINE_ONLY")) {
            calloutView = (LinearLayout) findView(R.id.layout_normal);
            ((TextView) findView(R.id.txt_normal))
            .setText(Utils.getFormattedString(
                         R.string.normal_callout_text,
                         Utils.getStringResource(R.string.card_type)));
        } else {
            calloutView = (LinearLayout) findView(R.id.layout_linkbase);
            ((TextView) findView(R.id.txt_linkbase))
            .setText(Utils.getFormattedString(
                         R.string.linkbase_callout_text,
                         Utils.getStringResource(R.string.card_type)));
        }
        
        calloutView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LayoutInflater newInflater = wrapInflater(inflater);
        rootView = newInflater.inflate(R.layout.offer_detail_layout, null);

        return rootView;

    }

    @Override
    public void onDestroy() {
        // Clearing the listener stops later downloads from calling back into this destroyed
        // fragment.
        ImageDownloader.getInstance().listener = null;
        ImageView tmp = ((ImageView) findView(R.id.pr_image_box));
        tmp.setImageDrawable(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDownEvent(int keycode, KeyEvent event) {
        // Only the back key is handled here. It finishes this screen and starts the list with
        // retainposition, so the list keeps selectedOfferPosition, and returning true consumes the
        // key. Other keys go to super.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            // Go back to the P&R home screen.
            // Mark this event, so that we could position our self to the
            // same selected
            // item.
            finishActivity();
            Intent intent = new Intent(context, PRListActivity.class);

            intent.putExtra("retainposition", true);
            this.startActivity(intent);
            return true;

        }

        return super.onKeyDownEvent(keycode, event);
    }

    @Override
    public void onImageDownloaded(String imageId) {
        OfferRedemption redem = (OfferRedemption) SessionManager.getInstance()
                                .getData(OfferRedemption.class.getName());

        //check if the user is on same imageId

        if (TextUtils.equals(redem.getImageId(), imageId)) {
            // The id check skips callbacks for other offers' images; on a match the view is loaded
            // again, this time without an id argument.
            ImageView tmp = ((ImageView) findView(R.id.pr_image_box));

            //download the image
            ImageDownloader iDownloader = ImageDownloader.getInstance();
            iDownloader.loadImage(imageId, tmp, null);
        }
    }
}
