package contacts;

import android.webkit.JavascriptInterface;

/**
 * QR Code API - JavaScript interface for QR code scanning and photo selection
 */
public interface QrCodeApi {

    /**
     * Scans a QR code
     */
    @JavascriptInterface
    void scanQRCode();

    /**
     * Selects a QR code image from the photos
     */
    @JavascriptInterface
    void selectQRCodeFromPhotos();
}
