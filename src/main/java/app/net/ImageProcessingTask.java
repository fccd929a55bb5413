/*
 * Runs on the image-processing service to turn captured image bytes into a result Intent. It
 * decodes the bytes, runs the ImageProcessing passes, and encodes the output images. Along the way
 * it reads and writes shared service fields: imageData, processedBitmap, bounds and captureData.
 * The candidates list collects error names from the passes, and any left at the end replace the
 * error extra. The Intent goes to the session's processing listener when one is set, and the
 * service then stops itself.
 */
package app.net;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import com.banking.bankinglibrary.activities.fragment.CameraFragment;
import com.banking.bankinglibrary.activities.fragment.VertifyImageProcessingFragment;
import com.banking.bankinglibrary.services.VertifiImageProcessorService;
import com.banking.bankinglibrary.utils.Utils;
import com.vertifi.imageproc.ImageProcessing;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import app.p2p.screens.BaseFragment;

import session.SessionManager;

import app.capture.CaptureData;

public final class ImageProcessingTask implements Runnable {

    public final VertifiImageProcessorService service;

    public ImageProcessingTask(VertifiImageProcessorService svc) {
        this.service = svc;
    }

    @Override
    public void run() {
        Intent intent = new Intent();
        intent.putExtra("KEY_CHECK_SIDE", this.service.checkSide);
        Bitmap bitmap = null;
        Bitmap processedBitmap = null;
        // The same list object lives on captureData, so clearing and filling it here also changes
        // what the service holds.
        ArrayList<String> candidates = this.service.captureData.candidates;
        try {
            Utils.logError();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPurgeable = true;
            options.inInputShareable = true;
            // After decoding, both byte references are cleared and a GC is requested, so only the
            // decoded Bitmap keeps the image in memory during processing.
            bitmap = BitmapFactory.decodeByteArray(this.service.imageData, 0, this.service.imageData.length, options);
            CameraFragment.imageData = null;
            this.service.imageData = null;
            System.gc();

            // When checkSide equals 1001, both processing passes receive a null rect instead of
            // the service bounds.
            boolean skipBounds = this.service.checkSide == 1001;
            ImageProcessing imageProcessing = this.service.imageProcessing;

            Rect rect = this.service.bounds;
            if (skipBounds) {
                rect = null;
            }
            candidates.clear();
            VertifiImageProcessorService svc = this.service;
            CaptureData captureData = svc.captureData;
            Point[] points = new Point[4];
            // A four-slot points array is shared by both passes; the second runs only if the first
            // returned a bitmap.
            processedBitmap = imageProcessing.g(bitmap, points, candidates, rect, captureData.cropRectF, captureData.innerRect);
            if (processedBitmap != null) {
                ImageProcessing imageProcessing2 = this.service.imageProcessing;
                Rect rect2 = this.service.bounds;
                if (skipBounds) {
                    rect2 = null;
                }
                processedBitmap = imageProcessing2.h(processedBitmap, points, candidates, rect2);
            }
            if (processedBitmap != null) {
                if (candidates.size() == 0) {
                    this.service.imageProcessing.e(processedBitmap);
                }
                // Candidates are checked again after e, so anything that call adds skips the
                // encoding steps and ends up in the error extra.
                if (candidates.size() == 0) {
                    VertifiImageProcessorService vertifiSvc = this.service;
                    vertifiSvc.processedBitmap = vertifiSvc.imageProcessing.f(candidates);
                    // An "UpsideDown" entry is consumed rather than reported. The bitmap is
                    // rotated 180 degrees, so this case alone does not produce an error array.
                    if (candidates.contains("UpsideDown")) {
                        candidates.remove("UpsideDown");
                        Matrix matrix = new Matrix();
                        matrix.postRotate(180);
                        processedBitmap = Bitmap.createBitmap(processedBitmap, 0, 0, processedBitmap.getWidth(), processedBitmap.getHeight(), matrix, true);
                    }
                    if (processedBitmap != null) {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // The additional image is a low-quality JPEG at quality 30, while the main
                        // image below is a lossless PNG.
                        processedBitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);
                        intent.putExtra("KEY_ADDITIONAL_IMAGE_DATA", baos.toByteArray());
                    } else {
                        Bitmap alternativeBitmap = VertifiImageProcessorService.createFallbackBitmap(this.service, bitmap);
                        VertifiImageProcessorService.applyFallbackExtras(this.service, alternativeBitmap, intent);
                        alternativeBitmap.recycle();
                    }
                    // service.processedBitmap holds the result of f, not the local bitmap. When it
                    // is null, the error extra is set to the single entry "General".
                    if (this.service.processedBitmap != null) {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        this.service.processedBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                        // The PNG bytes are stored back on the service as well as put into the
                        // Intent.
                        this.service.imageData = baos.toByteArray();
                        baos.close();
                        intent.putExtra("KEY_IMAGE_DATA", this.service.imageData);
                    } else {
                        intent.putExtra("KEY_PROCESS_VERTIFY_ERROR", new String[]{"General"});
                    }
                }
            }
            if (bitmap != null) {
                bitmap.recycle();
            }
            if (processedBitmap != null) {
                processedBitmap.recycle();
            }
            System.gc();
        } catch (OutOfMemoryError e) {
            Utils.logError();
            intent.putExtra("KEY_IMAGE_PROCESS_ERROR", 100);
        } catch (IOException e) {
            intent.putExtra("KEY_PROCESS_VERTIFY_ERROR", new String[]{"General"});
            e.getLocalizedMessage();
            Utils.logError();
        } catch (Exception e) {
            intent.putExtra("KEY_PROCESS_VERTIFY_ERROR", new String[]{"General"});
            e.getLocalizedMessage();
            Utils.logError();
        }
        // Because putExtra replaces, a non-empty candidates list overrides an earlier "General"
        // error. For example, two leftover entries become a two-element error array.
        if (candidates.toArray().length > 0) {
            String[] errorArray = new String[candidates.size()];
            System.arraycopy(candidates.toArray(), 0, errorArray, 0, candidates.size());
            intent.putExtra("KEY_PROCESS_VERTIFY_ERROR", errorArray);
        }
        // The result goes out only when the session has a processing listener set; stopSelf
        // follows either way.
        BaseFragment currentFragment = (BaseFragment) SessionManager.get().processingListener;
        if (currentFragment != null) {
            VertifyImageProcessingFragment vertifyFragment = (VertifyImageProcessingFragment) currentFragment;
            vertifyFragment.onProcessingFinished(intent);
        }
        Utils.logError();
        this.service.stopSelf();
    }
}
