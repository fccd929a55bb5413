/*
 * Glide request listener that takes no action: both callbacks return false, so Glide goes on with
 * its own handling of a loaded resource or a failed load.
 */
package app.common;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

public final class DrawableLoadListener implements com.bumptech.glide.request.RequestListener<Object>
{
    public DrawableLoadListener(String pageId)
    {
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target<Object> target, DataSource dataSource,
                                   boolean isFirstResource)
    {
        // The cast assumes the loaded resource is a Drawable; any other type throws
        // ClassCastException.
        Drawable drawable = (Drawable) resource;
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Object> target, boolean isFirstResource)
    {
        return false;
    }
}
