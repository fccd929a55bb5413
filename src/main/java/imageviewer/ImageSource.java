/*
 * Pairs a bitmap with a display rotation. It reports sizes and a transform as the rotated image
 * appears, so quarter turns swap width and height.
 */
package imageviewer;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/** A bitmap together with the rotation (in degrees) it is shown at. */
public class ImageSource {

    public Bitmap bitmap;
    public int rotation;

    public ImageSource(Bitmap bitmap, int rotation) {
        this.bitmap = bitmap;
        // Kept modulo 360, so 450 becomes 90. Java's remainder keeps the sign, so -90 stays -90.
        this.rotation = rotation % 360;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isOrientationChanged() {
        // True for odd quarter turns. For example, 90 and 270 give 1 and 3, while 180 gives 2. For
        // -90 the result is -1, which is not 0, so it is also true.
        return (rotation / 90) % 2 != 0;
    }

    public int getWidth() {
        if (bitmap == null) {
            return 0;
        }
        return isOrientationChanged() ? bitmap.getHeight() : bitmap.getWidth();
    }

    public int getHeight() {
        if (bitmap == null) {
            return 0;
        }
        return isOrientationChanged() ? bitmap.getWidth() : bitmap.getHeight();
    }

    /** The matrix that turns the bitmap by its rotation around its centre. */
    public Matrix getRotateMatrix() {
        Matrix matrix = new Matrix();
        if (bitmap != null && rotation != 0) {
            int cx = bitmap.getWidth() / 2;
            int cy = bitmap.getHeight() / 2;
            // Moves the bitmap's centre to the origin, rotates, then moves it to the centre of the
            // rotated bounds. For example, a 200x100 bitmap at 90 degrees is shifted by -100,-50
            // and then by 50,100, so it fills 100x200.
            matrix.preTranslate(-cx, -cy);
            matrix.postRotate(rotation);
            matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
        }
        return matrix;
    }
}
