/*
 * Holds the two repeat-setting strings of a recurring transfer and writes them to a Parcel as the
 * on value, then the and value. createFromParcel reads them in that same order and passes them to
 * the setters.
 */
package com.banking.bankinglibrary.model.datacontainer;

import android.os.Parcelable;

import java.io.Serializable;

/** "Repeats on" / "and" values of a recurring transfer (day of week or days of month). */
public class SRTRepeatsConfigurationData implements Parcelable {
    /**
     * Unlike the end config, neither getter replaces null, so both values stay null until set.
     */
    private String repeatsOnValue;
    private String repeatsAndValue;

    public String getRepeatsOnValue() { return repeatsOnValue; }
    public void setRepeatsOnValue(String repeatsOnValue) { this.repeatsOnValue = repeatsOnValue; }
    public String getRepeatsAndValue() { return repeatsAndValue; }
    public void setRepeatsAndValue(String repeatsAndValue) { this.repeatsAndValue = repeatsAndValue; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // Null strings are allowed; writeString and readString carry null through unchanged.
        dest.writeString(repeatsOnValue);
        dest.writeString(repeatsAndValue);
    }

    public static final Creator<SRTRepeatsConfigurationData> CREATOR = new Creator<SRTRepeatsConfigurationData>() {
        @Override
        public SRTRepeatsConfigurationData createFromParcel(android.os.Parcel in) {
            SRTRepeatsConfigurationData data = new SRTRepeatsConfigurationData();
            // The order must match writeToParcel. Both fields are strings, so a swap would not
            // fail; it would only exchange the values.
            data.setRepeatsOnValue(in.readString());
            data.setRepeatsAndValue(in.readString());
            return data;
        }

        @Override
        public SRTRepeatsConfigurationData[] newArray(int size) { return new SRTRepeatsConfigurationData[size]; }
    };
}
