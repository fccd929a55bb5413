/*
 * Shows a loaded Bitmap in the wrapped ImageView; ImageViewTarget supplies the placeholder, error
 * and animation handling.
 */
package app.image.target;

import android.graphics.Bitmap;
import android.widget.ImageView;

public final class BitmapImageViewTarget extends ImageViewTarget {

  public BitmapImageViewTarget(ImageView view) {
    super(view);
  }

  @Override
  public final void setResource(Object resource) {
    ((ImageView) this.view).setImageBitmap((Bitmap) resource);
  }
}
