/*
 * Sends several unrelated callbacks through one object: activity results for a camera capture and
 * a picked image, tab titles, push token refresh, touch exploration changes for a dropdown end
 * icon, a return to login on an unauthorized action, and a task that deletes stored log records.
 * The constructor fixes a target object and a type. Only onActivityResult branches on the type: 3
 * selects the camera branch and any other value selects the image scan. The other callbacks have
 * no case besides default, or no switch at all, and each casts target to the one type it expects,
 * so an instance built for one role fails with ClassCastException if a different callback is
 * invoked on it. Throwables inside onActivityResult are rethrown unchanged through sneakyThrow.
 */
package app.listeners;

import static app.reflect.LibraryAccess.field;
import static app.reflect.LibraryAccess.invoke;
import static app.reflect.LibraryAccess.type;

import contacts.GalleryBridge;
import contacts.QrCodeController;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.BaseBundle;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityManagerCompat;

import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.utils.Utils;
import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;
import com.google.firebase.messaging.FirebaseMessaging;
import com.obvora.external.pulsate.listener.IPulsateUserUnauthorizedListener;
import com.obvora.internal.data.room.logs.PulsateLogsRepo;

import app.bridge.util.SecurityHelper;
import app.common.PreferenceStore;
import codec.StringCodec;
import tasks.RunnableTask;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

