/*
 * Lets the page take a photo or pick one from the gallery, and returns the image to the page as
 * JSON text through the callback. The constructor registers every activity-result launcher with
 * the fragment, so an instance must be built while the fragment can still accept registrations.
 * Taking a photo first checks the camera permission and, once it is held, starts the capture
 * intent through onPermissionGranted. Picking starts an image chooser; its result is loaded as a
 * bitmap, encoded by BridgeFragment.encodeBitmap and wrapped by deliver. sendResult is the common
 * exit: it turns the JSON object into a string and passes it to the callback.
 */
package contacts;

import android.Manifest;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment;

import app.listeners.CallbackAdapter;
import app.listeners.MixedResultCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

/** Photo part of the web bridge: takes a photo or picks one and hands it to the page as Base64 text. */
public final class GalleryBridge implements PhotoPickerApi {
    public final BridgeFragment fragment;
    public final Function1<String, Unit> callback;
    public final ActivityResultLauncher<String> cameraPermissionLauncher;
    public final ActivityResultLauncher<Intent> launcher;
    public final ActivityResultLauncher<Intent> permissionLauncher;
    public String callbackId;
    public final ActivityResultLauncher<Intent> cameraLauncher;
    public final ActivityResultLauncher<Intent> photoLauncher;

    public GalleryBridge(BridgeFragment fragment, Function1<String, Unit> callback) {
        this.fragment = fragment;
        this.callback = callback;
        // A granted permission starts the capture at once; a denial sends nothing back to the
        // page.
        this.cameraPermissionLauncher = fragment.registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> {
            if (granted) {
                onPermissionGranted();
            }
        });
        this.launcher = fragment.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new CallbackAdapter(this, 3));
        this.permissionLauncher = this.launcher;
        this.cameraLauncher = fragment.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MixedResultCallback(this, 3));
        // Only a result code of -1 (Activity.RESULT_OK) that carries a content URI reaches the
        // page; a cancelled pick sends nothing, while a URI that cannot be read as a bitmap sends
        // an empty object "{}".
        this.photoLauncher = fragment.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == -1 && result.getData() != null && result.getData().getData() != null) {
                try {
                    deliver(BridgeFragment.encodeBitmap(MediaStore.Images.Media.getBitmap(
                            fragment.requireContext().getContentResolver(), result.getData().getData())));
                } catch (Exception e) {
                    e.printStackTrace();
                    sendResult(new JSONObject());
                }
            }
        });
    }

    @Override
    public void takePhoto(int willSaveToAlbum, int willSaveToAccount) {
        // 0 is PackageManager.PERMISSION_GRANTED, so a permission already held skips the request
        // dialog.
        if (ContextCompat.checkSelfPermission(fragment.requireContext(), Manifest.permission.CAMERA) == 0) {
            onPermissionGranted();
        } else {
            cameraPermissionLauncher.launch(Manifest.permission.CAMERA);
        }
    }

    @Override
    public void selectFromPhotos(int willSaveToAlbum, int willSaveToAccount) {
        photoLauncher.launch(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
    }

    public void onPermissionGranted() {
        cameraLauncher.launch(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
    }

    public void sendResult(JSONObject result) {
        callback.invoke(result.toString());
    }

    /**
     * Builds {"image": image}; if the put fails the object stays empty and "{}" is still sent, so
     * a call here always produces a reply.
     */
    public void deliver(String image) {
        JSONObject result = new JSONObject();
        try {
            result.put("image", image);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendResult(result);
    }
}
