/*
 * Keeps two strings describing how a recurring transfer ends and parcels them in the fixed order
 * key then value. createFromParcel reads them back in that order through the setters.
 */
package com.banking.bankinglibrary.model.datacontainer;

import android.os.Parcelable;

import java.io.Serializable;

/** How a recurring transfer ends: a RepeatFrequencyLifeType key and its value (date or count). */
public class SRTEndConfigurationData implements Parcelable {
    private String endsConfigKey;
    private String endsConfigValue;

    /**
     * Turns a null key into an empty string, so callers comparing keys never see null. The field
     * itself stays null.
     */
    public String getEndsConfigKey() { return endsConfigKey == null ? "" : endsConfigKey; }
    public void setEndsConfigKey(String endsConfigKey) { this.endsConfigKey = endsConfigKey; }
    public String getEndsConfigValue() { return endsConfigValue; }
    public void setEndsConfigValue(String endsConfigValue) { this.endsConfigValue = endsConfigValue; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // Writes the raw field, not the getter, so a null key stays null across the parcel and
        // still reads as empty.
        dest.writeString(endsConfigKey);
        dest.writeString(endsConfigValue);
    }

    public static final Creator<SRTEndConfigurationData> CREATOR = new Creator<SRTEndConfigurationData>() {
        @Override
        public SRTEndConfigurationData createFromParcel(android.os.Parcel in) {
            SRTEndConfigurationData data = new SRTEndConfigurationData();
            // Swapping these reads, or the writes above, would silently exchange key and value,
            // because both are strings.
            data.setEndsConfigKey(in.readString());
            data.setEndsConfigValue(in.readString());
            return data;
        }

        @Override
        public SRTEndConfigurationData[] newArray(int size) { return new SRTEndConfigurationData[size]; }
    };
}
