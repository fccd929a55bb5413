package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class GlobalColors {
    @com.google.gson.annotations.SerializedName("background")
    private final String background;
    @com.google.gson.annotations.SerializedName("baseDark")
    private final String baseDark;
    @com.google.gson.annotations.SerializedName("baseLight")
    private final String baseLight;
    @com.google.gson.annotations.SerializedName("baseNormal")
    private final String baseNormal;
    @com.google.gson.annotations.SerializedName("baseShade")
    private final String baseShade;
    @com.google.gson.annotations.SerializedName("primary")
    private final String primary;
    @com.google.gson.annotations.SerializedName("secondary")
    private final String secondary;
    @com.google.gson.annotations.SerializedName("systemNegative")
    private final String systemNegative;

    public GlobalColors(String str, String str2, String str3, String str4, String str5, String str6, String str7, int i) {
        this.primary = (i & 1) != 0 ? null : str;
        this.secondary = (i & 2) != 0 ? null : str2;
        this.baseNormal = (i & 4) != 0 ? null : str3;
        this.baseLight = (i & 8) != 0 ? null : str4;
        this.baseDark = (i & 16) != 0 ? null : str5;
        this.baseShade = (i & 32) != 0 ? null : str6;
        this.background = null;
        this.systemNegative = (i & 128) != 0 ? null : str7;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GlobalColors)) {
            return false;
        }
        GlobalColors globalColors = (GlobalColors) obj;
        return Intrinsics.areEqual(this.primary, globalColors.primary) && Intrinsics.areEqual(this.secondary, globalColors.secondary) && Intrinsics.areEqual(this.baseNormal, globalColors.baseNormal) && Intrinsics.areEqual(this.baseLight, globalColors.baseLight) && Intrinsics.areEqual(this.baseDark, globalColors.baseDark) && Intrinsics.areEqual(this.baseShade, globalColors.baseShade) && Intrinsics.areEqual(this.background, globalColors.background) && Intrinsics.areEqual(this.systemNegative, globalColors.systemNegative);
    }

    public final int hashCode() {
        String str = this.primary;
        int iHashCode = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.secondary;
        int iHashCode2 = (iHashCode + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.baseNormal;
        int iHashCode3 = (iHashCode2 + (str3 == null ? 0 : str3.hashCode())) * 31;
        String str4 = this.baseLight;
        int iHashCode4 = (iHashCode3 + (str4 == null ? 0 : str4.hashCode())) * 31;
        String str5 = this.baseDark;
        int iHashCode5 = (iHashCode4 + (str5 == null ? 0 : str5.hashCode())) * 31;
        String str6 = this.baseShade;
        int iHashCode6 = (iHashCode5 + (str6 == null ? 0 : str6.hashCode())) * 31;
        String str7 = this.background;
        int iHashCode7 = (iHashCode6 + (str7 == null ? 0 : str7.hashCode())) * 31;
        String str8 = this.systemNegative;
        return iHashCode7 + (str8 != null ? str8.hashCode() : 0);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("GlobalColors(primary=");
        sb.append(this.primary);
        sb.append(", secondary=");
        sb.append(this.secondary);
        sb.append(", baseNormal=");
        sb.append(this.baseNormal);
        sb.append(", baseLight=");
        sb.append(this.baseLight);
        sb.append(", baseDark=");
        sb.append(this.baseDark);
        sb.append(", baseShade=");
        sb.append(this.baseShade);
        sb.append(", background=");
        sb.append(this.background);
        sb.append(", systemNegative=");
        return sb.append(this.systemNegative).append(')').toString();
    }

    public GlobalColors() {
        this(null, null, null, null, null, null, null, 255);
    }
}
