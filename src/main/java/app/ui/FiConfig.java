/*
 * Value holder for the globalColors object read from JSON under the key globalColors, with
 * equality, hash and text form all based on that one field.
 */
package app.ui;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class FiConfig {

    @SerializedName("globalColors")
    private final GlobalColors globalColors;

    public FiConfig(GlobalColors globalColors) {
        this.globalColors = globalColors;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FiConfig)) {
            return false;
        }
        FiConfig fiConfig = (FiConfig) other;
        return Intrinsics.areEqual(this.globalColors, fiConfig.globalColors);
    }

    @Override
    public final int hashCode() {
        // A null globalColors hashes to 0, which matches equals, where two configs with null
        // colors are equal.
        return this.globalColors == null ? 0 : this.globalColors.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb2 = new StringBuilder("FiConfig(globalColors=");
        sb2.append(this.globalColors);
        sb2.append(')');
        return sb2.toString();
    }
}
