/*
 * One callback class that serves several unrelated callbacks, chosen by the interface it is called
 * through and by kind. As a tab strategy it labels tabs from an AccountPagerAdapter's TabInfo
 * titles for kind 0, or through PulsateDebugGeofenceActivity otherwise. As an event listener it
 * initializes CardHubConfigurator with an Application, as an activity-result callback it handles a
 * permission result for a ContactsController (kind 2) or a location result for a
 * LocationController (any other kind), and as a task it deletes geofence log records. Each entry
 * point casts holder to the type it expects, so whoever creates it must pair holder and kind with
 * the use it is registered for.
 */
package app.adapters;

import android.app.Application;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.bridge.util.SecurityHelper;
import core.ServiceLocator;
import contacts.ContactsController;
import contacts.LocationController;
import listeners.EventListener;
import tasks.Task;

import com.banking.cardhub.CardHubConfigurator;
import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.obvora.internal.data.room.logs.PulsateLogsRepo;
import com.obvora.internal.features.debug.ui.location.geofence.PulsateDebugGeofenceActivity;

import org.json.JSONObject;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class DispatchListener implements TabLayoutMediator.TabConfigurationStrategy, EventListener,
        ActivityResultCallback, Task {
    /**
     * Picks the branch in onConfigureTab and onActivityResult; onEvent and run ignore it.
     */
    public final int kind;
    /**
     * Untyped target of the callback; its real type depends on the entry point and kind, and a
     * mismatched holder fails with ClassCastException at the cast.
     */
    public final Object holder;

    public DispatchListener(Object holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        switch (this.kind) {
            case 0:
                // Positions match TabInfo order because addFragment appends; a null entry yields
                // an empty label rather than an exception.
                TabInfo info = (TabInfo) ((AccountPagerAdapter) this.holder).fragmentInfos.get(position);
                tab.setText(info == null ? "" : info.title);
                break;
            default:
                // Every kind other than 0 hands labelling to the debug geofence screen.
                PulsateDebugGeofenceActivity.setTabText((PulsateDebugGeofenceActivity) this.holder, tab, position);
                break;
        }
    }

    @Override
    public final void onEvent(int requestCode) {
        // The holder must be an Application here; requestCode plays no part in the result.
        Application application = (Application) this.holder;
        Intrinsics.checkNotNullParameter(application, "");
        CardHubConfigurator.Companion.getClass();
        CardHubConfigurator.initialize(application);
    }

    @Override
    public final void onActivityResult(Object event) {
        // The whole body sits in one try so that checked exceptions, such as those from
        // JSONObject.put, leave through sneakyThrow unchanged instead of being wrapped.
        try {
            int kind = this.kind;
            SecurityHelper helper = null;
            switch (kind) {
                case 2:
                    {
                        // Kind 2: the holder is a ContactsController and the event is the Boolean
                        // outcome of a permission request.
                        ContactsController bridge = (ContactsController) this.holder;
                        Boolean allowed = (Boolean) event;
                        int seed = ServiceLocator.keyBase();
                        // Which text reaches decode is picked by testing seed times a constant
                        // modulo seed, so the check name handed to the null check depends on
                        // keyBase(); the same pattern builds every decoded name and value below.
                        String bridgeText = seed * 2 % seed != 0 ? SecurityHelper.decode(46, "") : "";
                        int factor = 4;
                        Intrinsics.checkNotNullParameter(bridge, ServiceLocator.decode(4, bridgeText));
                        int allowedSeed = ServiceLocator.keyBase();
                        String allowedText = allowedSeed * 3 % allowedSeed == 0 ? "" : ServiceLocator.decode(4, "");
                        int stage = 6;
                        Intrinsics.checkNotNullExpressionValue(allowed, ServiceLocator.decode(6, allowedText));
                        // Unboxing is reached only after the null check above, which throws on a
                        // null result first.
                        boolean booleanValue = allowed;
                        String numberText = "0";
                        String otherNumberText = "0";
                        int divisor = 1;
                        int step = 11;
                        // Granted path: tells the bridge fragment through W0, writes one decoded
                        // name and value into bridge.result, starts loading, then starts
                        // device-info collection with the bridge's callback.
                        if (booleanValue) {
                            BridgeFragment fragment = bridge.fragment;
                            // Integer.parseInt("0") yields 0, so tests of the form parseInt("0")
                            // != 0 are false and the else branches run, while tests of the form ==
                            // 0 are true.
                            int flag = Integer.parseInt("0");
                            int urlFactor = 3;
                            int urlCheck;
                            int urlKey;
                            if (flag != 0) {
                                urlCheck = 12;
                                urlKey = 1;
                            } else {
                                urlKey = 44;
                                urlCheck = 3;
                            }
                            int urlSeed;
                            if (urlCheck != 0) {
                                urlSeed = ServiceLocator.keyBase();
                            } else {
                                urlSeed = 1;
                                urlFactor = 1;
                            }
                            String argument = ServiceLocator.decode(urlKey,
                                    urlFactor * urlSeed % urlSeed != 0 ? ServiceLocator.decode(102, "")
                                    : "");
                            int flag2 = Integer.parseInt("0");
                            int valueStep = 15;
                            JSONObject object;
                            if (flag2 != 0) {
                                object = null;
                                numberText = "0";
                            } else {
                                // W0 runs before bridge.result is read, and step becomes 15 here,
                                // so the following step != 0 test takes its first branch and
                                // numberText stays "0".
                                fragment.W0(argument);
                                object = bridge.result;
                                step = 15;
                            }
                            int nameKey;
                            if (step != 0) {
                                nameKey = 247;
                                numberText = "0";
                            } else {
                                nameKey = 1;
                            }
                            int nameSeed;
                            int nameFactor;
                            if (Integer.parseInt(numberText) != 0) {
                                nameSeed = 1;
                                nameFactor = 1;
                            } else {
                                nameSeed = ServiceLocator.keyBase();
                                nameFactor = 5;
                            }
                            String name = ServiceLocator.decode(nameKey,
                                    nameFactor * nameSeed % nameSeed != 0 ? ServiceLocator.decode(88, "")
                                    : "");
                            int valueKey;
                            if (Integer.parseInt("0") != 0) {
                                valueKey = 1;
                                valueStep = 5;
                            } else {
                                valueKey = 4;
                            }
                            if (valueStep != 0) {
                                divisor = ServiceLocator.keyBase();
                            } else {
                                factor = 1;
                            }
                            String value = ServiceLocator.decode(valueKey,
                                    factor * divisor % divisor != 0
                                    ? SecurityHelper.decode(64,
                                    "")
                                    : "");
                            if (Integer.parseInt("0") == 0) {
                                // The put, startLoading and stage = 7 happen together; with stage
                                // non-zero, the next test sets helper to SecurityHelper.INSTANCE
                                // and target to bridge.fragment.
                                object.put(name, value);
                                bridge.startLoading();
                                stage = 7;
                            }
                            BridgeFragment target;
                            if (stage != 0) {
                                helper = SecurityHelper.INSTANCE;
                                target = bridge.fragment;
                            } else {
                                target = null;
                            }
                            Function1<String, kotlin.Unit> callback = bridge.callback;
                            helper.getClass();
                            // Collection runs asynchronously and reports through the bridge's
                            // callback; this handler returns without waiting for it.
                            SecurityHelper.collectDeviceInfoAsync(target, callback);
                        } else {
                            // Denied path: builds a new JSON reply holding a decoded granted key
                            // set to false and a decoded status message, sends it through
                            // replyDelayed, still starts device-info collection, then reports the
                            // denial with the bridge's permission list.
                            JSONObject object = new JSONObject();
                            int grantedSeed = ServiceLocator.keyBase();
                            String grantedKey = ServiceLocator.decode(104, grantedSeed * 4 % grantedSeed == 0 ? "" : SecurityHelper.decode(1, ""));
                            int offset = 0;
                            object.put(grantedKey, false);
                            int statusSeed = ServiceLocator.keyBase();
                            String statusKey = ServiceLocator.decode(4,
                                    statusSeed * 2 % statusSeed == 0 ? ""
                                    : ServiceLocator.decode(107, ""));
                            int messageSeed = ServiceLocator.keyBase();
                            object.put(statusKey, ServiceLocator.decode(297, messageSeed * 4 % messageSeed != 0 ? SecurityHelper.decode(42, "") : ""));
                            int replyStep;
                            if (Integer.parseInt("0") != 0) {
                                replyStep = 13;
                                numberText = "0";
                            } else {
                                // The reply is sent before collection starts; replyStep is then
                                // 14, so the next test takes SecurityHelper.INSTANCE and
                                // bridge.fragment.
                                bridge.replyDelayed(object);
                                replyStep = 14;
                            }
                            SecurityHelper instance;
                            BridgeFragment fragment;
                            if (replyStep != 0) {
                                instance = SecurityHelper.INSTANCE;
                                fragment = bridge.fragment;
                            } else {
                                offset = replyStep + 11;
                                instance = null;
                                otherNumberText = numberText;
                                fragment = null;
                            }
                            int next;
                            if (Integer.parseInt(otherNumberText) != 0) {
                                next = offset + 4;
                            } else {
                                Function1<String, kotlin.Unit> callback = bridge.callback;
                                instance.getClass();
                                SecurityHelper.collectDeviceInfoAsync(fragment, callback);
                                // offset is still 0 and otherNumberText is "0" on this path, so
                                // this branch runs and next = 0 + 6 = 6, which makes the following
                                // test pick bridge.fragment as the target for notifyDenied.
                                next = offset + 6;
                            }
                            BridgeFragment target;
                            if (next != 0) {
                                helper = SecurityHelper.INSTANCE;
                                target = bridge.fragment;
                            } else {
                                target = null;
                            }
                            helper.notifyDenied(target, 102, bridge.permissions);
                        }
                        return;
                    }
                default:
                    {
                        // Any other kind treats the holder as a LocationController and the event
                        // as an ActivityResult; the result's contents are not read, only the
                        // permission state at that moment.
                        LocationController bridge = (LocationController) this.holder;
                        ActivityResult result = (ActivityResult) event;
                        int seed = SecurityHelper.keyBase();
                        Intrinsics.checkNotNullParameter(bridge, SecurityHelper.decode(253, seed * 5 % seed != 0 ? ServiceLocator.decode(125, "") : ""));
                        // Work continues only if permission is now granted; otherwise the method
                        // returns with no callback.
                        if (SecurityHelper.isPermissionGranted(bridge.fragment.requireContext())) {
                            SecurityHelper.INSTANCE.continueWithPermission(bridge.fragment, bridge.callback);
                        }
                        return;
                    }
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns normally; the throw keyword lets this line end the catch
            // block.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void run() {
        // The holder must be a PulsateLogsRepo, the task's only input.
        PulsateLogsRepo.deleteGeofenceLogRecords((PulsateLogsRepo) this.holder);
    }

    // Rethrows checked exceptions (e.g. from JSONObject.put) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at runtime, so the cast does nothing and the original Throwable, checked or
        // not, propagates as is.
        throw (T) thrown;
    }
}
