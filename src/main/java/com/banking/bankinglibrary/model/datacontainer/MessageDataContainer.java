/*
 * Reads a message element into the fields the screens use to show HTML content at a given size,
 * and lets the object travel inside an Android Parcel. Writing and reading the Parcel both go
 * through XmlParcels, so the two sides must stay matched.
 */
package com.banking.bankinglibrary.model.datacontainer;

import android.os.Parcel;
import android.os.Parcelable;

import com.banking.core.models.response.HtmlContainer;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** One marketing message (cross-sell card) for a screen location: HTML and its size. */
@Root(name = "message", strict = false)
public class MessageDataContainer extends BaseDataContainer implements HtmlContainer, Parcelable {
    @Element(name = "id", required = false) private String messageId;
    @Element(required = false) private String location;
    @Element(name = "content", required = false) private String html;
    @Element(required = false) private int width;
    @Element(required = false) private int height;

    public String getMessageId() { return messageId; }
    public String getLocation() { return location; }

    @Override
    public String getHtml() { return html; }

    public int getWidth() { return width; }
    public int getHeight() { return height; }

    public double getHeightRatio() {
        // Uses height over width when both are positive and falls back to 0.5 otherwise; for width
        // 320 and height 50 it gives 0.15625.
        return width > 0 && height > 0 ? (double) height / (double) width : 0.5d;
    }

    /**
     * Returning 0 means the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        XmlParcels.write(this, dest);
    }

    /**
     * Android requires this public static CREATOR field to rebuild the object from a Parcel; each
     * array it makes starts with all entries null.
     */
    public static final Creator<MessageDataContainer> CREATOR = new Creator<MessageDataContainer>() {
        @Override
        public MessageDataContainer createFromParcel(Parcel in) {
            return XmlParcels.read(in, MessageDataContainer.class);
        }

        @Override
        public MessageDataContainer[] newArray(int size) { return new MessageDataContainer[size]; }
    };
}
