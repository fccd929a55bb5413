/*
 * Loads a contact photo through the content resolver, and shrinks an oversized bitmap so that its
 * longer side fits a given size while keeping its proportions.
 */
package f5;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/** Loads a contact photo from its content URI and scales it down to the avatar size. */
public final class ContactImageUtils {

    private ContactImageUtils() {
    }

    public static Bitmap getContactImage(Context context, String imageUri) {
        if (imageUri == null) {
            return null;
        }
        try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(imageUri))) {
            return in != null ? BitmapFactory.decodeStream(in) : null;
        } catch (Exception e) {
            // Any failure to open or decode the stream, such as an unreadable URI, gives null
            // instead of an exception.
            return null;
        }
    }

    public static Bitmap constrainContactImage(Bitmap bitmap, float maxSize) {
        if (bitmap == null || maxSize <= 0) {
            return bitmap;
        }
        int largest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (largest <= maxSize) {
            return bitmap;
        }
        // Both sides are scaled by the same factor: a 400x200 bitmap with maxSize 100 becomes
        // 100x50, and no side drops below 1 pixel.
        float scale = maxSize / largest;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