// One class for several callbacks; "type" picks the behaviour and "target" is the object it works on.
public final class MixedResultCallback implements IPulsateUserUnauthorizedListener,
        TabLayoutMediator.TabConfigurationStrategy, ActivityResultCallback,
        AccessibilityManagerCompat.TouchExplorationStateChangeListener,
        FirebaseInstanceIdInternal.NewTokenListener, RunnableTask {
    /**
     * Chooses the branch in onActivityResult: 3 is the camera result, and every other value is the
     * picked-image scan.
     */
    public final int type;
    /**
     * The object each callback works on. Depending on which callback runs, it is cast to
     * GalleryBridge, QrCodeController, ArrayList, FirebaseMessaging, the dropdown icon delegate,
     * Context or PulsateLogsRepo.
     */
    public final Object target;

    public MixedResultCallback(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onActivityResult(Object o) {
        // The whole body is wrapped so that checked exceptions from bitmap loading, decoding or
        // JSON building can leave the method through sneakyThrow without a throws clause.
        try {
            int type = this.type;
            // counter, width and flag are working values shared by both branches. width starts at
            // 1 and flag at 8, and each branch may reassign them before use.
            int counter = 0;
            int width = 1;
            int flag = 8;
            com.google.zxing.Result scanResult = null;
            Object value = null;
            switch (type) {
                case 3:
                    {
                        // Camera capture: the bitmap comes back in the intent extras.
                        GalleryBridge holder = (GalleryBridge) this.target;
                        ActivityResult result = (ActivityResult) o;
                        // Only result code -1 goes on to read returned data. Any other code shows
                        // a message on the bridge fragment instead.
                        if (result.getResultCode() == -1) {
                            try {
                                Intent data = result.getData();
                                if (data != null) {
                                    BaseBundle extras = data.getExtras();
                                    if (extras != null) {
                                        int seed = SecurityHelper.seed();
                                        value = extras.get(SecurityHelper.decode(83,
                                                seed * 3 % seed == 0 ? ""
                                                : SecurityHelper.decode(111, "")));
                                    }
                                }
                                // A missing extra becomes a NullPointerException, so it reaches
                                // the catch below and is reported in the same way as a failed cast
                                // or encode.
                                if (value == null) {
                                    int seed;
                                    throw new NullPointerException(SecurityHelper.decode(5,
                                            (seed = SecurityHelper.seed()) * 3 % seed != 0 ? StringCodec.decode(16, "")
                                            : ""));
                                }
                                // The extra must be a Bitmap. Any other type throws
                                // ClassCastException, which the same catch handles.
                                Bitmap bitmap = (Bitmap) value;
                                holder.fragment.getClass();
                                // The bitmap is encoded by BridgeFragment.encodeBitmap and the
                                // result is handed to the holder's deliver.
                                holder.deliver(BridgeFragment.encodeBitmap(bitmap));
                            } catch (Exception ex) {
                                // A failure while reading or encoding the image delivers a decoded
                                // message string instead of image data, so the holder gets a
                                // delivery on both outcomes of the try.
                                int seed = SecurityHelper.seed();
                                holder.deliver(SecurityHelper.decode(102,
                                        seed * 5 % seed == 0 ? ""
                                        : SecurityHelper.decode(68, "")));
                            }
                        } else {
                            SecurityHelper helper = SecurityHelper.INSTANCE;
                            BridgeFragment fragment = holder.fragment;
                            int seed;
                            if (Integer.parseInt("") != 0) {
                                seed = 1;
                            } else {
                                seed = SecurityHelper.seed();
                            }
                            String message;
                            if (seed * 2 % seed == 0) {
                                message = "";
                            } else {
                                message = StringCodec.decode(18, "");
                            }
                            if (Integer.parseInt("") == 0) {
                                message = SecurityHelper.decode(-48, message);
                                flag = 11;
                            }
                            // flag is 8 or 11 by this point and both are nonzero, so the argument
                            // passed is 1 and not counter.
                            SecurityHelper.showMessage(helper, fragment, null, message, null, null,
                                    flag != 0 ? 1 : counter, null, null, 218);
                        }
                        return;
                    }
                default:
                    {
                        // Picked image: read its pixels and scan them for a code.
                        QrCodeController holder = (QrCodeController) this.target;
                        ActivityResult result = (ActivityResult) o;
                        // The image branch needs both result code -1 and a non-null data intent.
                        // Otherwise it returns without delivering anything.
                        if (result.getResultCode() == -1 && result.getData() != null) {
                            try {
                                // If the fragment returns no context, the resolver handed to
                                // MediaStore is null.
                                Context context = holder.fragment.getContext();
                                ContentResolver resolver = context == null ? null : context.getContentResolver();
                                Intent data = result.getData();
                                Bitmap bitmap = MediaStore.Images.Media.getBitmap(resolver,
                                        data == null ? null : data.getData());
                                int parseInt = Integer.parseInt("");
                                String text = "";
                                String pending;
                                int step;
                                int height;
                                if (parseInt != 0) {
                                    pending = "";
                                    step = 7;
                                    height = 1;
                                } else {
                                    // The bitmap's width and height size the pixel buffer below.
                                    // For example, a 640 by 480 image needs 307200 ints.
                                    width = bitmap.getWidth();
                                    height = bitmap.getHeight();
                                    step = 8;
                                    pending = "";
                                }
                                int[] pixels;
                                int offset;
                                if (step != 0) {
                                    // The buffer must hold width times height ints, because
                                    // getPixels copies every row with a stride equal to the bitmap
                                    // width.
                                    pixels = new int[width * height];
                                    offset = 0;
                                    pending = "";
                                } else {
                                    pixels = null;
                                    offset = step + 6;
                                }
                                int next;
                                if (Integer.parseInt(pending) != 0) {
                                    next = offset + 6;
                                } else {
                                    // Copies the whole bitmap as packed ARGB ints, starting at
                                    // index 0.
                                    bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(),
                                            bitmap.getHeight());
                                    next = offset + 8;
                                    pending = "";
                                }
                                com.google.zxing.RGBLuminanceSource source;
                                if (next != 0) {
                                    // RGBLuminanceSource turns the packed pixels into luminance
                                    // values, using the same width and height as the buffer.
                                    source = new com.google.zxing.RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
                                    pending = "";
                                } else {
                                    counter = next + 6;
                                    source = null;
                                }
                                com.google.zxing.BinaryBitmap binaryBitmap;
                                if (Integer.parseInt(pending) != 0) {
                                    counter += 12;
                                    binaryBitmap = null;
                                    text = pending;
                                } else {
                                    // HybridBinarizer reduces the luminance data to black and
                                    // white, which is the form the reader decodes.
                                    binaryBitmap = new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(source));
                                    counter += 11;
                                }
                                com.google.zxing.MultiFormatReader reader;
                                if (counter != 0) {
                                    // MultiFormatReader tries each barcode format it supports on
                                    // the binary bitmap.
                                    reader = new com.google.zxing.MultiFormatReader();
                                    text = "";
                                } else {
                                    reader = null;
                                    binaryBitmap = null;
                                }
                                if (Integer.parseInt(text) == 0) {
                                    // decode throws when no code is found, which sends control to
                                    // the catch and its fallback JSON.
                                    scanResult = reader.decode(binaryBitmap);
                                    value = scanResult;
                                }
                                // The reply is a JSON object with two entries: a fixed key and
                                // value built from decoded strings, and the scanned text under a
                                // second key.
                                JSONObject object = new JSONObject();
                                int seed1 = SecurityHelper.seed();
                                String firstKey = SecurityHelper.decode(11,
                                        seed1 * 5 % seed1 == 0 ? "" : SecurityHelper.decode(74, ""));
                                int seed2 = SecurityHelper.seed();
                                object.put(firstKey,
                                        SecurityHelper.decode(-13, seed2 * 5 % seed2 == 0 ? "" : StringCodec.decode(108, "")));
                                int seed3 = SecurityHelper.seed();
                                object.put(SecurityHelper.decode(-47,
                                        seed3 * 3 % seed3 == 0 ? "" : SecurityHelper.decode(52, "")), scanResult.getText());
                                if (Integer.parseInt("") == 0) {
                                    holder.deliver(object);
                                }
                                // After the reply, device information is collected asynchronously
                                // for the same fragment and callback. The catch path does the
                                // same, so both outcomes trigger it.
                                SecurityHelper.collectDeviceInfoAsync(holder.fragment, holder.callback);
                            } catch (Exception ex) {
                                // On failure the reply has the same two-entry form, with an empty
                                // string where the scanned text would be, and it still goes to the
                                // holder's deliver.
                                JSONObject object = new JSONObject();
                                int seed1 = SecurityHelper.seed();
                                String firstKey = SecurityHelper.decode(117,
                                        seed1 * 5 % seed1 != 0
                                        ? SecurityHelper.decode(92, "")
                                        : "");
                                int seed2 = SecurityHelper.seed();
                                object.put(firstKey,
                                        SecurityHelper.decode(6,
                                        seed2 * 4 % seed2 == 0 ? "" : StringCodec.decode(102, "")));
                                int seed3 = SecurityHelper.seed();
                                object.put(SecurityHelper.decode(125,
                                        seed3 * 3 % seed3 == 0 ? ""
                                        : StringCodec.decode(34, "")), "");
                                if (Integer.parseInt("") == 0) {
                                    holder.deliver(object);
                                }
                                SecurityHelper.collectDeviceInfoAsync(holder.fragment, holder.callback);
                            }
                        }
                        return;
                    }
            }
        } catch (Throwable thrown) {
            // Rethrows the caught Throwable as it is, checked or not. sneakyThrow never returns
            // normally, so the throw here only closes the control flow.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        switch (this.type) {
            default:
                // target must be the list of tab titles. Each tab takes the entry at its own
                // position, so the list needs at least as many entries as there are tabs.
                ArrayList arrayList = (ArrayList) (this.target);
                tab.setText((CharSequence) arrayList.get(position));
                return;
        }
    }

    @Override
    public final void onNewToken(String token) {
        switch (this.type) {
            default:
                // Passes the new token to FirebaseMessaging's invokeOnTokenRefresh by reflection
                // through LibraryAccess.invoke.
                invoke((FirebaseMessaging) (this.target), "invokeOnTokenRefresh", token);
                return;
        }
    }

    @Override
    public final void onTouchExplorationStateChanged(boolean enabled) {
        // The delegate class is looked up by its name, and its autoCompleteTextView and
        // endIconView fields are read by name through LibraryAccess.
        Object delegate = type("com.google.android.material.textfield.DropdownMenuEndIconDelegate").cast(this.target);
        TextView textView = (TextView) field(delegate, "autoCompleteTextView");
        // Only a present text view whose input type is 0 has its end icon changed. The icon's
        // accessibility importance is set to 2 when exploration is enabled and to 1 when it is
        // disabled.
        if (textView != null && !(textView.getInputType() != 0)) {
            CheckableImageButton checkableImageButton = (CheckableImageButton) field(delegate, "endIconView");
            ViewCompat.setImportantForAccessibility(checkableImageButton, enabled ? 2 : 1);
        }
    }

    @Override
    public final void onUnauthorizedAction() {
        switch (this.type) {
            default:
                Context context = (Context) (this.target);
                Intent intent = new Intent(context, LoginActivity.class);
                Date date = new Date();
                // Clears the session and saves the current time in milliseconds through
                // PreferenceStore before the login screen is started from the given context.
                Utils.clearSession();
                PreferenceStore.saveTimestamp(date.getTime(), "");
                intent.setFlags(268435456);
                context.startActivity(intent);
                return;
        }
    }

    @Override
    public final void run() {
        // When run as a task, deletes the stored log records held by the given repository.
        PulsateLogsRepo.deleteLogRecords((PulsateLogsRepo) (this.target));
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets any Throwable, including a checked one, be thrown from a
        // method that declares only T.
        throw (T) thrown;
    }


}
