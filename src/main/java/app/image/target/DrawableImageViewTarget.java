/*
 * Shows a loaded Drawable in the wrapped ImageView; ImageViewTarget supplies the placeholder,
 * error and animation handling.
 */
package app.image.target;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class DrawableImageViewTarget extends ImageViewTarget {

  public DrawableImageViewTarget(ImageView view) {
    super(view);
  }

  @Override
  public final void setResource(Object resource) {
    ((ImageView) this.view).setImageDrawable((Drawable) resource);
  }
}
