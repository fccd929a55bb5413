/*
 * One class serves two unrelated roles, chosen by the constructor and recorded in kind. In kind 0
 * it holds a title bar's views and bind fills them from a TIN account. In kind 1 it keeps an NS
 * event type, a header map and a response listener in the same Object fields, and only toString
 * reads them. bind and hideAndListen cast the fields to views, so they fit only kind 0 instances.
 */
package app.banking.datepicker;

import app.common.IndexedTin;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import api.ApiCall;

import requests.ResponseListener;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount;
import com.banking.bankinglibrary.notifications.ns.NSEventEnum;

import java.util.HashMap;
import java.util.Map;

public class TinTitleBarHolder {
    // 0: holds the TIN title bar views, 1: holds NS sender data
    public final int kind;
    /**
     * In kind 0 this is the bar's root View; in kind 1 it is the NSEventEnum.
     */
    public final Object rootView;
    /**
     * In kind 0 this is the title TextView; in kind 1 it is the ResponseListener.
     */
    public final Object titleView;
    /**
     * The kind 1 constructor never sets this field, so it stays null there and toString prints it
     * as mApiCall.
     */
    public Object subtitleView;
    /**
     * In kind 0 this is the "more" ImageView; in kind 1 it is the header map.
     */
    public Object moreImageView;

    public TinTitleBarHolder(View view) {
        this.kind = 0;
        this.rootView = view;
        this.titleView = view.findViewById(R.id.tin_title_bar_name);
        this.subtitleView = view.findViewById(R.id.tin_title_bar_subtitle);
        this.moreImageView = view.findViewById(R.id.tin_title_bar_more_img);
    }

    /**
     * The fields are reused for other payloads: type goes into rootView, headers into
     * moreImageView and listener into titleView.
     */
    public TinTitleBarHolder(NSEventEnum type, HashMap headers, ResponseListener listener) {
        this.kind = 1;
        this.rootView = type;
        this.moreImageView = headers;
        this.titleView = listener;
    }

    /**
     * Nothing changes when the account is null. The position text is built only when the index is
     * non-negative and the total is positive; for example, index 2 of 5 TINs formats with
     * arguments 3 and 5, and otherwise the text stays empty.
     */
    public final void bind(IndexedTin indexedTin) {
        TINAccount tinAccount = (TINAccount) indexedTin.indexedValue.value;
        if (tinAccount != null) {
            String locationName = tinAccount.getLocationName();
            int index = indexedTin.indexedValue.index;
            String position = "";
            if (index > -1 && indexedTin.totalTins > 0) {
                position = ((View) this.rootView).getContext().getString(R.string.tin_position_in_list, Integer.valueOf(index + 1), Integer.valueOf(indexedTin.totalTins));
            }
            int totalTins = indexedTin.totalTins;
            // A missing location name hides the whole bar instead of showing blank text.
            if (locationName == null) {
                ((View) this.rootView).setVisibility(View.GONE);
            } else {
                ((View) this.rootView).setVisibility(View.VISIBLE);
                ((TextView) this.titleView).setText(locationName);
                ((TextView) this.subtitleView).setText(position);
                ((ImageView) this.moreImageView).setVisibility(totalTins > 1 ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Hides the bar and attaches the click handler; the bar stays hidden until a bind call with a
     * location name shows it again.
     */
    public final void hideAndListen(View.OnClickListener onClickListener) {
        ((View) this.rootView).setVisibility(View.GONE);
        ((View) this.rootView).setOnClickListener(onClickListener);
    }

    @Override
    public String toString() {
        // Only kind 1 gets a field dump, with each Object field cast back to the type it holds in
        // that role.
        switch (kind) {
            case 1:
                return new StringBuilder("NSSender{mType=").append((NSEventEnum) rootView).append(", mListener=")
                        .append((ResponseListener) titleView).append(", mApiCall=").append((ApiCall) subtitleView).append(", mHeaders=")
                        .append((Map) moreImageView).append('}').toString();
            default:
                return super.toString();
        }
    }
}
