package com.banking.bankinglibrary.services;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.IBinder;

import com.banking.bankinglibrary.activities.fragment.CameraFragment;
import com.vertifi.imageproc.ImageProcessing;

import java.io.ByteArrayOutputStream;

import app.capture.CaptureData;
import app.net.ImageProcessingTask;

/**
 * Processes the captured check picture (taken from {@link CameraFragment#imageData}) off the main
 * thread with the Vertifi library; {@link ImageProcessingTask} reports the result and stops it.
 */
public class VertifiImageProcessorService extends Service {

    public int checkSide;

    public CaptureData captureData = new CaptureData();

    public byte[] imageData;

    public ImageProcessing imageProcessing = new ImageProcessing();

    public Rect bounds;

    public Bitmap processedBitmap;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        checkSide = intent != null ? intent.getIntExtra("KEY_CHECK_SIDE", 1001) : 1001;
        int[] rect = intent != null ? intent.getIntArrayExtra("KEY_RECT_CHECK") : null;
        bounds = rect != null && rect.length == 4 ? new Rect(rect[0], rect[1], rect[2], rect[3]) : null;
        imageData = CameraFragment.imageData;
        if (imageData == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        new Thread(new ImageProcessingTask(this), "VertifiImageProcessor").start();
        return START_NOT_STICKY;
    }

    /** A half-size copy of the original picture, used when processing gave no image. */
    public static Bitmap createFallbackBitmap(VertifiImageProcessorService service, Bitmap original) {
        return Bitmap.createScaledBitmap(original, Math.max(1, original.getWidth() / 2), Math.max(1, original.getHeight() / 2), true);
    }

    /** Adds the fallback picture as the additional image (JPEG). */
    public static void applyFallbackExtras(VertifiImageProcessorService service, Bitmap fallback, Intent intent) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        fallback.compress(Bitmap.CompressFormat.JPEG, 30, out);
        intent.putExtra("KEY_ADDITIONAL_IMAGE_DATA", out.toByteArray());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
