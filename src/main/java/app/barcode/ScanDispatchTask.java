/*
 * Runs one of five unrelated deferred jobs, chosen by the integer kind, and casts target and
 * payload to the types that job expects, so a wrong pairing fails with ClassCastException only
 * when run executes. Kind 0 runs a task and then releases its guard. Kind 1 builds a text message
 * around a JSON object and hands it to a callback. Kind 2 turns a barcode scan into an activity
 * result and closes the capture screen, and kind 3 arms a one-shot camera preview callback. Any
 * other kind scrolls a feed fragment to its last message; the fields are final, so one instance
 * always performs the same job.
 */
package app.barcode;

import static app.reflect.LibraryAccess.field;
import static app.reflect.LibraryAccess.invoke;

import app.bridge.util.SecurityHelper;

import app.service.ServiceLocator;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.util.Log;

import com.banking.bankinglibrary.notifications.ns.NSCoordinator;
import com.google.zxing.ResultMetadataType;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.SourceData;
import com.obvora.databinding.ActivityCampaignResponseContentBinding;
import com.obvora.internal.features.feed.thread.PulsateCardThreadFragment;

import ixrevia.DeviceInfoCollector;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import android.app.Activity;

import app.camera.CameraEventHolder;
import app.camera.CameraSession;
import app.camera.PreviewFrameData;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

/**
 * Runs one of several deferred actions, chosen by {@code kind}, on the given target and payload.
 */
public final class ScanDispatchTask implements Runnable {

    /**
     * Selects the branch in run: 0 through 3 each have a case, and every other value reaches the
     * default scroll action.
     */
    public final int kind;
    /**
     * Receiver of the action, typed by kind: a task guard for 0, a collector for 1, a scan
     * callback for 2, a camera event holder for 3 and a binding for the default.
     */
    public final Object target;
    /**
     * Argument of the action, also typed by kind: the Runnable for 0, the JSON for 1, the scan
     * result for 2, the frame data for 3 and the fragment for the default.
     */
    public final Object payload;

