/*
 * Serves several callback interfaces from one class, with the kind and the untyped target set at
 * construction deciding what target is cast to. For activity results, kind 1 treats target as a
 * permission request and calls onGranted when the permission is held. Any other kind treats target
 * as a bridge permission handler with a Boolean grant flag: the granted branch is built around the
 * fragment's W0 and handler.complete, and the refused branch around a stored preference value, a
 * JSON result, collecting device info and a storage permission request. The one-argument apply
 * records dropped-event counts for kind 5 and otherwise builds an inbox error result.
 * beginTransaction, execute and the two-argument apply use target as a database, a computation and
 * a function.
 */
package integration;

import app.bridge.support.ServiceLocator;
import app.bridge.util.SecurityHelper;
import app.bridge.util.SharedPrefsUtil;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.activity.result.ActivityResult;

import checks.NullChecks;

import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.obvora.internal.data.PulsateDataManager;
import com.obvora.internal.data.room.inbox.PulsateInboxRepo;

import androidx.core.content.ContextCompat;

import eventstore.Computation;
import eventstore.EventStore;

import com.google.android.datatransport.Encoding;

import functions.Combiner;
import functions.Mapper;

import kotlin.jvm.functions.Function2;

import org.json.JSONObject;

import permissions.BridgePermissionHandler;
import permissions.PermissionRequest;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import tasks.Runner;

import text.StringUtils;

public final class TaskCallback implements androidx.activity.result.ActivityResultCallback, SynchronizationGuard.CriticalSection, EventStore.Step, Mapper, Combiner, Runner.Callback {
    public final int kind;
    public final Object target;

    /**
     * kind picks the branch in onActivityResult (1 against anything else) and in the one-argument
     * apply (5 against anything else). target must have the type that the chosen branch casts it
     * to, or the cast throws ClassCastException.
     */
    public TaskCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Starts a transaction on the SQLiteDatabase held as target and returns null. Ending the
     * transaction is left to the caller.
     */
    public final Object beginTransaction() {
        SQLiteDatabase database = (SQLiteDatabase)this.target;
        Encoding storeFormat = EventStore.DEFAULT_FORMAT;
        database.beginTransaction();
        return null;
    }

    /**
     * Hands the target, used as a two-argument function, together with both values to
     * PulsateDataManager.combineValues and returns its result.
     */
    @Override
    public final Object apply(Object first, Object second) {
        return PulsateDataManager.combineValues((Function2)this.target, first, second);
    }

