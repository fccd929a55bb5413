package contacts;

import android.webkit.JavascriptInterface;

/**
 * Photo Picker API - JavaScript interface for taking photos and selecting from photos
 */
public interface PhotoPickerApi {

    /**
     * Takes a photo
     */
    @JavascriptInterface
    void takePhoto(int willSaveToAlbum, int willSaveToAccount);

    /**
     * Selects a photo from the photos
     */
    @JavascriptInterface
    void selectFromPhotos(int willSaveToAlbum, int willSaveToAccount);
}
