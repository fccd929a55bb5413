/*
 * Turns base64 images and text from web page script into Android share and print actions for a
 * hosting BridgeFragment. sharePhoto and shareText both go through launchShare, which builds an
 * intent, attaches the image as a URI picked by Android version, and starts a chooser through the
 * launcher registered in the constructor. On API 29 and later the image is copied into MediaStore
 * by saveBitmapToGallery, which records the new row in savedUri. printPhoto decodes its image
 * separately and hands it to PrintHelper.
 */
package contacts;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.provider.MediaStore;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import androidx.activity.result.ActivityResultLauncher;

import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment;

import adapter.ServiceLocator;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.print.PrintHelper;
import app.listeners.CallbackAdapter;
import app.bridge.util.SecurityHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Objects;

/**
 * Android implementation of the [PhotoShareApi] interface.
 *
 * The [fragment] param is the [BridgeFragment] that will be used as an
 * intent caller and result receiver (aka as an "Activity").
 */
public final class ShareBridge implements PhotoShareApi {
    /**
     * Supplies the context for the resolver, cache directory and print helper, and owns the
     * activity-result registration.
     */
    public final BridgeFragment fragment;
    public final ContentResolver resolver;
    /**
     * Chooser results are delivered to the CallbackAdapter passed in at construction, not back to
     * launchShare.
     */
    public final ActivityResultLauncher<Intent> chooserLauncher;
    /**
     * URI of the most recent MediaStore row; each save overwrites it, and it is null when the
     * insert returned no row.
     */
    public Uri savedUri;

