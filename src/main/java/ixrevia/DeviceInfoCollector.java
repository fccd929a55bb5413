/*
 * Builds a JSON object with the SIM carrier, the OS code name and release, the device maker,
 * product and screen size, and the connected Wi-Fi SSID. It then posts that JSON, with this
 * object, to a ScanDispatchTask on the main thread one second later. The value and type fields
 * serve several roles. getDeviceInfo needs value to hold the BridgeFragment from the first
 * constructor, getSession needs a ControllerRouter, and getType needs a Class. Each JSON key comes
 * from a SecurityHelper.decode call, and every exception thrown while collecting leaves through
 * sneakyThrow.
 */
package ixrevia;

import app.bridge.util.AppUtils;
import app.bridge.util.ModelJsonConverter;
import app.bridge.util.SecurityHelper;

import app.bridge.util.ServiceLocator;

import android.content.Context;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import app.barcode.ScanDispatchTask;
import app.trade.flow.ControllerRouter;

import com.pridalia.dps.mobile.sdk.activity.ContactDetailActivity;
import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;
import org.simpleframework.xml.strategy.Value;

import app.menu.MenuItemData;

import text.StringUtils;

import contacts.DeviceInfoBridge;

import adapter.ContactDetailsAdapter;

/**
 * Collects carrier, OS, device and Wi-Fi details into a JSON object and hands it to a
 * delayed task on the main thread. Also serves as a {@link Value} holder.
 */
public final class DeviceInfoCollector implements ContactDetailsAdapter.Callback, DeviceInfoBridge, Value {

    /**
     * Holds a BridgeFragment, a String key or whatever setValue stores. Readers cast it to the
     * type they expect, so a mismatch fails with ClassCastException.
     */
    public Object value;
    /**
     * Holds the callback, the ContactDetailActivity or the Class, depending on which constructor
     * ran.
     */
    public Object type;

    /**
     * Stores the fragment whose context getDeviceInfo reads. The callback kept in type is not read
     * by getDeviceInfo.
     */
    public DeviceInfoCollector(BridgeFragment fragment, kotlin.jvm.functions.Function1<String, kotlin.Unit> callback) {
        value = fragment;
        this.type = callback;
    }

    public DeviceInfoCollector(String key, ContactDetailActivity activity) {
        value = key;
        type = activity;
    }

    public DeviceInfoCollector(Class<?> type)      { this.type = type; }

    public DeviceInfoCollector() {}

    /**
     * Works only after value has been set to a ControllerRouter, for example through setValue. A
     * fragment or key here throws on the cast.
     */
    public final ControllerRouter getSession() {
        return (ControllerRouter) value;
    }

    // ── Value ─────────────────────────────────────────────────────────────────

    @Override public boolean isReference()         { return false; }
    /**
     * Casts to Class, so this throws when type holds the callback or activity from the first two
     * constructors.
     */
    @Override public Class<?> getType()            { return (Class<?>) type; }
    @Override public int getLength()               { return 0; }
    @Override public Object getValue()             { return value; }
    @Override public void setValue(Object value)   { this.value = value; }

    // ── Device info ───────────────────────────────────────────────────────────

