package app.ui.listeners;

import android.graphics.RectF;

import kotlin.jvm.internal.Intrinsics;
import shape.CornerSizeProvider;

/**
 * Corner size that ignores the bounds and always returns a fixed radius.
 */
public final class ConstantCornerRadiusAltTwo implements CornerSizeProvider {
    public final float radius;

    public ConstantCornerRadiusAltTwo(float radius) {
        super();
        this.radius = radius;
    }

    /**
     * A null rect throws. Otherwise the fixed radius is returned whatever the bounds are.
     */
    @Override
    public final float getCornerSize(RectF it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return radius;
    }
}
