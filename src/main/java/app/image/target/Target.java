package app.image.target;

import com.bumptech.glide.request.target.SizeReadyCallback;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.manager.LifecycleListener;

/**
 * A target that receives a loaded resource, load state callbacks and lifecycle events.
 *
 * @param <R> The type of resource that this target will receive.
 */
public interface Target<R> extends LifecycleListener {
  /**
   * Implementations may call back synchronously, as BaseTarget does.
   */
  void getSize(@NonNull SizeReadyCallback cb);

  void removeCallback(@NonNull SizeReadyCallback cb);

  void setRequest(@Nullable Request request);

  @Nullable
  Request getRequest();

  /**
   * The resource is non-null here, while start, failure and clear may pass a null drawable.
   */
  void onResourceReady(@NonNull Object resource);

  void onLoadFailed(@Nullable Drawable errorDrawable);

  void onLoadStarted(@Nullable Drawable placeholderDrawable);

  void onLoadCleared(@Nullable Drawable placeholderDrawable);
}
