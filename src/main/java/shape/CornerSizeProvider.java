package shape;

import com.google.android.material.shape.CornerSize;

/** A corner size for material shapes, computed from the shape's bounds. */
public interface CornerSizeProvider extends CornerSize {
}
