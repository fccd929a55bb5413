/*
 * Lets one object serve as any of several callback interfaces, so a single instance can be
 * registered wherever one of them is expected. The cast applied to target decides what each
 * callback acts on. Every callback except onActivityResult has only a default branch, so kind
 * matters only there. In onActivityResult, kind 2 handles a Boolean permission result for a
 * contacts bridge, kind 3 checks a permission for a gallery bridge, and any other kind handles a
 * share bridge result. The caller must pair kind with a target of the matching type, or the cast
 * throws ClassCastException when the callback fires.
 */
package app.listeners;

import static app.reflect.LibraryAccess.field;

import contacts.GalleryBridge;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.banking.bankinglibrary.activities.fragment.PushNotificationSettingsFragment;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.TinChoiceBottomSheetDialogFragment;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccountsDataContainer;
import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment;
import com.google.android.material.search.SearchBar;
import com.obvora.internal.data.PulsateDataManager;
import com.obvora.internal.data.network.dto.request.updateuser.PulsateUpdateDataBody;
import com.obvora.internal.data.room.beacon.PulsateBeaconRepo;
import com.obvora.internal.features.location.geofence.PulsateGeofenceManager;

import androidx.core.view.accessibility.AccessibilityManagerCompat;
import app.bridge.util.SecurityHelper;
import app.bridge.util.ServiceLocator;
import checks.NullChecks;
import androidx.core.content.ContextCompat;
import contacts.ContactsController;
import contacts.ShareBridge;
import kotlin.jvm.functions.Function7;
import geofence.GeofenceEvent;
import geofence.GeofenceEventListener;
import io.reactivex.rxjava3.functions.Action;
import reactive.ValueMapper;
import session.SessionManager;
import state.PulsateAdapterStateListener;

/*
 * One adapter for several callback interfaces; kind selects which
 * behaviour runs against the target object.
 */
