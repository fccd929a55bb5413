package app.ui.listeners;

import android.graphics.RectF;

import kotlin.jvm.internal.Intrinsics;
import shape.CornerSizeProvider;

/**
 * Corner size that ignores the bounds and always returns a fixed radius.
 */
public final class ConstantCornerRadiusAltThree implements CornerSizeProvider {
    public final float radius;

    public ConstantCornerRadiusAltThree(float radius) {
        super();
        this.radius = radius;
    }

    /**
     * The rect must be non-null, and its size never affects the returned radius.
     */
    @Override
    public final float getCornerSize(RectF it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return radius;
    }
}
