package contacts;

import android.webkit.JavascriptInterface;

/**
 * Photo Share API - JavaScript interface for sharing photos, printing and sharing text
 */
public interface PhotoShareApi {

    /**
     * Shares a photo
     */
    @JavascriptInterface
    void sharePhoto(String photoBase64, String fileName, String message);

    /**
     * Prints a photo
     */
    @JavascriptInterface
    void printPhoto(String photoBase64, String fileName, String message);

    /**
     * Shares text
     */
    @JavascriptInterface
    void shareText(String text, String subject);
}
