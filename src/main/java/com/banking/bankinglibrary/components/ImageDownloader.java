/*
 * Loads offer images by id into ImageViews through one lazily created shared instance. loadImage
 * looks first in recentCache, then in the soft-referenced sharedCache. A hit is shown at once; a
 * miss hides the view and starts at most one DownloadTask per image id, tracked in activeTasks.
 * fetchImage turns the Base64 image data carried by the response handler into a bitmap container
 * and caches it under the id, and onDownloaded passes finished ids to the listener. In this class,
 * recentCache and activeTasks are only touched while holding their own locks.
 */
package com.banking.bankinglibrary.components;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.PRImageContainer;
import com.banking.bankinglibrary.model.request.PRImageRequest;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;

import app.net.response.ImageInfoParser;
import app.net.response.ResponseHandler;

/**
 * Singleton instance.
 */
public final class ImageDownloader extends BaseDownloader {
    /**
     * Created on the first getInstance call and returned unchanged on every later call.
     */
    public static ImageDownloader instance;

    public static ImageDownloader getInstance() {
        if (instance == null) {
            instance = new ImageDownloader();
        }
        return instance;
    }

    /**
     * Performs image fetch.
     *
     * @param id Image id.
     * @param handler response handler.
     * @return image container.
     */
    @Override
    public final PRImageContainer fetchImage(String id, ResponseHandler handler) {
        // The handler must be an ImageInfoParser. Its image data is decoded by android.util.Base64 before
        // it is decoded as a bitmap.
        byte[] decodedContent = Base64.decode(
            ((ImageInfoParser) handler)
                .imageInfo
                .getImageData()
                .getBytes(), Base64.DEFAULT
        );
        PRImageContainer container = new PRImageContainer();
        ByteArrayInputStream inputStream = new ByteArrayInputStream(decodedContent);
        // The bitmap is taken from a BitmapDrawable built over the decoded bytes; closing a
        // ByteArrayInputStream has no effect, so a failure there is ignored.
        BitmapDrawable drawable = new BitmapDrawable(inputStream);
        try {
            inputStream.close();
        } catch (IOException ex) {
            // Ignored
        }
        container.setOfferImage(drawable.getBitmap());
        // Caching under the image id lets a later loadImage for the same id show the bitmap
        // without downloading it again.
        synchronized (recentCache) {
            recentCache.put(id, container);
        }
        return container;
    }

    @Override
    public final void onFinished() {

    }

    @Override
    public final void onError() {

    }

    @Override
    public final void onDownloaded(String id) {
        if (listener != null) {
            listener.onDownloadComplete(id);
        }
    }

    /**
     * Performs image load.
     *
     * @param imageId Image id.
     * @param imageView Image view to bind.
     * @param offerId Offer id.
     */
    public final void loadImage(String imageId, ImageView imageView, String offerId) {
        PRImageContainer container = null;
        Bitmap image;

        // The lookup and the remove-then-put refresh of a hit run under the recentCache lock, so
        // they cannot interleave with fetchImage's put.
        synchronized (recentCache) {
            container = (PRImageContainer) recentCache.get(imageId);
            if (container != null) {
                recentCache.remove(imageId);
                recentCache.put(imageId, container);
            }
        }
        // On a miss, fall back to sharedCache; if the garbage collector has cleared the soft
        // reference, the entry is removed and the id counts as absent.
        if (container == null) {
            SoftReference<BaseDataContainer> reference = sharedCache.get(imageId);
            if (reference != null) {
                container = (PRImageContainer) reference.get();
                if (container == null) {
                    sharedCache.remove(imageId);
                }
            }
        }

        image = container != null ? container.getOfferImage() : null;
        // Both a missing container and a container without a bitmap blank and hide the view and
        // lead to a download request.
        if (image == null) {
            imageView.setImageDrawable(null);
            imageView.setVisibility(View.INVISIBLE);
            synchronized (this) {
                PRImageRequest imageRequest = new PRImageRequest();
                imageRequest.setImageId(imageId);
                imageRequest.setOfferId(offerId);
                synchronized (activeTasks) {
                    DownloadTask task;
                    // An active task is only re-inserted, and the second check then finds it, so a
                    // new task is created and executed only when none is active for this id;
                    // activeTasks keeps what execute returns.
                    if (activeTasks.containsKey(imageId)) {
                        task = (DownloadTask) activeTasks.get(imageId);
                        activeTasks.remove(imageId);
                        activeTasks.put(imageId, task);
                    } else {
                        task = new DownloadTask(imageRequest, imageId);
                    }

                    if (!activeTasks.containsKey(imageId)) {
                        activeTasks.put(imageId, task.execute(imageId, null));
                    }
                }
            }
        } else {
            imageView.setImageBitmap(image);
            imageView.setVisibility(View.VISIBLE);
        }
    }

}