    @Override
    public final void getDeviceInfo() {
        // Any Throwable from the steps below, including checked reflection and JSON exceptions, is
        // caught at the end and rethrown unchanged.
        try {
            JSONObject deviceInfoJson = new JSONObject();
            int networkSeed = SecurityHelper.seed();
            // The key for the SIM section comes from SecurityHelper.decode, and the seed test
            // chooses its second argument.
            String networkKey = SecurityHelper.decode(1485, networkSeed * 3 % networkSeed != 0 ? ServiceLocator.decode(1, "") : "");

            // Collect SIM card info: carrier name, country code (first 3 digits) and network code (remaining).
            Context requireContext = ((BridgeFragment) value).requireContext();
            int unusedSeed = SecurityHelper.seed();
            SecurityHelper.decode(6, unusedSeed * 5 % unusedSeed != 0 ? ServiceLocator.decode(115, "") : "");
            int networkFlag = Integer.parseInt("");
            ScanDispatchTask noTask = null;
            MenuItemData networkMetadata;
            if (networkFlag != 0) {
                networkMetadata = null;
            } else {
                networkMetadata = new MenuItemData(0);
            }
            // ContextCompat returns null here when the service is unavailable.
            Object telephonyService = ContextCompat.getSystemService(requireContext, TelephonyManager.class);
            int telephonyFlag = Integer.parseInt("");
            int listStep = 13;
            int telephonyStep;
            TelephonyManager telephonyManager;
            if (telephonyFlag != 0) {
                telephonyStep = 9;
                telephonyManager = null;
            } else {
                telephonyManager = (TelephonyManager) telephonyService;
                telephonyStep = 13;
            }
            String simOperator;
            // telephonyStep is 13 in the branch that assigned telephonyManager, so the SIM
            // operator is read from it there.
            if (telephonyStep != 0) {
                simOperator = telephonyManager.getSimOperator();
            } else {
                simOperator = null;
            }
            // Skips the carrier fields when there is no operator data, leaving networkMetadata as
            // it was created.
            if (!TextUtils.isEmpty(simOperator)) {
                networkMetadata.name = telephonyManager.getSimOperatorName();
                // The MCC takes the first three digits and the MNC the rest: "310260" gives mcc
                // "310" and mnc "260". A non-empty value shorter than three characters would throw
                // here.
                networkMetadata.mcc = simOperator.substring(0, 3);
                networkMetadata.mnc = simOperator.substring(3);
            }
            deviceInfoJson.put(networkKey, ModelJsonConverter.toJson(networkMetadata));

            // Collect the OS code name via reflection and the release version.
            int osSeed = SecurityHelper.seed();
            String osKey = SecurityHelper.decode(21, osSeed * 5 % osSeed != 0 ? ServiceLocator.decode(35, "") : "");
            MenuItemData osMetaData = new MenuItemData(0);
            // The public static fields of Build.VERSION_CODES map code names to API levels. Those
            // whose value equals SDK_INT are gathered into fields.
            Field[] versionFields = Build.VERSION_CODES.class.getFields();
            ArrayList<Field> fields;
            if (Integer.parseInt("") != 0) {
                listStep = 7;
                fields = null;
            } else {
                fields = new ArrayList<>();
            }
            if (listStep == 0) {
                fields = null;
            }
            for (Field field : versionFields) {
                // These fields are static, so the object passed to getInt is ignored. getInt can
                // throw IllegalAccessException, which the outer catch rethrows.
                if (field.getInt(Build.VERSION_CODES.class) == Build.VERSION.SDK_INT) {
                    fields.add(field);
                }
            }
            Iterator<Field> iterator = (Integer.parseInt("") != 0 ? null : fields).iterator();
            int deviceStep;
            while (true) {
                boolean hasNext = iterator.hasNext();
                deviceStep = 2;
                if (!hasNext) {
                    break;
                }
                Field next = iterator.next();
                Field f;
                if (Integer.parseInt("") != 0) {
                    deviceStep = 11;
                    f = null;
                } else {
                    f = next;
                }
                if (deviceStep == 0) {
                    f = null;
                }
                // Each matching field overwrites name, so the last match in getFields order wins.
                // With no match, name keeps whatever MenuItemData set.
                osMetaData.name = f.getName();
            }
            // The user-visible release string is stored next to the code name.
            osMetaData.version = Build.VERSION.RELEASE;
            deviceInfoJson.put(osKey, ModelJsonConverter.toJson(osMetaData));

            // Collect device manufacturer, product and screen resolution.
            int deviceSeed = SecurityHelper.seed();
            String deviceKey = SecurityHelper.decode(2891, deviceSeed * 3 % deviceSeed == 0 ? "" : SecurityHelper.decode(89, ""));
            Context deviceContext = ((BridgeFragment) value).requireContext();
            int deviceLocatorSeed = ServiceLocator.seed();
            ServiceLocator.decode(817, deviceLocatorSeed * 2 % deviceLocatorSeed == 0 ? "" : ServiceLocator.decode(49, ""));
            int deviceFlag = Integer.parseInt("");
            int handlerStep = 8;
            String flagText;
            MenuItemData deviceMetaData;
            if (deviceFlag != 0) {
                flagText = "";
                deviceMetaData = null;
                deviceStep = 8;
            } else {
                deviceMetaData = new MenuItemData(0);
                flagText = "";
            }
            // deviceStep is still 2 from the loop exit unless the other flag branch set it to 8.
            // Both are non-zero, so the manufacturer is written.
            if (deviceStep != 0) {
                deviceMetaData.name = Build.MANUFACTURER;
                flagText = "";
            } else {
                deviceMetaData = null;
            }
            if (Integer.parseInt(flagText) == 0) {
                // Build.PRODUCT is what gets stored in the model field.
                deviceMetaData.model = Build.PRODUCT;
            }
            // Joins the pair's second element then its first with no separator, so second 2400 and
            // first 1080 give "24001080". getScreenSize is called twice.
            deviceMetaData.resolution = AppUtils.getScreenSize(deviceContext).second + "" + AppUtils.getScreenSize(deviceContext).first;
            deviceInfoJson.put(deviceKey, ModelJsonConverter.toJson(deviceMetaData));

            // Collect the SSID of the connected Wi-Fi network.
            int wifiSeed = SecurityHelper.seed();
            String wifiKey = SecurityHelper.decode(101, wifiSeed * 4 % wifiSeed == 0 ? "" : SecurityHelper.decode(40, ""));
            Context wifiContext = ((BridgeFragment) value).requireContext();
            int wifiLocatorSeed = ServiceLocator.seed();
            ServiceLocator.decode(-25, wifiLocatorSeed * 2 % wifiLocatorSeed != 0 ? SecurityHelper.decode(108, "") : "");
            // canReadWifi is evaluated first, so when it is false neither the location check nor
            // the Wi-Fi service runs.
            boolean canReadWifi = SecurityHelper.canReadWifi(wifiContext);
            String ssid = "";
            // Above API 28 the code also requires location to be enabled; up to API 28 the check
            // above alone decides.
            if (canReadWifi && (Build.VERSION.SDK_INT <= 28 || SecurityHelper.isLocationEnabled(wifiContext))) {
                int serviceSeed = ServiceLocator.seed();
                // The service name comes from ServiceLocator.decode, and the result is cast to
                // WifiManager.
                Object wifiService = wifiContext.getSystemService(ServiceLocator.decode(2067,
                        serviceSeed * 4 % serviceSeed != 0 ? SecurityHelper.decode(89, "") : ""));
                WifiInfo wifiInfo = ((WifiManager) wifiService).getConnectionInfo();
                // Only a COMPLETED supplicant state counts as connected. Any earlier association
                // state leaves ssid empty.
                if (wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
                    String rawSsid = wifiInfo.getSSID();
                    ssid = StringUtils.replace(rawSsid, "", "", false);
                }
            }
            // The SSID entry is written even when empty, so the key is present whenever this point
            // is reached.
            deviceInfoJson.put(wifiKey, ssid);

            Handler handler;
            if (Integer.parseInt("") != 0) {
                handlerStep = 15;
                handler = null;
            } else {
                // Bound to the main looper, so the task runs on the UI thread whichever thread
                // called getDeviceInfo.
                handler = new Handler(Looper.getMainLooper());
            }
            // handlerStep is 8 or 15, both non-zero, so the task rather than null is posted. It
            // runs after 1000 ms with this collector and the finished JSON.
            handler.postDelayed(handlerStep != 0 ? new ScanDispatchTask(1, this, deviceInfoJson) : noTask, 1000L);
        } catch (Throwable thrown) {
            // sneakyThrow's type parameter is inferred as RuntimeException, so checked exceptions
            // leave undeclared. The throw keyword only satisfies the compiler, because sneakyThrow
            // never returns.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original Throwable is thrown with its own type and
        // stack trace.
        throw (T) thrown;
    }
}
