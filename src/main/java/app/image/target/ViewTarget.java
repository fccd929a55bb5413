package app.image.target;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;

/**
 * A target that loads into a view. The view's laid-out size is the size to load; the request is
 * kept on the view, so a recycled view cancels the load it showed before.
 */
public abstract class ViewTarget<T extends View, Z> implements Target<Z> {
  public final T view;

  public ViewTarget(T view) {
    this.view = view;
  }

  public T getView() {
    return view;
  }

  @Override
  public void getSize(@NonNull final SizeReadyCallback cb) {
    int width = view.getWidth();
    int height = view.getHeight();
    if (width > 0 && height > 0) {
      cb.onSizeReady(width, height);
    } else {
      view.post(() -> cb.onSizeReady(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1)));
    }
  }

  @Override
  public void removeCallback(@NonNull SizeReadyCallback cb) {
  }

  @Override
  public void setRequest(@Nullable Request request) {
    view.setTag(request);
  }

  @Nullable
  @Override
  public Request getRequest() {
    Object tag = view.getTag();
    return tag instanceof Request ? (Request) tag : null;
  }

  @Override
  public void onLoadStarted(@Nullable Drawable placeholderDrawable) {
  }

  @Override
  public void onLoadFailed(@Nullable Drawable errorDrawable) {
  }

  @Override
  public void onLoadCleared(@Nullable Drawable placeholderDrawable) {
  }

  @Override
  public void onStart() {
  }

  @Override
  public void onStop() {
  }

  @Override
  public void onDestroy() {
  }
}
