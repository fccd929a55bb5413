package com.banking.bankinglibrary.model.beans;

import android.os.Parcel;
import android.os.Parcelable;
import android.webkit.WebViewClient;

/**
 * A page load error that is expected once and must not be shown: the PDF document at url gives an
 * unsupported-scheme error when the web view hands it to the downloader.
 */
public class WebViewResourceIgnorableErrors implements Parcelable {
    public final String url;
    public final int errorCode;

    public WebViewResourceIgnorableErrors(String url) {
        this(url, WebViewClient.ERROR_UNSUPPORTED_SCHEME);
    }

    public WebViewResourceIgnorableErrors(String url, int errorCode) {
        this.url = url;
        this.errorCode = errorCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeInt(errorCode);
    }

    public static final Creator<WebViewResourceIgnorableErrors> CREATOR = new Creator<WebViewResourceIgnorableErrors>() {
        @Override
        public WebViewResourceIgnorableErrors createFromParcel(Parcel in) {
            return new WebViewResourceIgnorableErrors(in.readString(), in.readInt());
        }

        @Override
        public WebViewResourceIgnorableErrors[] newArray(int size) {
            return new WebViewResourceIgnorableErrors[size];
        }
    };
}