    @Override
    public final void onActivityResult(Object output) {
        try {
            // These factors are the multipliers in the later seed tests. Along the branches,
            // oneFactor may become 5 and twoFactor and fourFactor may become 1.
            int mode = this.kind;
            int fourFactor = 4;
            int twoFactor = 2;
            int oneFactor = 1;
            switch (mode) {
                case 1:
                    {
                        PermissionRequest request = (PermissionRequest) this.target;
                        ActivityResult result = (ActivityResult) output;
                        // In each seed test, a product that is a multiple of seed picks the empty
                        // string. For example, with a seed of 7, 7 * 4 % 7 is 0, so "" goes to
                        // decodeString. Only a remainder other than zero picks the
                        // ServiceLocator.decode alternative.
                        int seed = SecurityHelper.randomSeedValue();
                        NullChecks.requireParameter(request,
                                SecurityHelper.decodeString(4,
                                seed * 4 % seed == 0 ? ""
                                : ServiceLocator.decode(96, "")));
                        // requireContext throws IllegalStateException when the request's fragment
                        // is not attached, so the permission check needs a live fragment.
                        Context context = request.fragment.requireContext();
                        seed = SecurityHelper.randomSeedValue();
                        NullChecks.requireValue(context,
                                SecurityHelper.decodeString(205,
                                seed * 2 % seed == 0 ? ""
                                : ServiceLocator.decode(33, "")));
                        seed = SecurityHelper.randomSeedValue();
                        SecurityHelper.decodeString(51, seed * 5 % seed == 0 ? "" : ServiceLocator.decode(2, ""));
                        seed = SecurityHelper.randomSeedValue();
                        // PERMISSION_GRANTED is 0, so the ternary yields 1 and onGranted runs only
                        // when the permission is already held. A denied permission returns with no
                        // callback.
                        if ((ContextCompat.checkSelfPermission(context,
                                SecurityHelper.decodeString(6, seed * 2 % seed != 0 ? ServiceLocator.decode(85, "") : "")) == 0 ? 1
                                : 0) != 0) {
                            request.onGranted();
                        }
                        return;
                    }
                default:
                    {
                        BridgePermissionHandler handler = (BridgePermissionHandler) this.target;
                        // Here the output is a Boolean grant flag, and it is unboxed into
                        // isGranted only after the requireValue check.
                        Boolean granted = (Boolean) output;
                        int seed = SecurityHelper.randomSeedValue();
                        NullChecks.requireParameter(handler, SecurityHelper.decodeString(935, seed * 4 % seed == 0 ? "" : ServiceLocator.decode(115, "")));
                        seed = SecurityHelper.randomSeedValue();
                        NullChecks.requireValue(granted,
                                SecurityHelper.decodeString(18,
                                seed * 4 % seed != 0 ? SecurityHelper.decodeString(56, "")
                                : ""));
                        boolean isGranted = granted;
                        // outerState, innerState and the other state variables carry control
                        // between the steps below. Each of them only ever receives values other
                        // than zero: outerState gets 12, 5 or 6, innerState 9, 10 or 7, and offset
                        // 4 or 10. So every "!= 0" state test takes its first arm.
                        int outerState = 12;
                        String numberText = "";
                        int innerState = 9;
                        String missingValue = null;
                        if (isGranted) {
                            seed = SecurityHelper.randomSeedValue();
                            String label = seed * 3 % seed != 0 ? ServiceLocator.decode(11, "")
                                    : "";
                            if (Integer.parseInt("") == 0) {
                                SecurityHelper.decodeString(96, label);
                                innerState = 10;
                            }
                            int divisor;
                            int factor;
                            // innerState is 9 or 10 at this point, so divisor comes from a new
                            // random seed and factor is 3.
                            if (innerState != 0) {
                                divisor = SecurityHelper.randomSeedValue();
                                factor = 3;
                            } else {
                                divisor = 1;
                                factor = 1;
                            }
                            label = factor * divisor % divisor == 0 ? ""
                                    : SecurityHelper.decodeString(62, "");
                            if (Integer.parseInt("") != 0) {
                                numberText = "";
                            } else {
                                SecurityHelper.decodeString(3, label);
                                outerState = 5;
                            }
                            BridgeFragment fragment;
                            // outerState is 12 or 5 here, so fragment is taken from the handler.
                            if (outerState != 0) {
                                fragment = handler.fragment;
                                numberText = "";
                            } else {
                                fragment = null;
                            }
                            if (Integer.parseInt(numberText) != 0) {
                                divisor = 1;
                            } else {
                                divisor = SecurityHelper.randomSeedValue();
                                oneFactor = 5;
                            }
                            String argument;
                            if (oneFactor * divisor % divisor != 0) {
                                argument = SecurityHelper.decodeString(2, "");
                            } else {
                                argument = "";
                            }
                            // W0 receives the decoded string when the parse test gives zero, and
                            // the raw argument otherwise. handler.complete() follows it.
                            fragment.W0(Integer.parseInt("") == 0 ? SecurityHelper.decodeString(2021, argument) : argument);
                            handler.complete();
                        } else {
                            seed = SecurityHelper.randomSeedValue();
                            String label = seed * 2 % seed != 0 ? ServiceLocator.decode(87, "")
                                    : "";
                            int parsed = Integer.parseInt("");
                            int checkState = 13;
                            int stepState;
                            if (parsed != 0) {
                                stepState = 4;
                            } else {
                                SecurityHelper.decodeString(39, label);
                                stepState = 13;
                            }
                            int divisor;
                            // stepState is 4 or 13, so the divisor is a fresh seed and twoFactor
                            // stays 2.
                            if (stepState != 0) {
                                divisor = SecurityHelper.randomSeedValue();
                            } else {
                                twoFactor = 1;
                                divisor = 1;
                            }
                            label = twoFactor * divisor % divisor == 0 ? ""
                                    : ServiceLocator.decode(42, "");
                            String prefsText;
                            if (Integer.parseInt("") != 0) {
                                prefsText = "";
                                outerState = 6;
                            } else {
                                SecurityHelper.decodeString(1763, label);
                                prefsText = "";
                            }
                            SharedPrefsUtil.SharedPrefsImpl prefs;
                            int offset;
                            // outerState is not zero on this path, so prefs is the shared
                            // SharedPrefsUtil instance and offset starts at 0. The other arm would
                            // give outerState + 4.
                            if (outerState != 0) {
                                prefs = SharedPrefsUtil.instance;
                                prefsText = "";
                                offset = 0;
                            } else {
                                offset = outerState + 4;
                                prefs = null;
                            }
                            Context context;
                            if (Integer.parseInt(prefsText) != 0) {
                                offset = offset + 4;
                                context = null;
                            } else {
                                // requireContext throws IllegalStateException if the handler's
                                // fragment is detached, before any preference is read.
                                context = handler.fragment.requireContext();
                                offset = offset + 10;
                            }
                            int factor;
                            if (offset != 0) {
                                divisor = SecurityHelper.randomSeedValue();
                                factor = 3;
                            } else {
                                divisor = 1;
                                factor = 1;
                            }
                            String key;
                            if (factor * divisor % divisor == 0) {
                                key = "";
                            } else {
                                key = ServiceLocator.decode(116, "");
                            }
                            if (Integer.parseInt("") == 0) {
                                key = SecurityHelper.decodeString(20, key);
                                innerState = 7;
                            }
                            String storedValue;
                            if (innerState != 0) {
                                // prefs.getClass() only dereferences the instance, because get is
                                // static and takes the context and the key directly.
                                prefs.getClass();
                                storedValue = SharedPrefsUtil.SharedPrefsImpl.get(context, key);
                                divisor = SecurityHelper.randomSeedValue();
                            } else {
                                divisor = 1;
                                storedValue = null;
                            }
                            label = divisor * 3 % divisor == 0 ? "" : ServiceLocator.decode(122, "");
                            int nextState;
                            if (Integer.parseInt("") != 0) {
                                nextState = 11;
                            } else {
                                SecurityHelper.decodeString(5, label);
                                nextState = 6;
                            }
                            // nextState is 11 or 6, so fourFactor keeps its value of 4 for the
                            // message test below.
                            if (nextState != 0) {
                                divisor = SecurityHelper.randomSeedValue();
                            } else {
                                divisor = 1;
                                fourFactor = 1;
                            }
                            String message;
                            if (fourFactor * divisor % divisor != 0) {
                                message = SecurityHelper.decodeString(36, "");
                            } else {
                                message = "";
                            }
                            if (Integer.parseInt("") != 0) {
                                numberText = "";
                            } else {
                                message = SecurityHelper.decodeString(152, message);
                                checkState = 8;
                            }
                            // checkState is 13 or 8, so requireResult always checks storedValue
                            // before its length is read below.
                            if (checkState != 0) {
                                NullChecks.requireResult(storedValue, message);
                                numberText = "";
                            }
                            checkStored: {
                                // An empty stored value, or one that passes StringUtils.matches,
                                // falls through to build and send the JSON result. A non-empty
                                // value that fails the match breaks out of the labeled block and
                                // skips it.
                                if (((Integer.parseInt(numberText) == 0 ? storedValue : missingValue).length() == 0 ? 1 : 0) == 0) {
                                    seed = SecurityHelper.randomSeedValue();
                                    if (!StringUtils.matches(storedValue,
                                            SecurityHelper.decodeString(-16,
                                            seed * 3 % seed != 0
                                            ? ServiceLocator.decode(17, "") : ""), true)) {
                                        break checkStored;
                                    }
                                }
                                // JSONObject.put throws the checked JSONException. This is why the
                                // whole method catches Throwable and passes it on through rethrow.
                                JSONObject object = new JSONObject();
                                seed = SecurityHelper.randomSeedValue();
                                String name = SecurityHelper.decodeString(88,
                                        seed * 5 % seed == 0 ? ""
                                        : ServiceLocator.decode(33, ""));
                                seed = SecurityHelper.randomSeedValue();
                                object.put(name,
                                        SecurityHelper.decodeString(65,
                                        seed * 5 % seed != 0 ? SecurityHelper.decodeString(3, "")
                                        : ""));
                                seed = SecurityHelper.randomSeedValue();
                                object.put(SecurityHelper.decodeString(116,
                                        seed * 2 % seed == 0 ? ""
                                        : ServiceLocator.decode(123, "")), "");
                                // The result is sent before device info collection starts, so the
                                // handler's resultCallback comes second.
                                if (Integer.parseInt("") == 0) {
                                    handler.sendResult(object);
                                }
                                SecurityHelper.collectDeviceInfoAsync(handler.fragment, handler.resultCallback);
                            }
                            // The storage permission request runs after both the sending path and
                            // the skipped path, because the break only leaves the labeled block.
                            SecurityHelper.INSTANCE.requestStoragePermission(handler.fragment, handler.permissionLauncher);
                        }
                        return;
                    }
            }
        } catch (Throwable thrown) {
            // Any throwable from either branch, checked ones included, leaves as is through
            // rethrow and is not wrapped.
            throw rethrow(thrown);
        }
    }

    @Override
    public final Object execute() {
        // As a CriticalSection, this runs the target Computation and returns its result unchanged.
        return ((Computation)this.target).compute();
    }

    @Override
    public final Object apply(Object input) {
        switch (this.kind) {
            case 5:
                {
                    EventStore store = (EventStore) this.target;
                    Cursor cursor = (Cursor) input;
                    Encoding storeFormat = EventStore.DEFAULT_FORMAT;
                    store.getClass();
                    // The cursor is walked forward from its current position and is not closed
                    // here. Column 0 is the dropped count and column 1 is the log source, and each
                    // row is recorded with reason MESSAGE_TOO_OLD.
                    while (cursor.moveToNext()) {
                        int droppedCount = cursor.getInt(0);
                        String logSource = cursor.getString(1);
                        store.recordDropped(droppedCount, LogEventDropped.Reason.MESSAGE_TOO_OLD, logSource);
                    }
                    return null;
                }
            default:
                // For any kind other than 5, target is an inbox key string and the input is the
                // error passed to emptyInboxOnError.
                return PulsateInboxRepo.emptyInboxOnError((String) this.target, (Throwable) input);
        }
    }

    // Lets checked exceptions (such as those of JSONObject.put) pass through a method that does not declare them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
