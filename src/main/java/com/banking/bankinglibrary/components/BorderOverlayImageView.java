/*
 * Draws the image as a normal ImageView, then outlines a rectangle over it in a green stroke;
 * setRect supplies the rectangle and triggers a redraw.
 */
package com.banking.bankinglibrary.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An image with the detected check border drawn over it. */
public class BorderOverlayImageView extends ImageView {

    private final Paint paint = new Paint();

    private Rect rect;

    public BorderOverlayImageView(Context context) {
        this(context, null);
    }

    public BorderOverlayImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        // A 3 dp stroke: 3 px at density 1, 9 px at density 3.
        paint.setStrokeWidth(3f * context.getResources().getDisplayMetrics().density);
    }

    public void setRect(Rect rect) {
        this.rect = rect;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rectangle is in the view's own coordinates; a null rect draws only the image.
        if (rect != null) {
            canvas.drawRect(rect, paint);
        }
    }
}
