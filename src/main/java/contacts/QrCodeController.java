/*
 * Lets the page scan a QR code with the camera or read one from a picked photo, and sends the text
 * back as JSON. Scanning checks the camera permission first; when it is held, onPermissionGranted
 * opens the ScanContract scanner limited to QR codes with the beep turned off. Permission answers
 * and picked photos are handled by ActivityResultHandler and MixedResultCallback, each built with
 * this controller and the value 0. Replies built here pass through deliver and sendResult, which
 * hands the JSON string to the callback.
 */
package contacts;

import android.Manifest;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;
import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment;

import app.listeners.ActivityResultHandler;
import app.listeners.MixedResultCallback;
import app.ui.ZelleCallbackDispatcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

/** QR-code part of the web bridge: scans a code with the camera or reads one from a picked photo, and reports it to the page. */
public final class QrCodeController implements QrCodeApi {
    public final BridgeFragment fragment;
    public final Function1<String, Unit> callback;
    public final ActivityResultLauncher<String> cameraPermissionLauncher;
    public final ActivityResultLauncher<Intent> launcher;
    public final ActivityResultLauncher<Intent> permissionLauncher;
    public String callbackId;
    public final ActivityResultLauncher<Intent> photoLauncher;
    public final ActivityResultLauncher<ScanOptions> scanLauncher;

    public QrCodeController(BridgeFragment fragment, Function1<String, Unit> callback) {
        this.fragment = fragment;
        this.callback = callback;
        this.cameraPermissionLauncher = fragment.registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ActivityResultHandler(this, 0));
        // Whatever the returned activity reports, the permission is checked again, so coming back
        // with the camera now allowed starts the scan; otherwise nothing happens.
        this.launcher = fragment.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (ContextCompat.checkSelfPermission(fragment.requireContext(), Manifest.permission.CAMERA) == 0) {
                onPermissionGranted();
            }
        });
        this.permissionLauncher = this.launcher;
        this.photoLauncher = fragment.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MixedResultCallback(this, 0));
        // Null contents mean the scan was cancelled and nothing is sent; a decoded code goes out
        // as {"result": text}, or as "{}" if the put fails.
        this.scanLauncher = fragment.registerForActivityResult(new ScanContract(), result -> {
            if (result.getContents() != null) {
                JSONObject scanned = new JSONObject();
                try {
                    scanned.put("result", result.getContents());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                deliver(scanned);
            }
        });
    }

    @Override
    public void scanQRCode() {
        // 0 equals PERMISSION_GRANTED; without it the request dialog opens instead and its answer
        // goes to ActivityResultHandler.
        if (ContextCompat.checkSelfPermission(fragment.requireContext(), Manifest.permission.CAMERA) == 0) {
            onPermissionGranted();
        } else {
            cameraPermissionLauncher.launch(Manifest.permission.CAMERA);
        }
    }

    @Override
    public void selectQRCodeFromPhotos() {
        photoLauncher.launch(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
    }

    public void onPermissionGranted() {
        scanLauncher.launch(new ScanOptions().setDesiredBarcodeFormats(ScanOptions.QR_CODE).setBeepEnabled(false));
    }

    public void sendResult(JSONObject result) {
        callback.invoke(result.toString());
    }

    /**
     * Adds nothing to the object; it only forwards it to sendResult.
     */
    public void deliver(JSONObject result) {
        sendResult(result);
    }
}
