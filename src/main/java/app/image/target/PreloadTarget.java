/*
 * Loads a resource without displaying it. Once its request reports complete, the target posts
 * itself to a single main-thread Handler shared by all instances, and that handler clears the
 * request. As a result, the clear runs later on the main looper rather than inside
 * onResourceReady. onLoadCleared does nothing because there is no view to reset.
 */
package app.image.target;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.RequestManager;

public final class PreloadTarget<Z> extends BaseTarget<Z> {
  /**
   * Shared by every instance. A message whose what is 1 must carry a PreloadTarget in obj; for any
   * other code, handleMessage returns false and does nothing.
   */
  public static final Handler handler;
  public final RequestManager requestManager;

  static {
    // Clears finished preload targets on the main thread.
    handler =
        new Handler(
            Looper.getMainLooper(),
            new Handler.Callback() {
              @Override // android.os.Handler.Callback
              public final boolean handleMessage(Message message) {
                boolean result;
                if (message.what == 1) {
                  com.bumptech.glide.request.Request preload = ((PreloadTarget) message.obj).getRequest();
                  if (preload != null) {
                    preload.clear();
                  }
                  result = true;
                } else {
                  result = false;
                }
                return result;
              }
            });
  }

  public PreloadTarget(RequestManager mRequestManager) {
    super();
    this.requestManager = mRequestManager;
  }

  @Override
  public final void onResourceReady(@NonNull Object resource) {
    Request rtReq = this.getRequest();
    if (rtReq != null) {
      boolean isComplete = rtReq.isComplete();
      // Only a completed request is cleared; if no request is set or it is not yet complete, no
      // message is posted.
      if (isComplete) {
        PreloadTarget.handler.obtainMessage(1, this).sendToTarget();
      }
    }
  }

  @Override
  public final void onLoadCleared(@Nullable Drawable placeholderDrawable) {}
}