    /**
     * registerForActivityResult is only allowed before the fragment is started, so construct this
     * bridge early in the fragment's lifecycle; requireContext throws IllegalStateException if the
     * fragment is not attached.
     */
    public ShareBridge(BridgeFragment fragment) {
        this.fragment = fragment;
        resolver = fragment.requireContext().getContentResolver();
        chooserLauncher = fragment.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new CallbackAdapter(this, 4));
    }

    @SuppressLint({"SetWorldReadable"})
    public final void launchShare(String photoBase64, String text, String subject) {
        Uri imageUri;
        try {
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            int nextSeed = ServiceLocator.nextSeed();
            Intent intent = new Intent(ServiceLocator.decode(122, nextSeed * 5 % nextSeed == 0 ? "" : ServiceLocator.decode(124, "")));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            int nextSeed2 = ServiceLocator.nextSeed();
            intent.setType(ServiceLocator.decode(99, nextSeed2 * 4 % nextSeed2 != 0 ? ServiceLocator.decode(68, "") : ""));
            // An empty string, as passed by shareText, skips the whole image branch; a null string
            // throws here and ends in the catch below.
            if (photoBase64.length() > 0) {
                byte[] bytes = Base64.decode(photoBase64, 0);
                // decodeByteArray returns null for bytes it cannot decode; the compress call then
                // throws, and no chooser is shown.
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                File externalCacheDir = fragment.requireContext().getExternalCacheDir();
                String separator = File.separator;
                int nextSeed3 = ServiceLocator.nextSeed();
                File file = new File(externalCacheDir, ServiceLocator.decode(4, nextSeed3 * 5 % nextSeed3 != 0 ? SecurityHelper.decodeString(124, "") : "") + separator);
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
                // Readable by all users, not only the owner, so the receiving app can open the
                // cache file through a file URI.
                file.setReadable(true, false);
                // API 29 and later share a MediaStore content URI; API 28 first calls a StrictMode
                // method by reflection; older versions use the cache file directly.
                if (Build.VERSION.SDK_INT >= 29) {
                    int nextSeed4 = ServiceLocator.nextSeed();
                    String streamKey = ServiceLocator.decode(-18, nextSeed4 * 2 % nextSeed4 != 0 ? SecurityHelper.decodeString(33, "") : "");
                    // the image is shared through a MediaStore content URI instead of the cache file
                    imageUri = saveBitmapToGallery(bitmap);
                    intent.putExtra(streamKey, imageUri);
                } else if (Build.VERSION.SDK_INT == 28) {
                    int nextSeed5 = ServiceLocator.nextSeed();
                    StrictMode.class.getMethod(ServiceLocator.decode(4, nextSeed5 * 2 % nextSeed5 != 0 ? SecurityHelper.decodeString(81, "") : ""), new Class[0]).invoke(null, new Object[0]);
                    int nextSeed6 = ServiceLocator.nextSeed();
                    imageUri = Uri.fromFile(file);
                    intent.putExtra(ServiceLocator.decode(5, nextSeed6 * 3 % nextSeed6 == 0 ? "" : ServiceLocator.decode(16, "")), imageUri);
                } else {
                    imageUri = Uri.fromFile(file);
                    int nextSeed7 = ServiceLocator.nextSeed();
                    intent.putExtra(ServiceLocator.decode(-3, nextSeed7 * 2 % nextSeed7 == 0 ? "" : SecurityHelper.decodeString(115, "")), imageUri);
                }
                // Lets the chosen app read the attached URI without holding storage permission.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // Text and subject extras are added only when non-null and non-empty, so a text-only
            // share still works with either missing.
            if (text != null && text.length() != 0) {
                int nextSeed8 = ServiceLocator.nextSeed();
                intent.putExtra(ServiceLocator.decode(33, nextSeed8 * 5 % nextSeed8 == 0 ? "" : ServiceLocator.decode(125, "")), text);
            }
            if (subject != null && subject.length() != 0) {
                int nextSeed9 = ServiceLocator.nextSeed();
                intent.putExtra(ServiceLocator.decode(78, nextSeed9 * 5 % nextSeed9 == 0 ? "" : ServiceLocator.decode(63, "")), subject);
            }
            ActivityResultLauncher<Intent> activityResultLauncher = this.chooserLauncher;
            int nextSeed10 = ServiceLocator.nextSeed();
            // Wrapping in createChooser makes the system show its picker each time instead of
            // reusing a default app.
            activityResultLauncher.launch(Intent.createChooser(intent, ServiceLocator.decode(-12, nextSeed10 * 4 % nextSeed10 == 0 ? "" : SecurityHelper.decodeString(92, ""))));
        } catch (Exception e) {
            // Every failure, including bad base64 or a failed MediaStore write, is only printed;
            // the script caller gets no error signal.
            e.printStackTrace();
        }
    }

    /**
     * Inserts a MediaStore image row, writes the bitmap into it as JPEG and returns its URI; the
     * result is also kept in savedUri. Throws NullPointerException from requireNonNull when the
     * insert returns null.
     */
    public final Uri saveBitmapToGallery(Bitmap bitmap) throws IOException {
        StringBuilder sb = new StringBuilder();
        int nextSeed = ServiceLocator.nextSeed();
        sb.append(ServiceLocator.decode(5, nextSeed * 4 % nextSeed == 0 ? "" : SecurityHelper.decodeString(72, "")));
        // The millisecond timestamp gives each call a distinct file name unless two saves land in
        // the same millisecond.
        sb.append(System.currentTimeMillis());
        int nextSeed2 = ServiceLocator.nextSeed();
        String fileName = sb.append(ServiceLocator.decode(4, nextSeed2 * 4 % nextSeed2 == 0 ? "" : ServiceLocator.decode(82, ""))).toString();
        ContentValues contentValues = new ContentValues();
        int nextSeed3 = ServiceLocator.nextSeed();
        contentValues.put(ServiceLocator.decode(63, nextSeed3 * 4 % nextSeed3 != 0 ? ServiceLocator.decode(98, "") : ""), fileName);
        int nextSeed4 = ServiceLocator.nextSeed();
        String decode2 = ServiceLocator.decode(975, nextSeed4 * 4 % nextSeed4 == 0 ? "" : ServiceLocator.decode(24, ""));
        int nextSeed5 = ServiceLocator.nextSeed();
        contentValues.put(decode2, ServiceLocator.decode(76, nextSeed5 * 3 % nextSeed5 == 0 ? "" : SecurityHelper.decodeString(98, "")));
        int nextSeed6 = ServiceLocator.nextSeed();
        contentValues.put(ServiceLocator.decode(20, nextSeed6 * 5 % nextSeed6 != 0 ? SecurityHelper.decodeString(58, "") : ""), Environment.DIRECTORY_PICTURES);
        int nextSeed7 = ServiceLocator.nextSeed();
        // This integer is written as 1 at insert time and set back to 0 by the update below once
        // the bytes are written.
        contentValues.put(ServiceLocator.decode(-27, nextSeed7 * 4 % nextSeed7 != 0 ? ServiceLocator.decode(102, "") : ""), (Integer)1);
        this.savedUri = this.resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        Uri uri = this.savedUri;
        // With no row there is no stream, so no bytes are written and the update below is skipped.
        OutputStream openOutputStream = uri == null ? null : this.resolver.openOutputStream(uri);
        if (openOutputStream != null) {
            OutputStream outputStream = openOutputStream;
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            } catch (Throwable thrown) {
                try {
                    throw thrown;
                } finally {
                    kotlin.io.CloseableKt.closeFinally(outputStream, thrown);
                }
            }
            kotlin.io.CloseableKt.closeFinally(outputStream, null);
        }
        if (openOutputStream != null) {
            openOutputStream.flush();
        }
        if (openOutputStream != null) {
            openOutputStream.close();
        }
        contentValues.clear();
        int nextSeed8 = ServiceLocator.nextSeed();
        // The cleared ContentValues now holds only this one entry, so the update changes just that
        // column.
        contentValues.put(ServiceLocator.decode(1431, nextSeed8 * 5 % nextSeed8 != 0 ? SecurityHelper.decodeString(16, "") : ""), (Integer)0);
        Uri insertedUri = this.savedUri;
        if (insertedUri != null) {
            // Null selection arguments are used because the URI already names the single inserted
            // row.
            this.resolver.update(insertedUri, contentValues, null, null);
        }
        Uri galleryUri = this.savedUri;
        // Turns a failed insert into an exception here rather than returning a null URI to
        // launchShare.
        Objects.requireNonNull(galleryUri);
        return galleryUri;
    }

    @Override
    @JavascriptInterface
    public final void printPhoto(String photoBase64, String fileName, String message) {
        // SCALE_MODE_FIT scales the whole image to fit the page, leaving margins rather than
        // cropping.
        PrintHelper printHelper = new PrintHelper(this.fragment.requireContext());
        printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
        byte[] bytes = Base64.decode(photoBase64, 0);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        int nextSeed = ServiceLocator.nextSeed();
        String jobName = ServiceLocator.decode(20, nextSeed * 5 % nextSeed != 0 ? SecurityHelper.decodeString(74, "") : "");
        // An undecodable image gives a null bitmap, and then nothing is printed and no error is
        // raised.
        if (bitmap != null) {
            PrintManager printManager = (PrintManager) this.fragment.requireContext().getSystemService("");
            // page orientation follows the bitmap's shape
            PrintAttributes.MediaSize mediaSize = bitmap.getWidth() <= bitmap.getHeight()
                    ? PrintAttributes.MediaSize.UNKNOWN_PORTRAIT : PrintAttributes.MediaSize.UNKNOWN_LANDSCAPE;
            PrintAttributes printAttributes = new PrintAttributes.Builder().setMediaSize(mediaSize).setColorMode(PrintAttributes.COLOR_MODE_COLOR).build();
            // PrintHelper opens the system print dialog with this job name and the decoded bitmap.
            printHelper.printBitmap(jobName, bitmap);
        }
    }

    @Override
    @JavascriptInterface
    public void sharePhoto(String photoBase64, String fileName, String message) {
        // fileName is passed as the shared text and message as the subject.
        launchShare(photoBase64, fileName, message);
    }

    @Override
    @JavascriptInterface
    public void shareText(String text, String subject) {
        // The empty photo string makes launchShare skip the image branch, so only text and subject
        // are attached.
        launchShare("", text, subject);
    }
}