public final class CallbackAdapter implements TinChoiceBottomSheetDialogFragment.Listener, PulsateAdapterStateListener,
        ActivityResultCallback, AccessibilityManagerCompat.TouchExplorationStateChangeListener, ValueMapper, Action, GeofenceEventListener,
        callbacks.OnFinishListener {

    /**
     * Fixed at construction; 2 and 3 pick specific branches in onActivityResult, and any other
     * value picks the default branch.
     */
    public final int kind;
    /**
     * Object the callbacks act on; its runtime type must match the cast in whichever branch runs.
     */
    public final Object target;

    public CallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            default:
                // Target must be a PulsateBeaconRepo; the static helper receives it as the
                // repository to clear.
                PulsateBeaconRepo.deleteAllBeaconRecords((PulsateBeaconRepo) target);
                break;
        }
    }

    @Override
    public final PulsateUpdateDataBody buildUpdateBody(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth, Object seventh) {
        switch (kind) {
            default:
                // Target must be a Function7; it is passed to PulsateDataManager together with all
                // seven arguments in their original order, and the helper builds the body that is
                // returned.
                return PulsateDataManager.buildUpdateUserBody((Function7) target, first, second, third, fourth, fifth, sixth, seventh);
        }
    }

    @Override
    public final void onTinSelected(TINAccount account) {
        switch (kind) {
            default:
                PushNotificationSettingsFragment pushNotificationSettingsFragment = (PushNotificationSettingsFragment) target;
                PushNotificationSettingsFragment.FragmentHandler handler = PushNotificationSettingsFragment.sSync;
                pushNotificationSettingsFragment.getClass();
                // The choice is stored in the session container first, so the indexed lookup below
                // reads the new selection.
                SessionManager.getInstance().tinAccountsDataContainer.setSelectedTINAccountForPushNotification(account);
                SessionManager session = SessionManager.getInstance();
                // The title holder is rebound only when TIN accounts have finished loading and the
                // container exists; otherwise the selection is stored and the screen is left as it
                // was.
                if (session.tinAccountsLoaded) {
                    TINAccountsDataContainer container = session.tinAccountsDataContainer;
                    if (container != null) {
                        pushNotificationSettingsFragment.mTinTitleHolder.bind(container.getSelectedTINAccountForPushNotificationIndexed());
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public final void handleGeofenceEvent(GeofenceEvent event) {
        switch (kind) {
            default:
                // Hands the event and the geofence manager held as target to the manager's static
                // emitter.
                PulsateGeofenceManager.emitLastFusedLocation((PulsateGeofenceManager) target, event);
                return;
        }
    }

    @Override
    public final void onTouchExplorationStateChanged(boolean enabled) {
        switch (kind) {
            default:
                View view = (SearchBar) target;
                int t0 = (Integer) field(SearchBar.class, "DEF_STYLE_RES");
                // The search bar can take focus in touch mode only while touch exploration is on,
                // and loses that ability when it is turned off.
                view.setFocusableInTouchMode(enabled);
                return;
        }
    }

    @Override
    public final void onActivityResult(Object output) {
        // Starts at 1. In kind 3 it acts as the permission-granted flag and is cleared to 0 on
        // denial. In kind 2 it becomes the multiplier in the seed check.
        int i = 1;
        switch (kind) {
            case 2:
                ContactsController contactsBridge = (ContactsController) target;
                Boolean granted = (Boolean) output;
                int seed = ServiceLocator.seed();
                // Null checks on the bridge and on the result throw before any work is done; their
                // messages come from decode calls.
                NullChecks.checkParameter(contactsBridge, ServiceLocator.decode(1539, seed * 3 % seed == 0 ? "" : SecurityHelper.decode(101, "")));
                int seed2 = ServiceLocator.seed();
                NullChecks.checkExpression(granted, ServiceLocator.decode(2451, seed2 * 2 % seed2 != 0 ? ServiceLocator.decode(96, "") : ""));
                // Granted: a message goes to the bridge's fragment, then the contact picker opens.
                // Denied: the bridge's permissions are requested again with request code 101.
                if (granted.booleanValue()) {
                    BridgeFragment fragment = contactsBridge.fragment;
                    int flag;
                    int key;
                    // Integer.parseInt("0") is 0, so the else branch runs and sets key to -100 and
                    // flag to 12. Because flag is non-zero, seed3 then comes from
                    // ServiceLocator.seed() and i becomes 5.
                    if (Integer.parseInt("0") != 0) {
                        flag = 6;
                        key = 1;
                    } else {
                        key = -100;
                        flag = 12;
                    }
                    int seed3;
                    if (flag != 0) {
                        seed3 = ServiceLocator.seed();
                        i = 5;
                    } else {
                        seed3 = 1;
                    }
                    fragment.sendMessage(ServiceLocator.decode(key, i * seed3 % seed3 == 0 ? "" : SecurityHelper.decode(16, "")));
                    contactsBridge.pickContact();
                    return;
                } else {
                    SecurityHelper.permissionRequester.request(contactsBridge.fragment, 101, contactsBridge.permissions);
                    return;
                }
            case 3:
                GalleryBridge pickerBridge = (GalleryBridge) target;
                ActivityResult result = (ActivityResult) output;
                int seed4 = ServiceLocator.seed();
                NullChecks.checkParameter(pickerBridge, ServiceLocator.decode(81, seed4 * 5 % seed4 == 0 ? "" : ServiceLocator.decode(118, "")));
                // requireContext throws if the gallery fragment is not attached, so this branch
                // needs an attached fragment.
                Context context = pickerBridge.fragment.requireContext();
                int seed5 = ServiceLocator.seed();
                NullChecks.checkExpression(context, ServiceLocator.decode(-2, seed5 * 2 % seed5 != 0 ? ServiceLocator.decode(74, "") : ""));
                int seed6 = SecurityHelper.seed();
                SecurityHelper.decode(3, seed6 * 2 % seed6 != 0 ? ServiceLocator.decode(57, "") : "");
                int seed7 = SecurityHelper.seed();
                // checkSelfPermission returns 0 (PERMISSION_GRANTED) when the permission is held;
                // any other value clears i, and the callback returns without acting.
                if (ContextCompat.checkSelfPermission(context, SecurityHelper.decode(3, seed7 * 2 % seed7 == 0 ? "" : ServiceLocator.decode(106, ""))) != 0) {
                    i = 0;
                }
                if (i != 0) {
                    // Reached only when the permission is held.
                    pickerBridge.onPermissionGranted();
                    return;
                }
                return;
            default:
                ShareBridge shareBridge = (ShareBridge) target;
                ActivityResult shareResult = (ActivityResult) output;
                int seed8 = SecurityHelper.seed();
                NullChecks.checkParameter(shareBridge, SecurityHelper.decode(4, seed8 * 4 % seed8 == 0 ? "" : SecurityHelper.decode(27, "")));
                // Any exception from reading the bridge fields or from the delete is swallowed,
                // and the callback returns normally.
                try {
                    ContentResolver contentResolver = shareBridge.resolver;
                    Uri uri;
                    if (Integer.parseInt("") != 0) {
                        uri = null;
                    } else {
                        uri = shareBridge.savedUri;
                    }
                    NullChecks.checkNotNull(uri);
                    contentResolver.delete(uri, null, null);
                    return;
                } catch (Exception ignored) {
                    return;
                }
        }
    }

}
