package events;

import app.common.ViewFinder;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.banking.bankinglibrary.model.datacontainer.subscription.EventTypeEnum;

import com.bumptech.glide.load.engine.Resource;

public final class ImageTransformer implements com.bumptech.glide.load.resource.transcode.ResourceTranscoder {
    public final Object source;
    public final Object fallback;
    public final Object transformer;

    public ImageTransformer(String source, EventTypeEnum fallback, String transformer) {
        this.source = source;
        this.fallback = fallback;
        this.transformer = transformer;
    }

    /**
     * transcode casts source, transformer and fallback to these types, so it only works on objects built
     * here.
     */
    public ImageTransformer(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool source, com.bumptech.glide.load.resource.transcode.BitmapBytesTranscoder transformer, ViewFinder fallback) {
        this.source = source;
        this.transformer = transformer;
        this.fallback = fallback;
    }

    @Override
    public Resource transcode(Resource toTransform, com.bumptech.glide.load.Options options) {
        // A bitmap drawable is run through BitmapResource.obtain with source and then passed to transformer. A
        // GifDrawable goes unchanged to fallback. Anything else gives null.
        Drawable icon = (Drawable) toTransform.get();

        if (icon instanceof BitmapDrawable)
            return ((com.bumptech.glide.load.resource.transcode.ResourceTranscoder) transformer).transcode(com.bumptech.glide.load.resource.bitmap.BitmapResource.obtain(((BitmapDrawable) icon).getBitmap(), (com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool) source), options);
        else if (icon instanceof com.bumptech.glide.load.resource.gif.GifDrawable)
            return ((com.bumptech.glide.load.resource.transcode.ResourceTranscoder) fallback).transcode(toTransform, options);
        else
            return null;
    }
}
