/*
 * Bundles the start date, repeat frequency and nested repeats and end settings of a scheduled
 * transfer, and moves them across Android Parcels. writeToParcel and CREATOR must keep the same
 * order: start date, frequency name, repeats config, end config. The nested objects use their own
 * Parcelable code.
 */
package com.banking.bankinglibrary.model.datacontainer;

import android.os.Parcelable;

import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition.RepeatFrequency;

import java.io.Serializable;

/** Everything chosen on the scheduled transfer configuration screen. */
public class SRTConfigurationData implements Parcelable {
    private String startDate;
    /**
     * Defaults to ONETIME, and a parcel carrying no frequency name also reads back as ONETIME.
     */
    private RepeatFrequency repeatFrequency = RepeatFrequency.ONETIME;
    /**
     * Both nested configs start as empty objects, so their getters return null only after a setter
     * has stored null.
     */
    private SRTRepeatsConfigurationData repeatsConfig = new SRTRepeatsConfigurationData();
    private SRTEndConfigurationData endConfig = new SRTEndConfigurationData();

    public String getStartDate() { return startDate; }
    public void setStartDate(String startDate) { this.startDate = startDate; }
    public RepeatFrequency getRepeatFrequency() { return repeatFrequency; }
    public void setRepeatFrequency(RepeatFrequency repeatFrequency) { this.repeatFrequency = repeatFrequency; }
    public SRTRepeatsConfigurationData getRepeatsConfig() { return repeatsConfig; }
    public void setRepeatsConfig(SRTRepeatsConfigurationData repeatsConfig) { this.repeatsConfig = repeatsConfig; }
    public SRTEndConfigurationData getEndConfig() { return endConfig; }
    public void setEndConfig(SRTEndConfigurationData endConfig) { this.endConfig = endConfig; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(startDate);
        // Written by enum name; a null frequency becomes a null string, which createFromParcel
        // turns into ONETIME.
        dest.writeString(repeatFrequency == null ? null : repeatFrequency.name());
        // writeParcelable records the class name before the object, which is why readParcelable
        // needs a class loader.
        dest.writeParcelable(repeatsConfig, flags);
        dest.writeParcelable(endConfig, flags);
    }

    public static final Creator<SRTConfigurationData> CREATOR = new Creator<SRTConfigurationData>() {
        @Override
        public SRTConfigurationData createFromParcel(android.os.Parcel in) {
            SRTConfigurationData data = new SRTConfigurationData();
            data.setStartDate(in.readString());
            String frequency = in.readString();
            // valueOf throws IllegalArgumentException for a name that matches no RepeatFrequency
            // constant, so renaming a constant breaks parcels written with the previous name.
            data.setRepeatFrequency(frequency == null ? RepeatFrequency.ONETIME : RepeatFrequency.valueOf(frequency));
            // readParcelable returns null when a null config was written, and the setter stores
            // that null.
            data.setRepeatsConfig(in.readParcelable(SRTRepeatsConfigurationData.class.getClassLoader()));
            data.setEndConfig(in.readParcelable(SRTEndConfigurationData.class.getClassLoader()));
            return data;
        }

        @Override
        public SRTConfigurationData[] newArray(int size) { return new SRTConfigurationData[size]; }
    };
}
