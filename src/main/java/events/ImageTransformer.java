package events;

import app.common.ViewFinder;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.banking.bankinglibrary.model.datacontainer.subscription.EventTypeEnum;

import j9.l_2;

public final class ImageTransformer implements v9.b_2 {
    public final Object source;
    public final Object fallback;
    public final Object transformer;

    public ImageTransformer(String source, EventTypeEnum fallback, String transformer) {
        this.source = source;
        this.fallback = fallback;
        this.transformer = transformer;
    }

    /**
     * y casts source, transformer and fallback to these types, so it only works on objects built
     * here.
     */
    public ImageTransformer(k9.c_2 source, v9.a_2 transformer, ViewFinder fallback) {
        this.source = source;
        this.transformer = transformer;
        this.fallback = fallback;
    }

    @Override
    public l_2 y(l_2 toTransform, h9.d_2 options) {
        // A bitmap drawable is run through q9.d_2.b with source and then passed to transformer. A
        // u9.c_2 goes unchanged to fallback. Anything else gives null.
        Drawable icon = (Drawable) toTransform.get();

        if (icon instanceof BitmapDrawable)
            return ((v9.b_2) transformer).y(q9.d_2.b(((BitmapDrawable) icon).getBitmap(), (k9.c_2) source), options);
        else if (icon instanceof u9.c_2)
            return ((v9.b_2) fallback).y(toTransform, options);
        else
            return null;
    }
}
