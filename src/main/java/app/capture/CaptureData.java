package app.capture;

import config.IPropertyProvider;

import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.banking.bankinglibrary.model.datacontainer.RDC.RDCRegistrationDataContainer;

import java.util.ArrayList;

import session.SessionManager;

/**
 * Stores information about a captured image.
 */
public final class CaptureData extends IPropertyProvider {

    public float scale;
    public RectF cropRectF;
    public RectF boundsF;
    public Rect cropRect;
    public Rect innerRect;
    public Rect bounds;
    public ArrayList<String> candidates = new ArrayList<>();
    public String library;
    public String token;
    public int width;
    public int height;
    /** The check area the review screen crops to. */
    public Rect checkAreaRectangle;
    /** Which capture library made the images, and its version. */
    public String imageGenerator;
    public String imageGeneratorVersion;

    /**
     * Fills library lazily from the session's RDC registration container whenever it is null or
     * empty. Once a non-empty value is stored it is returned as is and the container is not read
     * again. With no container in the session, the current value is returned unchanged, which may
     * be null or empty.
     */
    public final String getLibrary() {
        if (TextUtils.isEmpty(library)) {
            RDCRegistrationDataContainer container = (RDCRegistrationDataContainer) SessionManager.getInstance()
                    .getContainer(RDCRegistrationDataContainer.class.getName());
            if (container != null) {
                library = container.getLibrary();
            }
        }
        return library;
    }

    /** The capture library that made the images; the registered library when none was set. */
    public final String getImageGenerator() {
        if (TextUtils.isEmpty(imageGenerator)) {
            imageGenerator = getLibrary();
        }
        return imageGenerator;
    }
}
