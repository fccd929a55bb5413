/*
 * Static helpers grouped in one class: pass-through string and seed accessors, SHA-256 and PBKDF2
 * hashing with per-login salts kept in PreferenceStore, permission checks, and Hilt-style
 * precondition checks. The instance methods, reached through INSTANCE, cover a bridge web page's
 * permission flow. A grant leads to collecting device info, and a denial leads to a dialog
 * offering the app's settings page. Answers to the page go back as JSON text through a callback,
 * or as a script call on the fragment.
 */
package app.bridge.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Base64;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import app.common.PreferenceStore;

/**
 * Device, hashing and permission helpers. The string decoder and seed members belong to the
 * app's string obfuscation: they decode nothing and hand back the text and constants as given.
 */
public final class SecurityHelper {
    /**
     * This is the only instance, since the constructor is private, and it serves the non-static
     * bridge permission methods.
     */
    public static final SecurityHelper INSTANCE = new SecurityHelper();
    /**
     * The shared requester keeps no state of its own.
     */
    public static final PermissionRequester permissionRequester = new PermissionRequester();

    /**
     * Every seed accessor below returns this one value.
     */
    private static final int SEED = 1;

    private SecurityHelper() {
    }

    /**
     * Both methods return the text unchanged, whatever the key.
     */
    public static String decodeString(int key, String text) { return text; }
    public static String decode(int key, String text) { return text; }

    /**
     * All seven seed methods return SEED, whatever the call order.
     */
    public static int randomSeedValue() { return SEED; }
    public static int seed() { return SEED; }
    public static int keySeed() { return SEED; }
    public static int getSeed() { return SEED; }
    public static int keyBase() { return SEED; }
    public static int nextKey() { return SEED; }
    public static int opaqueValue() { return SEED; }