    public ScanDispatchTask(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                NSCoordinator.TaskGuard guard = (NSCoordinator.TaskGuard) target;
                Runnable task = (Runnable) payload;
                // release sits in finally so the guard is freed even when the task throws; the
                // exception still propagates out of run.
                try {
                    task.run();
                } finally {
                    guard.release();
                }
                return;
            }
            case 1: {
                DeviceInfoCollector collector = (DeviceInfoCollector) target;
                JSONObject json = (JSONObject) payload;
                int factor = 2;
                int multiplier = 1;
                StringBuilder builder = null;
                int step;
                Function1 callback;
                // Integer.parseInt("0") yields 0, so this test is false and the else branch runs:
                // the callback comes from the collector's type field and the builder is created.
                if (Integer.parseInt("0") != 0) {
                    step = 8;
                    callback = null;
                } else {
                    callback = (Function1) collector.type;
                    builder = new StringBuilder();
                    step = 3;
                }
                int key;
                // step is 3 after the branch above, so the key comes from SecurityHelper.nextKey
                // and factor stays 2.
                if (step != 0) {
                    key = SecurityHelper.nextKey();
                } else {
                    key = 1;
                    factor = 1;
                }
                String prefix;
                // With key 5 and factor 2, 10 % 5 is 0, so the else branch sets prefix; a key of 0
                // would throw ArithmeticException from the remainder.
                if (factor * key % key != 0) {
                    prefix = ServiceLocator.decode(37, "");
                } else {
                    prefix = "";
                }
                // builder is non-null here because the else branch above created it; the message
                // is the decoded prefix text, then the JSON's string form, then the decoded suffix
                // text.
                StringBuilder message = builder
                        .append(Integer.parseInt("0") == 0 ? SecurityHelper.decode(-45, prefix) : prefix)
                        .append(json);
                int suffixKey;
                if (Integer.parseInt("0") != 0) {
                    suffixKey = 1;
                } else {
                    // This branch also sets multiplier to 4, and the remainder test below follows
                    // the same pattern as the prefix test.
                    suffixKey = SecurityHelper.nextKey();
                    multiplier = 4;
                }
                String suffix;
                if (multiplier * suffixKey % suffixKey != 0) {
                    suffix = SecurityHelper.decode(105, "");
                } else {
                    suffix = "";
                }
                // The finished string goes to the Function1 taken from the collector; its return
                // value is ignored.
                callback.invoke(message
                        .append(Integer.parseInt("0") == 0 ? SecurityHelper.decode(399, suffix) : suffix)
                        .toString());
                return;
            }
            case 2: {
                Object scanCallback = target;
                BarcodeResult scanResult = (BarcodeResult) payload;
                // The scan callback's enclosing CaptureManager is read from its this$0 field
                // through the field helper, and the manager's and result's other private fields
                // are read the same way.
                CaptureManager captureManager = (CaptureManager) field(scanCallback, "this$0");
                String imagePath = null;
                int segmentIndex = 0;
                // The image is saved only when the manager was asked to return an image path;
                // otherwise imagePath stays null and no path extra is added.
                if ((Boolean) field(captureManager, "returnBarcodeImagePath")) {
                    SourceData frame = (SourceData) field(scanResult, "sourceData");
                    Rect rect = new Rect(0, 0, frame.getDataWidth(), frame.getDataHeight());
                    YuvImage yuvImage = new YuvImage((byte[]) frame.getData(), frame.getImageFormat(),
                            frame.getDataWidth(), frame.getDataHeight(), null);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // The raw preview frame is first encoded to JPEG at quality 90 over the whole
                    // frame rectangle, because BitmapFactory cannot decode raw YUV data.
                    yuvImage.compressToJpeg(rect, 90, stream);
                    byte[] jpegBytes = stream.toByteArray();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // inSampleSize 2 halves each dimension, so a 1280x720 frame decodes to
                    // 640x360, a quarter of the pixels.
                    options.inSampleSize = 2;
                    Bitmap bitmap = BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.length, options);
                    // A rotated copy is made only for a nonzero rotation; rotating by 90 swaps
                    // width and height.
                    if ((Integer) field(frame, "rotation") != 0) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate((Integer) field(frame, "rotation"));
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                                false);
                    }
                    try {
                        // createTempFile picks a unique name in the activity's cache directory.
                        File file = File.createTempFile("barcodeimage", ".jpg", ((Activity) field(captureManager, "activity")).getCacheDir());
                        FileOutputStream fileStream = new FileOutputStream(file);
                        // On IOException only a warning is logged and imagePath stays null, so the
                        // result is still delivered without an image.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileStream);
                        fileStream.close();
                        imagePath = file.getAbsolutePath();
                    } catch (IOException e) {
                        Log.w("", "Unable to create temporary file and store bitmap! " + e);
                    }
                }
                // Extras use the names of the ZXing scan intent so readers of that action find
                // them.
                Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                intent.putExtra("SCAN_RESULT", scanResult.getResult().getText());
                intent.putExtra("SCAN_RESULT_FORMAT", scanResult.getResult().getBarcodeFormat().toString());
                byte[] rawBytes = scanResult.getResult().getRawBytes();
                // Raw bytes are added only when present and non-empty.
                if (rawBytes != null && rawBytes.length > 0) {
                    intent.putExtra("SCAN_RESULT_BYTES", rawBytes);
                }
                Map metadata = scanResult.getResult().getResultMetadata();
                // Each metadata extra is added only when its key is present in the map.
                if (metadata != null) {
                    ResultMetadataType type = ResultMetadataType.UPC_EAN_EXTENSION;
                    if (metadata.containsKey(type)) {
                        intent.putExtra("SCAN_RESULT_UPC_EAN_EXTENSION", metadata.get(type).toString());
                    }
                    Number orientation = (Number) metadata.get(ResultMetadataType.ORIENTATION);
                    if (orientation != null) {
                        intent.putExtra("SCAN_RESULT_ORIENTATION", orientation.intValue());
                    }
                    String errorCorrectionLevel = (String) metadata.get(ResultMetadataType.ERROR_CORRECTION_LEVEL);
                    if (errorCorrectionLevel != null) {
                        intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", errorCorrectionLevel);
                    }
                    // Each byte segment gets its own numbered extra, so two segments become
                    // SCAN_RESULT_BYTE_SEGMENTS_0 and SCAN_RESULT_BYTE_SEGMENTS_1.
                    Iterable segments = (Iterable) metadata.get(ResultMetadataType.BYTE_SEGMENTS);
                    if (segments != null) {
                        for (byte[] segment : (Iterable<byte[]>) segments) {
                            intent.putExtra("SCAN_RESULT_BYTE_SEGMENTS_" + segmentIndex, segment);
                            segmentIndex++;
                        }
                    }
                }
                if (imagePath != null) {
                    intent.putExtra("SCAN_RESULT_IMAGE_PATH", imagePath);
                }
                ((Activity) field(captureManager, "activity")).setResult(-1, intent);
                // The result, code -1 (Activity.RESULT_OK), is set on the line above before
                // closeAndFinish is invoked, so it travels with the finishing activity.
                invoke(captureManager, "closeAndFinish");
                return;
            }
            case 3: {
                CameraEventHolder holder = (CameraEventHolder) target;
                PreviewFrameData frameData = (PreviewFrameData) payload;
                CameraSession session = holder.cameraSession;
                Camera camera = session.camera;
                // A callback is armed only while a camera exists and its preview runs; otherwise
                // the request is dropped and frameData never hears back.
                if (camera != null && session.previewing) {
                    CameraSession.PreviewCallbackAdapter previewCallback = session.previewCallback;
                    // The shared adapter is pointed at this request before it is registered, so
                    // the next single preview frame reaches frameData; a later request replaces
                    // the receiver.
                    previewCallback.receiver = frameData;
                    camera.setOneShotPreviewCallback(previewCallback);
                }
                return;
            }
            // Any kind other than 0 to 3 lands here, with target as the binding and payload as the
            // fragment that scrolls.
            default:
                ((PulsateCardThreadFragment) payload).scrollToLastMessage(
                        (ActivityCampaignResponseContentBinding) target);
                return;
        }
    }

}
