package app.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/** Runtime permission checks, requests and the dialogs around them. */
public final class PermissionHelper {
    /** A permission request is showing; screens wait for its result. */
    public static boolean requestInProgress;
    public static boolean requestPending;
    public static boolean isRequestPending;
    public static boolean permissionRequestPending;
    public static boolean permissionPending;
    public static boolean isRequesting;
    public static boolean requested;
    public static boolean rationaleShown;
    /** Skips the checks (set by tests and demo mode). */
    public static boolean bypassPermissions;
    public static boolean skipPermissionRequest;

    private PermissionHelper() {
    }

    private static boolean granted(Context context, String permission) {
        return context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** True while the permission is not granted, that is, while it still has to be asked for (as every caller reads it). */
    public static boolean hasPermission(Context context, String permission) {
        return !granted(context, permission);
    }

    /** True while the permission is not granted and still has to be asked for. */
    public static boolean needsPermission(Context context, String permission) { return !granted(context, permission); }
    public static boolean shouldRequest(Context context, String permission) { return needsPermission(context, permission); }
    public static boolean shouldRequestPermission(Context context, String permission) { return needsPermission(context, permission); }
    public static boolean isPermissionMissing(Context context, String permission) { return needsPermission(context, permission); }

    /** Whether every result of a permission request is a grant (and there is at least one). */
    public static boolean isGranted(int[] results) {
        if (results == null || results.length == 0) return false;
        for (int result : results) {
            if (result != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public static boolean allGranted(int[] results) { return isGranted(results); }
    public static boolean isPermissionGranted(int[] results) { return isGranted(results); }

    public static void requestPermission(int requestCode, Fragment fragment, String permission) {
        requestInProgress = true;
        fragment.requestPermissions(new String[]{permission}, requestCode);
    }

    /** True when the permission is granted already; otherwise it is requested and this returns false. */
    public static boolean checkPermission(int requestCode, Fragment fragment, String permission) {
        if (needsPermission(fragment.getContext(), permission)) {
            requestPermission(requestCode, fragment, permission);
            return false;
        }
        return true;
    }

    /** Requests the permission unless it is granted; returns whether it was already granted. */
    public static boolean requestIfNeeded(Activity activity, String permission, int requestCode) {
        if (granted(activity, permission)) return true;
        requestInProgress = true;
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }

    /** Explains a denied permission; with openSettings the positive button opens the app's settings. */
    public static void showPermissionDeniedDialog(final FragmentActivity activity, int titleRes, int messageRes, boolean openSettings) {
        if (activity == null) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(titleRes).setMessage(messageRes);
        if (openSettings) {
            builder.setPositiveButton(android.R.string.ok, (dialog, which) -> activity.startActivity(
                    new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null))));
            builder.setNegativeButton(android.R.string.cancel, null);
        } else {
            builder.setPositiveButton(android.R.string.ok, null);
        }
        rationaleShown = true;
        builder.show();
    }

    public static void showRationale(FragmentActivity activity, int titleRes, int messageRes, boolean openSettings) { showPermissionDeniedDialog(activity, titleRes, messageRes, openSettings); }
    public static void showDeniedDialog(FragmentActivity activity, int titleRes, int messageRes, boolean openSettings) { showPermissionDeniedDialog(activity, titleRes, messageRes, openSettings); }
    public static void showPermissionDialog(FragmentActivity activity, int titleRes, int messageRes, boolean openSettings) { showPermissionDeniedDialog(activity, titleRes, messageRes, openSettings); }
    public static void showPermissionExplanation(FragmentActivity activity, int titleRes, int messageRes, boolean openSettings) { showPermissionDeniedDialog(activity, titleRes, messageRes, openSettings); }
    public static void showPermissionDenied(FragmentActivity activity, int titleRes, int messageRes, boolean openSettings) { showPermissionDeniedDialog(activity, titleRes, messageRes, openSettings); }
}
