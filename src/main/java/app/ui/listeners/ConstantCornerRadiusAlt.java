package app.ui.listeners;

import android.graphics.RectF;

import kotlin.jvm.internal.Intrinsics;
import shape.CornerSizeProvider;

/**
 * Corner size that ignores the bounds and always returns a fixed radius.
 */
public final class ConstantCornerRadiusAlt implements CornerSizeProvider {
    public final float radius;

    public ConstantCornerRadiusAlt(float radius) {
        super();
        this.radius = radius;
    }

    /**
     * The rect is null-checked but otherwise ignored. The stored radius is returned for any
     * bounds.
     */
    @Override
    public final float getCornerSize(RectF it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return radius;
    }
}
