/*
 * Keeps the request assigned to it and reports a fixed override size, with the load and lifecycle
 * hooks left empty. Subclasses add resource handling. getSize, the request accessors and the
 * lifecycle hooks are final, so subclasses cannot change them. Both constructors end in the
 * one-argument form, which stores Integer.MIN_VALUE for width and height; the error message names
 * this value Target#SIZE_ORIGINAL.
 */
package app.image.target;

import com.bumptech.glide.request.target.SizeReadyCallback;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.util.Util;

public abstract class BaseTarget<T> implements Target<T> {

  /**
   * Set through setRequest and read back by getRequest; null until a request is assigned or after
   * null is passed in.
   */
  @Nullable public Request request;
  public final int overrideHeight;
  public final int overrideWidth;

  public BaseTarget() {
    this(0);
  }

  /**
   * The argument is ignored. Both dimensions are fixed to Integer.MIN_VALUE once
   * Util.isValidDimensions accepts that value; if it is rejected, an IllegalArgumentException
   * reports both values.
   */
  public BaseTarget(int unused) {
    if (Util.isValidDimensions(Integer.MIN_VALUE, Integer.MIN_VALUE)) {
      this.overrideWidth = Integer.MIN_VALUE;
      this.overrideHeight = Integer.MIN_VALUE;
      return;
    } else {
      String message =
          "Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given width: "
              + Integer.MIN_VALUE
              + " and height: "
              + Integer.MIN_VALUE;
      throw new IllegalArgumentException(message);
    }
  }

  @Override
  public final void getSize(@NonNull SizeReadyCallback callback) {
    // Answers at once with the stored override size, so no callback is ever kept waiting.
    callback.onSizeReady(this.overrideWidth, this.overrideHeight);
  }

  @Override
  public void onLoadFailed(@Nullable Drawable errorDrawable) {}

  @Override
  public void onLoadStarted(@Nullable Drawable placeholderDrawable) {}

  @Override
  public final void onStart() {}

  @Override
  public final void onStop() {}

  /**
   * A no-op, because getSize answers immediately and keeps no reference to the callback.
   */
  @Override
  public final void removeCallback(@NonNull SizeReadyCallback callback) {}

  @Override
  public final void setRequest(@Nullable Request request) {
    this.request = request;
  }

  @Nullable
  @Override
  public final Request getRequest() {
    return this.request;
  }

  @Override
  public final void onDestroy() {}
}
