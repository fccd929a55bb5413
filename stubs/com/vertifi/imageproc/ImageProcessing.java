// Stand-in for the Vertifi check image processing SDK (com.vertifi.imageproc): crops and converts the check picture in plain Java, with the SDK's obfuscated member names.
package com.vertifi.imageproc;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;

public class ImageProcessing {

    /** Version of the processing library. */
    public static Object m = "stand-in-1.0";

    private Bitmap lastResult;

    /** Locates the check: crops to the bounds when given, and reports its corners. */
    public Bitmap g(Bitmap source, Point[] corners, ArrayList<String> candidates, Rect bounds, RectF cropRectF, Rect innerRect) {
        if (source == null) {
            candidates.add("General");
            return null;
        }
        Bitmap cropped = source;
        if (bounds != null && bounds.width() > 0 && bounds.height() > 0
                && bounds.right <= source.getWidth() && bounds.bottom <= source.getHeight()) {
            cropped = Bitmap.createBitmap(source, Math.max(0, bounds.left), Math.max(0, bounds.top), bounds.width(), bounds.height());
        }
        corners[0] = new Point(0, 0);
        corners[1] = new Point(cropped.getWidth(), 0);
        corners[2] = new Point(cropped.getWidth(), cropped.getHeight());
        corners[3] = new Point(0, cropped.getHeight());
        return cropped;
    }

    /** Straightens the check inside its corners; a check smaller than 200 x 80 pixels is refused. */
    public Bitmap h(Bitmap source, Point[] corners, ArrayList<String> candidates, Rect bounds) {
        if (source.getWidth() < 200 || source.getHeight() < 80) {
            candidates.add("BelowMinSize");
            return null;
        }
        return source;
    }

    /** Converts the check to grey scale, the form deposits are sent in. */
    public void e(Bitmap source) {
        Bitmap grey = source.copy(Bitmap.Config.ARGB_8888, true);
        for (int y = 0; y < grey.getHeight(); y++) {
            for (int x = 0; x < grey.getWidth(); x++) {
                int c = grey.getPixel(x, y);
                int l = (Color.red(c) * 30 + Color.green(c) * 59 + Color.blue(c) * 11) / 100;
                grey.setPixel(x, y, Color.rgb(l, l, l));
            }
        }
        lastResult = grey;
    }

    /** The processed image of the last conversion. */
    public Bitmap f(ArrayList<String> candidates) {
        return lastResult;
    }
}
