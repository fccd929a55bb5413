/*
 * Maps locale keys to text and is parcelled as a size followed by that many key and value pairs.
 * The Parcel constructor reads the same layout back. getStringForLocale picks the best text for a
 * locale through a fixed fallback chain.
 */
package com.banking.core.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.JsonClass;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** A text given per locale ("en_US", "es", ...); Moshi reads it through LabelModelJsonAdapter. */
@JsonClass(generateAdapter = true)
public class LabelModel extends HashMap<String, String> implements Parcelable {

    public LabelModel() {
    }

    protected LabelModel(Parcel in) {
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            // Java evaluates arguments left to right, so the key is read before its value,
            // matching writeToParcel.
            put(in.readString(), in.readString());
        }
    }

    public static final Creator<LabelModel> CREATOR = new Creator<LabelModel>() {
        @Override
        public LabelModel createFromParcel(Parcel in) {
            return new LabelModel(in);
        }

        @Override
        public LabelModel[] newArray(int size) {
            return new LabelModel[size];
        }
    };

    /**
     * For es_MX with {"es":"Hola","en_US":"Hello"}, "es_MX" misses and "es" gives "Hola". A null
     * or unmatched locale falls back to en_US, then en, then any value; an empty map returns null.
     */
    public String getStringForLocale(Locale locale) {
        if (locale != null) {
            String value = get(locale.toString());
            if (value == null) {
                value = get(locale.getLanguage());
            }
            if (value != null) {
                return value;
            }
        }
        String value = get("en_US");
        if (value == null) {
            value = get("en");
        }
        if (value == null && !isEmpty()) {
            // HashMap iteration order is unspecified, so which text is picked here is not fixed.
            value = values().iterator().next();
        }
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(size());
        for (Map.Entry<String, String> entry : entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }
}
