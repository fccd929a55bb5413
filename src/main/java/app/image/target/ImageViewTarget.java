/*
 * Drives an ImageView through a load. On start, failure and clear, it first passes null to the
 * subclass's setResource and then shows the given placeholder or error drawable. A ready resource
 * goes to setResource. If that resource is also Animatable, it is kept in animatable and started,
 * and onStart and onStop resume or pause it until the next load event resets the field.
 */
package app.image.target;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public abstract class ImageViewTarget<Z> extends ViewTarget<ImageView, Z> {

  /**
   * Non-null only while the last ready resource was Animatable; failure, start and clear all reset
   * it to null.
   */
  @Nullable public Animatable animatable;

  public ImageViewTarget(ImageView view) {
    super(view);
  }

  @Override
  public final void onResourceReady(@Nullable Object resource) {
    Animatable current;
    this.setResource((Z) resource);
    boolean isEligible = resource instanceof Animatable;
    if (isEligible) {
      current = (Animatable) resource;
      this.animatable = current;
      current.start();
    } else {
      this.animatable = null;
    }
  }

  @Override
  public final void onLoadFailed(@Nullable Drawable errorDrawable) {
    this.setResource(null);
    this.animatable = null;
    ((ImageView) this.view).setImageDrawable(errorDrawable);
  }

  @Override
  public final void onLoadStarted(@Nullable Drawable placeholderDrawable) {
    this.setResource(null);
    this.animatable = null;
    ((ImageView) this.view).setImageDrawable(placeholderDrawable);
  }

  /**
   * Stops a running animation before the reference is dropped, so the old drawable does not keep
   * animating after it is cleared.
   */
  @Override
  public final void onLoadCleared(@Nullable Drawable placeholderDrawable) {
    super.onLoadCleared(placeholderDrawable);
    Animatable current = this.animatable;
    if (current != null) {
      current.stop();
    }
    this.setResource(null);
    this.animatable = null;
    ((ImageView) this.view).setImageDrawable(placeholderDrawable);
  }

  public abstract void setResource(Z resource);

  @Override
  public final void onStart() {
    Animatable current = this.animatable;
    if (current != null) {
      current.start();
    }
  }

  @Override
  public final void onStop() {
    Animatable current = this.animatable;
    if (current != null) {
      current.stop();
    }
  }
}
