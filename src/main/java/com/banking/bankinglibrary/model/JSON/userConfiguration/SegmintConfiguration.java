/*
 * Holds the offer switch and one zone config for the accounts page. The zone config is Parcelable,
 * so it can be put into an Android Intent or Bundle and rebuilt on the other side.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import android.os.Parcel;
import android.os.Parcelable;

/** Segmint offers: whether they show and which zone feeds the accounts page. */
public class SegmintConfiguration {

    /** A Segmint zone and how many offers to ask for. */
    public static class SegmintZoneConfig implements Parcelable {
        private String zoneId;
        /**
         * Boxed, so an absent count stays null rather than becoming 0; callers must check for null
         * before unboxing.
         */
        private Integer maxCount;

        public SegmintZoneConfig() {
        }

        /**
         * Reads in the same order that writeToParcel writes. readValue gives back null when null
         * was written, which keeps maxCount null instead of turning it into 0.
         */
        protected SegmintZoneConfig(Parcel in) {
            zoneId = in.readString();
            maxCount = (Integer) in.readValue(Integer.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(zoneId);
            // writeValue rather than writeInt, because writeInt would fail to unbox a null
            // maxCount.
            dest.writeValue(maxCount);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android uses this to rebuild instances from a Parcel through the protected constructor,
         * and to allocate typed arrays.
         */
        public static final Creator<SegmintZoneConfig> CREATOR = new Creator<SegmintZoneConfig>() {
            @Override
            public SegmintZoneConfig createFromParcel(Parcel in) {
                return new SegmintZoneConfig(in);
            }

            @Override
            public SegmintZoneConfig[] newArray(int size) {
                return new SegmintZoneConfig[size];
            }
        };

        public String getZoneId() {
            return zoneId;
        }

        public Integer getMaxCount() {
            return maxCount;
        }
    }

    private boolean enabled;
    private SegmintZoneConfig accountsPageMap;

    public boolean getEnabled() {
        return enabled;
    }

    public SegmintZoneConfig getAccountsPageMap() {
        return accountsPageMap;
    }
}
