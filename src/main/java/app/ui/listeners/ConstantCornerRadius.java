package app.ui.listeners;

import android.graphics.RectF;

import kotlin.jvm.internal.Intrinsics;
import shape.CornerSizeProvider;

/**
 * Corner size that ignores the bounds and always returns a fixed radius.
 */
public final class ConstantCornerRadius implements CornerSizeProvider {
    public final float radius;

    public ConstantCornerRadius(float radius) {
        super();
        this.radius = radius;
    }

    /**
     * The bounds must be non-null even though they are unused. Every size gets the same radius.
     */
    @Override
    public final float getCornerSize(RectF it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return radius;
    }
}