    /** Same check as Hilt's Preconditions.checkState. */
    /**
     * Gathers device details (model, OS version, app version) off the main thread and hands them
     * to the web page's callback as JSON text, on the main thread.
     */
    public static void collectDeviceInfoAsync(final com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment fragment,
                                              final kotlin.jvm.functions.Function1<String, kotlin.Unit> callback) {
        // The work runs on a new thread named "device-info", so the package manager lookup does
        // not block the caller.
        new Thread(() -> {
            org.json.JSONObject info = new org.json.JSONObject();
            try {
                info.put("model", android.os.Build.MODEL);
                info.put("manufacturer", android.os.Build.MANUFACTURER);
                info.put("osVersion", android.os.Build.VERSION.RELEASE);
                // A null fragment, or one with no context, drops only the app version; the device
                // fields are still sent.
                Context context = fragment != null ? fragment.getContext() : null;
                if (context != null) {
                    info.put("appVersion", context.getPackageManager()
                            .getPackageInfo(context.getPackageName(), 0).versionName);
                }
            } catch (org.json.JSONException | PackageManager.NameNotFoundException e) {
                // Whatever was gathered is still sent.
            }
            // If a put failed, the text holds only the fields gathered before the failure.
            final String json = info.toString();
            // Posting to the main looper hands the JSON to the callback on the UI thread. A null
            // callback means the gathered data goes nowhere.
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
                if (callback != null) {
                    callback.invoke(json);
                }
            });
        }, "device-info").start();
    }

    /** After the bridge's permission was granted: go on with what the page asked for. */
    public void continueWithPermission(com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment fragment,
                                       kotlin.jvm.functions.Function1<String, kotlin.Unit> callback) {
        // Forwards to the static method, which does the work and ignores the instance.
        collectDeviceInfoAsync(fragment, callback);
    }

    /** After the bridge's permission was denied: tell the page. */
    public static void handleDenied(com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment fragment,
                                    kotlin.jvm.functions.Function1<String, kotlin.Unit> callback) {
        if (callback != null) {
            // The payload is fixed JSON with the single key "permission".
            callback.invoke("{\"permission\":\"denied\"}");
        }
    }

    /** After a denied bridge permission: explains it and opens the app's settings through the launcher. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void requestPermission(final com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment fragment, int requestCode,
                                  final ActivityResultLauncher settingsLauncher) {
        // Nothing happens unless the fragment, its activity and the launcher are all present: no
        // dialog appears and no callback is made.
        if (fragment == null || fragment.getActivity() == null || settingsLauncher == null) {
            return;
        }
        final Activity activity = fragment.getActivity();
        // The positive button opens the app's details page in system settings through the
        // launcher, so the result returns to whoever registered that launcher. Cancel only closes
        // the dialog.
        new AlertDialog.Builder(activity)
                .setMessage(com.banking.bankinglibrary.R.string.bridge_permission_denied_message)
                .setPositiveButton(com.banking.bankinglibrary.R.string.bridge_open_settings, (dialog, which) ->
                        settingsLauncher.launch(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null))))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Explains why the bridge needs the permission of requestCode, then asks for it again. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void requestPermissionWithRationale(final com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment fragment,
                                               final int requestCode, final ActivityResultLauncher permissionLauncher) {
        // Nothing happens unless the fragment, its activity and the launcher are all present.
        if (fragment == null || fragment.getActivity() == null || permissionLauncher == null) {
            return;
        }
        // OK asks again for the permission mapped from requestCode, and cancel only closes the
        // dialog.
        new AlertDialog.Builder(fragment.getActivity())
                .setMessage(com.banking.bankinglibrary.R.string.bridge_permission_denied_message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> permissionLauncher.launch(bridgePermission(requestCode)))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** 106 is the photo gallery; other bridge requests use the camera. */
    private static String bridgePermission(int requestCode) {
        // With 106 the answer depends on the API level: READ_MEDIA_IMAGES on 33 or later,
        // READ_EXTERNAL_STORAGE below. Any other code yields CAMERA.
        if (requestCode == 106) {
            return android.os.Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES"
                    : Manifest.permission.READ_EXTERNAL_STORAGE;
        }
        return Manifest.permission.CAMERA;
    }

    /** Asks for the photo/storage read permission through the bridge's launcher. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void requestStoragePermission(com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment fragment,
                                         ActivityResultLauncher permissionLauncher) {
        if (permissionLauncher != null) {
            // The request always uses 106, so it asks for the gallery permission of the running
            // API level.
            permissionLauncher.launch(bridgePermission(106));
        }
    }

    /** Tells the page that the request with this callback id finished. */
    public static void completeRequest(com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment fragment, String callbackId) {
        if (fragment != null && callbackId != null) {
            // The id is sent as a call with no arguments; for example, id "cb7" is passed as
            // "cb7();".
            fragment.W0(callbackId + "();");
        }
    }

    /** Tells the user the permissions were denied and offers the app's settings. */
    public void notifyDenied(final com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment fragment, int requestCode,
                             String[] permissions) {
        // Without an activity there is nowhere to show the dialog, so the method returns without
        // telling anyone.
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        final Activity activity = fragment.getActivity();
        new AlertDialog.Builder(activity)
                .setMessage(com.banking.bankinglibrary.R.string.bridge_permission_denied_message)
                .setPositiveButton(com.banking.bankinglibrary.R.string.bridge_open_settings, (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    // Unlike requestPermission, this starts the settings page directly from the
                    // activity, so no result comes back to the fragment.
                    activity.startActivity(intent);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Both names throw IllegalStateException with the given message when the condition is false,
     * and otherwise do nothing.
     */
    public static void checkState(boolean condition, String message) {
        checkCondition(condition, message);
    }

    public static void checkCondition(boolean condition, String message) {
        if (!condition) throw new IllegalStateException(message);
    }

    /** Same check as Hilt's Preconditions.checkNotNullFromProvides. */
    public static <T> T requireNonNullProvision(T value) {
        // Returns the value itself when it is not null, so the call can wrap a provided value
        // inline.
        if (value == null) throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        return value;
    }

    // secure storage the signed-in user's keys live in: the biometric vault while a biometric
    // sign-in holds it open (enrolment copies the consumer key and secret there), else the
    // password-protected one
    @SuppressWarnings("unchecked")
    public static <T> Class<T> getLoginClass() {
        // The class is picked at each call from whether the vault is open at that moment, so two
        // calls can return different classes. A class that cannot be loaded becomes an
        // IllegalStateException.
        try {
            return (Class<T>) Class.forName(app.security.vault.SecureStorageManager.vaultStorage.isOpen()
                    ? "app.security.vault.VaultSecureStorage" : "app.security.vault.PrefsSecureStorage");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Both methods are aliases for getLoginClass and give the same answer at the same moment.
     */
    public static <T> Class<T> getSecureContext() { return getLoginClass(); }
    public static <T> Class<T> getStorageName() { return getLoginClass(); }

    // hashing
    public static String hashSha256(String value) {
        try {
            // The text is hashed as UTF-8, giving 32 bytes and so 64 hex characters. A null value
            // throws NullPointerException.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
            return toHex(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The salt kept for a login; a new random one is stored the first time. */
    public static String getSalt(String login) {
        if (login == null) return null;
        // The preference key holds a hash of the login, not the login itself.
        String key = "KEY_SALT" + hashSha256(login);
        String salt = PreferenceStore.getString(key);
        // The first call for a login makes 16 random bytes and stores them as 32 hex characters.
        // Later calls return the stored text unchanged.
        if (salt == null) {
            byte[] bytes = new byte[16];
            new java.security.SecureRandom().nextBytes(bytes);
            salt = toHex(bytes);
            PreferenceStore.putString(key, salt);
        }
        return salt;
    }

    public static String hashWithPbkdf2(String password, String salt) {
        try {
            // The salt's hex text is used as UTF-8 bytes, not turned back into raw bytes. With
            // 10000 iterations and a 256-bit key the result is 32 bytes, or 64 hex characters.
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt.getBytes(StandardCharsets.UTF_8), 10000, 256);
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            return toHex(hash);
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encode(byte[] bytes) {
        // NO_WRAP keeps the Base64 output on one line, with no line breaks.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /** SHA-256 of the device's ANDROID_ID. */
    public static String getHashedDeviceId() {
        Context context = PreferenceStore.appContext();
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing ANDROID_ID is hashed as the empty string, so the result is never null.
        return hashSha256(androidId == null ? "" : androidId);
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        // Each byte becomes exactly two lowercase hex digits, for example 10 gives "0a", so the
        // text is twice as long as the byte array.
        for (byte b : bytes) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    // permissions and device state
    public static boolean isPermissionGranted(Context context) {
        // Only READ_CONTACTS is checked, whatever the method name suggests.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isMicrophoneGranted(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean canReadWifi(Context context) {
        // Both ACCESS_WIFI_STATE and ACCESS_FINE_LOCATION must be granted; either one alone gives
        // false.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing location service counts as disabled.
        return manager != null && manager.isLocationEnabled();
    }

    /** Opens the app's system settings page through the given launcher. */
    public static void openAppSettings(Fragment fragment, ActivityResultLauncher<Intent> launcher) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", fragment.requireContext().getPackageName(), null));
        // The result of the settings page goes to the callback registered with this launcher.
        launcher.launch(intent);
    }

    /** Shows a message dialog; positive and negative labels are optional. */
    public static void showMessage(Object helper, Fragment fragment, String title, String message,
                                   String positive, String negative, int flags, Object positiveAction, Object negativeAction, int mask) {
        // Only the title, message and button labels shape the dialog, and both buttons just close
        // it.
        showDialog(fragment.requireActivity(), title, message, positive, negative, null);
    }

    public static void showMessage(Activity activity, String title, String message, String positive) {
        showDialog(activity, title, message, positive, null, null);
    }

    /** Asks for a permission after explaining why; the positive button opens the app settings. */
    public static void showPermissionDialog(Object helper, final Fragment fragment, String title, String message,
                                            String positive, String negative, int requestCode,
                                            final ActivityResultLauncher<Intent> launcher, Object negativeAction, int mask) {
        // The positive button opens the app settings only when a launcher was given; otherwise it
        // just closes the dialog, like the negative one.
        showDialog(fragment.requireActivity(), title, message, positive, negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (launcher != null) openAppSettings(fragment, launcher);
            }
        });
    }

    private static void showDialog(Activity activity, String title, String message, String positive, String negative,
                                   DialogInterface.OnClickListener onPositive) {
        // A null positive label falls back to the platform's OK text, and a null negative label
        // leaves out the negative button.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(positive == null ? activity.getString(android.R.string.ok) : positive, onPositive);
        if (negative != null) builder.setNegativeButton(negative, null);
        builder.show();
    }

    /** Requests runtime permissions for a fragment. */
    public static final class PermissionRequester {
        public void request(Fragment fragment, int requestCode, String[] permissions) {
            // Fragment.requestPermissions delivers the answer to the fragment's
            // onRequestPermissionsResult with this same requestCode.
            fragment.requestPermissions(permissions, requestCode);
        }
    }
}
