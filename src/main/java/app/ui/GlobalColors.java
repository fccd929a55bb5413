/*
 * Holds a set of theme colour strings that Gson fills from JSON keys named by the SerializedName
 * annotations, with value equality, hashing and a readable string form over all eight fields. The
 * mask constructor sets each colour either to its argument or to null, and the no-argument
 * constructor uses it to produce an instance whose colours are all null. equals, hashCode and
 * toString all walk the fields in the same order, so they stay consistent with one another.
 */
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

    /**
     * Each set bit in defaultsMask discards the matching argument and stores null: 1 primary, 2
     * secondary, 4 baseNormal, 8 baseLight, 16 baseDark, 32 baseShade, 128 systemNegative. For
     * example a mask of 3 keeps every value except primary and secondary, which become null.
     */
    public GlobalColors(String primary, String secondary, String baseNormal, String baseLight, String baseDark, String baseShade, String systemNegative, int defaultsMask) {
        this.primary = (defaultsMask & 1) != 0 ? null : primary;
        this.secondary = (defaultsMask & 2) != 0 ? null : secondary;
        this.baseNormal = (defaultsMask & 4) != 0 ? null : baseNormal;
        this.baseLight = (defaultsMask & 8) != 0 ? null : baseLight;
        this.baseDark = (defaultsMask & 16) != 0 ? null : baseDark;
        this.baseShade = (defaultsMask & 32) != 0 ? null : baseShade;
        // Background is set to null whatever the mask, and no background argument exists.
        this.background = null;
        this.systemNegative = (defaultsMask & 128) != 0 ? null : systemNegative;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof GlobalColors)) {
            return false;
        }
        GlobalColors globalColors = (GlobalColors) other;
        // Intrinsics.areEqual treats two nulls as equal, so two default instances compare equal to
        // each other.
        return Intrinsics.areEqual(this.primary, globalColors.primary) && Intrinsics.areEqual(this.secondary, globalColors.secondary) && Intrinsics.areEqual(this.baseNormal, globalColors.baseNormal) && Intrinsics.areEqual(this.baseLight, globalColors.baseLight) && Intrinsics.areEqual(this.baseDark, globalColors.baseDark) && Intrinsics.areEqual(this.baseShade, globalColors.baseShade) && Intrinsics.areEqual(this.background, globalColors.background) && Intrinsics.areEqual(this.systemNegative, globalColors.systemNegative);
    }

    public final int hashCode() {
        String primary = this.primary;
        // Uses the usual 31-multiplier scheme in field order, with null contributing 0, so
        // instances that are equal under equals always hash alike.
        int result = (primary == null ? 0 : primary.hashCode()) * 31;
        String secondary = this.secondary;
        int result2 = (result + (secondary == null ? 0 : secondary.hashCode())) * 31;
        String baseNormal = this.baseNormal;
        int result3 = (result2 + (baseNormal == null ? 0 : baseNormal.hashCode())) * 31;
        String baseLight = this.baseLight;
        int result4 = (result3 + (baseLight == null ? 0 : baseLight.hashCode())) * 31;
        String baseDark = this.baseDark;
        int result5 = (result4 + (baseDark == null ? 0 : baseDark.hashCode())) * 31;
        String baseShade = this.baseShade;
        int result6 = (result5 + (baseShade == null ? 0 : baseShade.hashCode())) * 31;
        String background = this.background;
        int result7 = (result6 + (background == null ? 0 : background.hashCode())) * 31;
        String systemNegative = this.systemNegative;
        return result7 + (systemNegative != null ? systemNegative.hashCode() : 0);
    }

    public final String toString() {
        // Produces text such as GlobalColors(primary=null, secondary=null, ...) with nulls printed
        // literally.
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
        // A mask of 255 sets every bit, so all seven arguments are discarded and every colour is
        // null.
        this(null, null, null, null, null, null, null, 255);
    }
}
