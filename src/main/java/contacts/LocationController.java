/*
 * Location part of the web bridge: a location listener that turns each fix into a JSON object
 * holding latitude and longitude. The constructor checks that both arguments are non-null and
 * registers three activity-result launchers with the fragment, keeping two of them in fields. Each
 * null check message and each JSON key comes from SecurityHelper.decodeString, with the variant
 * chosen through a seed from SecurityHelper.keySeed. Any throwable raised while handling a fix is
 * passed on unchanged through sneakyThrow, so checked exceptions from JSONObject.put reach the
 * caller unwrapped.
 */
package contacts;

import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import app.adapters.DispatchListener;
import app.listeners.ActivityResultHandler;
import androidx.activity.result.ActivityResultLauncher;
import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment;
import androidx.activity.result.contract.ActivityResultContracts;
import app.bridge.util.ServiceLocator;
import app.bridge.util.SecurityHelper;

import org.json.JSONObject;

/**
 * Location Bridge - JavaScript interface and location listener for this feature
 */
public final class LocationController implements LocationBridge, LocationListener {

    /**
     * Fragment the launchers are registered with.
     */
    public final BridgeFragment fragment;
    public final kotlin.jvm.functions.Function1<String, kotlin.Unit> callback;
    /**
     * Its registered callback ignores every result, so launching it reports nothing back.
     */
    public final ActivityResultLauncher<Intent> scanLauncher;
    /**
     * Results of this launcher are handled by a DispatchListener built with this controller and
     * the value 3.
     */
    public final ActivityResultLauncher<Intent> photoLauncher;

    public LocationController(BridgeFragment fragment, kotlin.jvm.functions.Function1<String, kotlin.Unit> callback) {
        int fragmentSeed = SecurityHelper.keySeed();
        // checkNotNullParameter throws a NullPointerException naming the parameter given as its
        // second argument when the first is null; this one guards the fragment, the next the
        // callback.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, SecurityHelper.decodeString(6,
                fragmentSeed * 5 % fragmentSeed == 0 ? "" : ServiceLocator.decodeString(8, "")));
        int callbackSeed = SecurityHelper.keySeed();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callback, SecurityHelper.decodeString(2303,
                callbackSeed * 4 % callbackSeed == 0 ? "" : ServiceLocator.decodeString(47, "")));
        this.fragment = fragment;
        this.callback = callback;

        // Registration has to happen here in the constructor: AndroidX only accepts
        // registerForActivityResult before the fragment is started.
        ActivityResultLauncher<Intent> photoLaunch =
                fragment.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new DispatchListener(this, 3));
        int photoSeed = SecurityHelper.keySeed();
        // checkNotNullExpressionValue guards the launcher returned by the platform call before it
        // is stored.
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(photoLaunch, SecurityHelper.decodeString(85,
                photoSeed * 3 % photoSeed == 0 ? "" : SecurityHelper.decodeString(14, "")));
        this.photoLauncher = photoLaunch;

        // Registered for its callback only; the launcher is not kept
        ActivityResultLauncher<?> resultLaunch =
                fragment.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new ActivityResultHandler(this, 2));
        int resultSeed = SecurityHelper.keySeed();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(resultLaunch, SecurityHelper.decodeString(48,
                resultSeed * 2 % resultSeed != 0 ? ServiceLocator.decodeString(99, "") : ""));

        ActivityResultLauncher<Intent> scanLaunch =
                fragment.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                        result -> { });
        int scanSeed = SecurityHelper.keySeed();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(scanLaunch, SecurityHelper.decodeString(429,
                scanSeed * 4 % scanSeed != 0 ? ServiceLocator.decodeString(21, "") : ""));
        this.scanLauncher = scanLaunch;
    }

    @Override
    public final void onLocationChanged(Location location) {
        try {
            int locationSeed = SecurityHelper.keySeed();
            // Guards the incoming fix against null before its coordinates are read.
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(location, SecurityHelper.decodeString(5,
                    locationSeed * 5 % locationSeed != 0 ? SecurityHelper.decodeString(80, "") : ""));
            // Latitude is put first and longitude second, each as a double under a key from
            // SecurityHelper.decodeString.
            JSONObject coords = new JSONObject();
            int latitudeSeed = SecurityHelper.keySeed();
            coords.put(SecurityHelper.decodeString(18,
                    latitudeSeed * 3 % latitudeSeed == 0 ? "" : SecurityHelper.decodeString(67, "")),
                    location.getLatitude());
            int longitudeSeed = SecurityHelper.keySeed();
            String longitudeSuffix = longitudeSeed * 5 % longitudeSeed != 0 ? SecurityHelper.decodeString(82, "") : "";
            int step = 8;
            coords.put(SecurityHelper.decodeString(8, longitudeSuffix), location.getLongitude());
            String delayFlag = "";
            String stateFlag;
            if (Integer.parseInt("") != 0) {
                stateFlag = "";
            } else {
                step = 9;
                stateFlag = "";
            }
            DispatchRunnable fallbackRunnable = null;
            if (step != 0) {
                kotlin.jvm.internal.Intrinsics.checkNotNull(null);
                stateFlag = "";
                step = 0;
            } else {
                step += 13;
            }
            if (Integer.parseInt(stateFlag) == 0) {
                throw null;
            }
            step += 6;
            Handler handler;
            if (step != 0) {
                handler = new Handler(Looper.getMainLooper());
            } else {
                delayFlag = stateFlag;
                handler = null;
            }
            handler.postDelayed(Integer.parseInt(delayFlag) == 0
                    ? new DispatchRunnable(0, this, coords)
                    : fallbackRunnable, 1000L);
        } catch (Throwable thrown) {
            // Every exception thrown in the body, JSONException included, leaves through here
            // without a wrapper, although the method declares none.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    @JavascriptInterface
    public void getLocation() {
    }

    // Rethrows any throwable, checked ones included, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
