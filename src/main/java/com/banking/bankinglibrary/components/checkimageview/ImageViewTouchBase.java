/*
 * Displays a bitmap through two matrices whose product is set on the view. baseMatrix fits the
 * image into the view, using the source's rotate matrix. suppMatrix holds zoom and pan.
 * setImageRotateBitmapReset loads an image and onLayout refits it once the size is known; zoomTo,
 * animateZoomTo and panBy change only suppMatrix and then call center. The fit and the zoom limit
 * both read the bitmapDisplayed holder and the size fields that onLayout sets.
 */
package com.banking.bankinglibrary.components.checkimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import imageviewer.ImageSource;

/**
 * An image view that shows its image through a matrix: fitted to the view first, then zoomed
 * (up to a maximum) and panned, keeping the image centred when it is smaller than the view.
 */
public class ImageViewTouchBase extends AppCompatImageView {

    public final Matrix baseMatrix = new Matrix();
    public final Matrix suppMatrix = new Matrix();
    public final Matrix displayMatrix = new Matrix();
    /**
     * A scratch buffer that getValue fills on every read.
     */
    public final float[] matrixValues = new float[9];
    public final ImageSource bitmapDisplayed = new ImageSource(null, 0);
    public Handler handler;
    public float maxZoom;
    /**
     * These stay -1 until the first layout, and computeMaxZoom falls back to 4 while they are not
     * positive.
     */
    public int thisWidth = -1;
    public int thisHeight = -1;

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        // A main-looper handler, so animation frames run on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        // The MATRIX scale type makes the view use setImageMatrix instead of its own scaling.
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        thisWidth = right - left;
        thisHeight = bottom - top;
        // Layout is where the view size is known, so the fit is rebuilt here. suppMatrix is kept,
        // so zoom and pan survive a resize.
        if (bitmapDisplayed.getBitmap() != null) {
            getProperBaseMatrix(bitmapDisplayed, baseMatrix);
            setImageMatrix(getImageViewMatrix());
        }
    }

    /** Called whenever the zoom changes. */
    public void onZoomChanged(float scale) {
    }

    /**
     * Shows the image fitted to the view. With reset, any earlier zoom and pan are dropped.
     */
    public void setImageRotateBitmapReset(ImageSource source, boolean reset) {
        Bitmap bitmap = source != null ? source.getBitmap() : null;
        setImageDrawable(bitmap != null ? new BitmapDrawable(getResources(), bitmap) : null);
        bitmapDisplayed.bitmap = bitmap;
        bitmapDisplayed.rotation = source != null ? source.rotation : 0;
        // Before the first layout getWidth() is 0, so the base stays identity and onLayout
        // computes the fit later.
        if (bitmap != null && getWidth() > 0) {
            getProperBaseMatrix(bitmapDisplayed, baseMatrix);
        } else {
            baseMatrix.reset();
        }
        if (reset) {
            suppMatrix.reset();
        }
        setImageMatrix(getImageViewMatrix());
        // This reads thisWidth and thisHeight, which only onLayout sets, so before any layout it
        // returns 4.
        maxZoom = computeMaxZoom();
    }

    public float getMaxZoom() {
        // The limit never drops below 1, so zoomTo can always return to the fitted size.
        return maxZoom < 1f ? 1f : maxZoom;
    }

    public float getScale() {
        // This reads only the zoom factor, so 1 means the fitted size however much baseMatrix
        // scaled the bitmap.
        return getValue(suppMatrix, Matrix.MSCALE_X);
    }

    public Matrix getImageViewMatrix() {
        displayMatrix.set(baseMatrix);
        // Supp is applied after base, so zoom and pan act in view coordinates on the already
        // fitted image.
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    /** Where the image currently lies in view coordinates, or null without an image. */
    public RectF getBitmapRect() {
        Bitmap bitmap = bitmapDisplayed.getBitmap();
        if (bitmap == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        getImageViewMatrix().mapRect(rect);
        return rect;
    }

    public void zoomTo(float scale, float centerX, float centerY) {
        float limited = Math.min(scale, getMaxZoom());
        // The factor is relative to the current scale. At scale 2, asking for 3 posts 1.5 around
        // the given point.
        float delta = limited / getScale();
        suppMatrix.postScale(delta, delta, centerX, centerY);
        setImageMatrix(getImageViewMatrix());
        onZoomChanged(getScale());
        center(true, true);
    }

    /** Zooms to the scale around the point over the given time in milliseconds. */
    public void animateZoomTo(final float scale, final float centerX, final float centerY, final float durationMs) {
        final long startTime = System.currentTimeMillis();
        final float oldScale = getScale();
        final float deltaScale = scale - oldScale;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Elapsed time is capped at the duration, so the last frame lands on the target.
                // With a 300 ms duration and 150 ms elapsed, the scale is oldScale plus half the
                // delta.
                float t = Math.min(durationMs, System.currentTimeMillis() - startTime);
                // A duration of zero or less jumps straight to the target scale, and zoomTo still
                // clamps the result to the maximum.
                zoomTo(oldScale + deltaScale * (durationMs > 0 ? t / durationMs : 1f), centerX, centerY);
                if (t < durationMs) {
                    // The runnable reposts itself until the full duration has passed.
                    handler.post(this);
                }
            }
        });
    }

    public void panBy(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
        setImageMatrix(getImageViewMatrix());
        center(true, true);
    }

    /** Keeps the image centred on each axis where it is smaller than the view, and the view filled where larger. */
    public void center(boolean horizontal, boolean vertical) {
        RectF rect = getBitmapRect();
        if (rect == null) {
            return;
        }
        float deltaX = 0;
        float deltaY = 0;
        if (vertical) {
            int viewHeight = getHeight();
            if (rect.height() < viewHeight) {
                // When the image is shorter than the view, equal gaps are kept above and below.
                // With a view of 1000, an image of 600 and a top of 100, the shift is 400/2 - 100
                // = 100.
                deltaY = (viewHeight - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                // When the image is taller than the view, any gap at the top is closed first,
                // otherwise any gap at the bottom, so no empty band shows.
                deltaY = -rect.top;
            } else if (rect.bottom < viewHeight) {
                deltaY = viewHeight - rect.bottom;
            }
        }
        if (horizontal) {
            int viewWidth = getWidth();
            if (rect.width() < viewWidth) {
                deltaX = (viewWidth - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                deltaX = -rect.left;
            } else if (rect.right < viewWidth) {
                deltaX = viewWidth - rect.right;
            }
        }
        // The matrix is only updated when a shift is needed.
        if (deltaX != 0 || deltaY != 0) {
            suppMatrix.postTranslate(deltaX, deltaY);
            setImageMatrix(getImageViewMatrix());
        }
    }

    private float getValue(Matrix matrix, int index) {
        matrix.getValues(matrixValues);
        return matrixValues[index];
    }

    private void getProperBaseMatrix(ImageSource source, Matrix matrix) {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float w = source.getWidth();
        float h = source.getHeight();
        matrix.reset();
        // If any size is zero or less, the matrix is left as identity and nothing is divided.
        if (w <= 0 || h <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        // The smaller ratio fits the whole image. A 1000x2000 view and a 500x500 image give min(2,
        // 4) = 2, then a translate of (0, 500) centres it.
        float scale = Math.min(viewWidth / w, viewHeight / h);
        matrix.postConcat(source.getRotateMatrix());
        matrix.postScale(scale, scale);
        matrix.postTranslate((viewWidth - w * scale) / 2f, (viewHeight - h * scale) / 2f);
    }

    /** The image may be zoomed until it is four times its fitted size, at least to the view's size. */
    private float computeMaxZoom() {
        if (bitmapDisplayed.getBitmap() == null || thisWidth <= 0 || thisHeight <= 0) {
            return 4f;
        }
        // These are the ratios of bitmap to view. 4000x3000 in a 1000x1000 view gives max(4, 3) *
        // 4 = 16, while a bitmap smaller than the view keeps the floor of 4.
        float fw = (float) bitmapDisplayed.getWidth() / thisWidth;
        float fh = (float) bitmapDisplayed.getHeight() / thisHeight;
        return Math.max(4f, Math.max(fw, fh) * 4f);
    }
}
