/*
 * Routes one callback object to several bridge controllers: it serves both as an e-bill click
 * listener and as an ActivityResult callback, and the kind fixed at construction decides how
 * target and the result are cast and handled. Kind 1 checks a permission with ContextCompat and,
 * if it is held, opens the contact picker. Kind 2 either continues the location bridge's flow or
 * walks a rationale and stored-preference flow that may show a permission dialog. Any other kind
 * treats the result as a granted flag for the QR code bridge and, on denial, reports back and asks
 * again.
 */
package app.listeners;

import contacts.QrCodeController;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import app.adapters.EBillAdapter;
import app.bridge.util.SecurityHelper;
import app.bridge.util.SharedPrefsUtil;
import codec.StringCodec;
import contacts.ContactsController;
import contacts.LocationController;

import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment;

import java.util.Map;

import org.json.JSONObject;

public final class ActivityResultHandler implements EBillAdapter.OnEBillClickListener, ActivityResultCallback {

    /**
     * Selects the branch of onActivityResult: 1 for ContactsController, 2 for LocationController,
     * any other value for QrCodeController; target must have the matching type or the cast throws
     * ClassCastException.
     */
    public final int kind;
    /**
     * The object a result is delivered to; onEBillClick tests its type first, while
     * onActivityResult casts it without a check.
     */
    public final Object target;

    public ActivityResultHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Does nothing unless target is a BillPayFragment, in which case the tapped bill's payee id
     * goes to selectPayee; kind plays no part here.
     */
    public final void onEBillClick(com.banking.bankinglibrary.model.datacontainer.eBill.EBill bill) {
        if (target instanceof BillPayFragment) {
            ((BillPayFragment) target).selectPayee(bill.getPayeeId());
        }
    }

    @Override
    public final void onActivityResult(Object output) {
        // Any Throwable from the branches, including checked ones such as the JSONException that
        // JSONObject.put may throw, is caught and rethrown unchanged through sneakyThrow, since
        // onActivityResult cannot declare checked exceptions.
        try {
            int kind = this.kind;
            // These locals are shared defaults read by several branches below; some paths
            // overwrite fallbackKey, multiplier, flowState, branchState and factor before reading
            // them, and numberText stays "0" unless the default branch's flowState is zero.
            int fallbackKey = 4;
            int multiplier = 3;
            int flowState = 9;
            int branchState = 13;
            String numberText = "0";
            int factor = 1;
            // kind selects the bridge that receives the result
            switch (kind) {
                case 1:
                    {
                        // Kind 1: checkNotNullParameter throws NullPointerException if the bridge
                        // is null, before its fragment is asked for a context.
                        ContactsController bridge = (ContactsController) this.target;
                        ActivityResult activityResult = (ActivityResult) output;
                        int seed = SecurityHelper.opaqueValue();
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bridge, SecurityHelper.decode(46, seed * 2 % seed != 0 ? SecurityHelper.decode(17, "") : ""));
                        Context context = bridge.fragment.requireContext();
                        int seed2 = SecurityHelper.opaqueValue();
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context,
                                SecurityHelper.decode(82,
                                seed2 * 2 % seed2 != 0 ? StringCodec.decode(101, "") : ""));
                        int seed3 = SecurityHelper.opaqueValue();
                        SecurityHelper.decode(75,
                                seed3 * 5 % seed3 == 0 ? ""
                                : StringCodec.decode(18, ""));
                        int seed4 = SecurityHelper.opaqueValue();
                        // checkSelfPermission returns 0 (PackageManager.PERMISSION_GRANTED) when
                        // the permission is held; the ternary maps that to 1, so pickContact runs
                        // only then, and otherwise the handler returns without any other action.
                        if ((androidx.core.content.ContextCompat.checkSelfPermission(context,
                                SecurityHelper.decode(83,
                                seed4 * 5 % seed4 == 0
                                ? ""
                                : SecurityHelper.decode(94, ""))) == 0 ? 1 : 0) != 0) {
                            bridge.pickContact();
                        }
                        return;
                    }
                case 2:
                    {
                        // Kind 2: the bridge must be a LocationController and the output a Map;
                        // which branch runs is decided by SecurityHelper.isPermissionGranted on
                        // the fragment's context.
                        LocationController bridge = (LocationController) this.target;
                        Map permissions = (Map) output;
                        int seed = StringCodec.opaqueValue();
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bridge, StringCodec.decode(55, seed * 5 % seed != 0 ? SecurityHelper.decode(20, "") : ""));
                        SecurityHelper helper = SecurityHelper.INSTANCE;
                        Context context = bridge.fragment.requireContext();
                        int seed2 = StringCodec.opaqueValue();
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context,
                                StringCodec.decode(96,
                                seed2 * 2 % seed2 == 0 ? ""
                                : StringCodec.decode(124, "")));
                        // Granted path: a decoded message is passed to the fragment's W0, then the
                        // fragment and the bridge's callback go to continueWithPermission.
                        if (SecurityHelper.isPermissionGranted(context)) {
                            BridgeFragment fragment = bridge.fragment;
                            int key;
                            int state;
                            // Integer.parseInt("0") is 0, so the else branch runs: key becomes
                            // 1281 and state 2; since state is non-zero, the seed comes from
                            // opaqueValue and factor becomes 2 for the decode below.
                            if (Integer.parseInt("0") != 0) {
                                key = 1;
                                state = 8;
                            } else {
                                key = 1281;
                                state = 2;
                            }
                            int seed3;
                            if (state != 0) {
                                seed3 = StringCodec.opaqueValue();
                                factor = 2;
                            } else {
                                seed3 = 1;
                            }
                            String message = StringCodec.decode(key,
                                    factor * seed3 % seed3 == 0 ? ""
                                    : StringCodec.decode(64, ""));
                            int step;
                            // Again parseInt("0") is 0, so W0 is called and step is 2; helper
                            // therefore stays SecurityHelper.INSTANCE when checkNotNull and
                            // continueWithPermission use it.
                            if (Integer.parseInt("0") != 0) {
                                helper = null;
                                step = 7;
                            } else {
                                fragment.W0(message);
                                step = 2;
                            }
                            if (step != 0) {
                                kotlin.jvm.internal.Intrinsics.checkNotNull(helper);
                            }
                            helper.continueWithPermission(bridge.fragment, bridge.callback);
                            return;
                        }
                        // Not-granted path: the fragment answers the rationale checks, and the
                        // launcher is handed on to the permission dialog further down.
                        BridgeFragment fragment = bridge.fragment;
                        ActivityResultLauncher<Intent> launcher = bridge.photoLauncher;
                        int seed3 = StringCodec.opaqueValue();
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment,
                                StringCodec.decode(119,
                                seed3 * 2 % seed3 == 0 ? "" : SecurityHelper.decode(126, "")));
                        int seed4 = StringCodec.opaqueValue();
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(launcher,
                                StringCodec.decode(885,
                                seed4 * 2 % seed4 == 0 ? "" : SecurityHelper.decode(49, "")));
                        int seed5 = StringCodec.opaqueValue();
                        // Two separately decoded permission names are checked, and both flags feed
                        // the condition below.
                        boolean shouldShowRationale = fragment.shouldShowRequestPermissionRationale(StringCodec.decode(1449,
                                seed5 * 5 % seed5 == 0
                                ? ""
                                : StringCodec.decode(22, "")));
                        int seed6 = StringCodec.opaqueValue();
                        boolean shouldShowRationale2 = fragment.shouldShowRequestPermissionRationale(StringCodec.decode(6,
                                seed6 * 3 % seed6 == 0 ? ""
                                : StringCodec.decode(74, "")));
                        // The flow below runs when at least one of the two rationale flags is
                        // false; when both are true it is skipped and the handler returns.
                        if (!shouldShowRationale || !shouldShowRationale2) {
                            Context fragmentContext = fragment.requireContext();
                            int key;
                            // parseInt("0") is 0, so key is 49 and branchState keeps its initial
                            // 13, which selects an opaqueValue seed and a scale of 2 for the
                            // preference key.
                            if (Integer.parseInt("0") != 0) {
                                branchState = 10;
                                key = 1;
                            } else {
                                key = 49;
                            }
                            int seed7;
                            int scale;
                            if (branchState != 0) {
                                seed7 = StringCodec.opaqueValue();
                                scale = 2;
                            } else {
                                scale = 1;
                                seed7 = 1;
                            }
                            String prefKey = StringCodec.decode(key,
                                    scale * seed7 % seed7 == 0 ? "" : SecurityHelper.decode(79, ""));
                            String storedValue;
                            if (Integer.parseInt("0") != 0) {
                                storedValue = null;
                            } else {
                                // SharedPrefsUtil.SharedPrefsImpl.get must return a non-null
                                // string here, because its length picks the next path.
                                storedValue = SharedPrefsUtil.SharedPrefsImpl.get(fragmentContext, prefKey);
                            }
                            // Three outcomes: a non-empty value equal, ignoring case, to a decoded
                            // value makes one preference write; any other non-empty value opens
                            // the permission dialog; an empty value makes a different preference
                            // write.
                            if ((storedValue.length() > 0 ? 1 : 0) != 0) {
                                int seed8 = StringCodec.opaqueValue();
                                if (kotlin.text.StringsKt.equals(storedValue,
                                        StringCodec.decode(1029, seed8 * 2 % seed8 != 0 ? StringCodec.decode(67, "") : ""),
                                        true)) {
                                    int valueKey;
                                    int seed9;
                                    if (Integer.parseInt("0") != 0) {
                                        valueKey = 1;
                                        seed9 = 1;
                                    } else {
                                        // parseInt("0") is 0, so valueKey is 138 and seed9 comes
                                        // from opaqueValue; below, saveValueKey becomes 2025 and
                                        // saveState 9, and the non-zero saveState makes factor an
                                        // opaqueValue result while multiplier stays 3.
                                        valueKey = 138;
                                        seed9 = StringCodec.opaqueValue();
                                    }
                                    String saveKey = StringCodec.decode(valueKey,
                                            seed9 * 5 % seed9 == 0 ? ""
                                            : StringCodec.decode(19, ""));
                                    int saveValueKey;
                                    int saveState;
                                    if (Integer.parseInt("0") != 0) {
                                        saveValueKey = 1;
                                        saveState = 12;
                                    } else {
                                        saveValueKey = 2025;
                                        saveState = 9;
                                    }
                                    if (saveState != 0) {
                                        factor = StringCodec.opaqueValue();
                                    } else {
                                        multiplier = 1;
                                    }
                                    String saveValue = StringCodec.decode(saveValueKey, multiplier * factor % factor == 0 ? "" : SecurityHelper.decode(98, ""));
                                    SharedPrefsUtil.SharedPrefsImpl.put(fragment.requireContext(), saveKey, saveValue);
                                } else {
                                    // The dialog title comes from the fragment's U0().b(), while
                                    // the message and positive label are decoded strings.
                                    String title = fragment.U0().b();
                                    int seed9 = StringCodec.opaqueValue();
                                    String dialogMessage = StringCodec.decode(3,
                                            seed9 * 2 % seed9 != 0 ? SecurityHelper.decode(76, "")
                                            : "");
                                    int seed10 = StringCodec.opaqueValue();
                                    String positiveLabel = StringCodec.decode(127,
                                            seed10 * 2 % seed10 == 0 ? ""
                                            : StringCodec.decode(116,
                                            ""));
                                    int seed11 = StringCodec.opaqueValue();
                                    // This is the only outcome of the stored-value check that
                                    // shows UI; it passes the helper, fragment, three texts, a
                                    // fourth decoded string, the launcher and the fixed arguments
                                    // 107, null and 128.
                                    SecurityHelper.showPermissionDialog(helper, fragment, title, dialogMessage, positiveLabel,
                                            StringCodec.decode(5,
                                            seed11 * 4 % seed11 != 0
                                            ? SecurityHelper.decode(72, "") : ""), 107,
                                            launcher, null, 128);
                                }
                            } else {
                                int valueKey;
                                int seed8;
                                if (Integer.parseInt("0") != 0) {
                                    valueKey = 1;
                                    seed8 = 1;
                                } else {
                                    valueKey = 85;
                                    seed8 = StringCodec.opaqueValue();
                                }
                                String saveKey = StringCodec.decode(valueKey,
                                        seed8 * 5 % seed8 != 0 ? StringCodec.decode(101, "")
                                        : "");
                                // parseInt("0") is 0, so fallbackKey keeps 4 and flowState keeps
                                // 9; the non-zero flowState then makes factor an opaqueValue
                                // result while multiplier stays 3.
                                if (Integer.parseInt("0") != 0) {
                                    fallbackKey = 1;
                                    flowState = 8;
                                }
                                if (flowState != 0) {
                                    factor = StringCodec.opaqueValue();
                                } else {
                                    multiplier = 1;
                                }
                                String saveValue = StringCodec.decode(fallbackKey,
                                        multiplier * factor % factor != 0
                                        ? StringCodec.decode(83, "") : "");
                                SharedPrefsUtil.SharedPrefsImpl.put(fragment.requireContext(), saveKey, saveValue);
                            }
                        }
                        return;
                    }
                default:
                    {
                        // Default kind: the bridge must be a QrCodeController and the output a
                        // Boolean; checkNotNullExpressionValue throws if the Boolean is null,
                        // before it is unboxed in the if.
                        QrCodeController bridge = (QrCodeController) this.target;
                        Boolean granted = (Boolean) output;
                        int seed = StringCodec.opaqueValue();
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bridge,
                                StringCodec.decode(4,
                                seed * 3 % seed != 0 ? SecurityHelper.decode(117, "")
                                : ""));
                        int seed2 = StringCodec.opaqueValue();
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(granted, StringCodec.decode(190, seed2 * 2 % seed2 != 0 ? StringCodec.decode(13, "") : ""));
                        if (granted) {
                            BridgeFragment fragment = bridge.fragment;
                            int key;
                            // parseInt("0") is 0, so key is 40 and flowState 14, making factor an
                            // opaqueValue result; the decoded message reaches W0 before
                            // onPermissionGranted runs.
                            if (Integer.parseInt("0") != 0) {
                                key = 1;
                            } else {
                                key = 40;
                                flowState = 14;
                            }
                            if (flowState != 0) {
                                factor = StringCodec.opaqueValue();
                            } else {
                                multiplier = 1;
                            }
                            fragment.W0(StringCodec.decode(key,
                                    multiplier * factor % factor != 0 ? SecurityHelper.decode(35, "")
                                    : ""));
                            bridge.onPermissionGranted();
                        } else {
                            // Denied path: a JSON object with two decoded keys is built, the
                            // second entry holding an empty string, and it goes out through
                            // sendResult before any other denial handling.
                            JSONObject object = new JSONObject();
                            int seed3 = StringCodec.opaqueValue();
                            String name = StringCodec.decode(-56,
                                    seed3 * 3 % seed3 == 0 ? ""
                                    : SecurityHelper.decode(54, ""));
                            int seed4 = StringCodec.opaqueValue();
                            object.put(name,
                                    StringCodec.decode(5,
                                    seed4 * 2 % seed4 != 0 ? SecurityHelper.decode(101, "")
                                    : ""));
                            int seed5 = StringCodec.opaqueValue();
                            object.put(StringCodec.decode(12,
                                    seed5 * 2 % seed5 == 0 ? "" : SecurityHelper.decode(9, "")), "");
                            String text;
                            // Trace: parseInt("0") is 0, so sendResult runs and flowState becomes
                            // 11; that sets helper to INSTANCE and offset to 0; numberText is
                            // still "0", so handleDenied runs and nextOffset is 12; being
                            // non-zero, that sets requestHelper, so the permission is requested
                            // again with 103 and the bridge's launcher.
                            if (Integer.parseInt("0") != 0) {
                                text = "";
                            } else {
                                bridge.sendResult(object);
                                flowState = 11;
                                text = "";
                            }
                            SecurityHelper helper;
                            BridgeFragment fragment;
                            int offset;
                            if (flowState != 0) {
                                helper = SecurityHelper.INSTANCE;
                                fragment = bridge.fragment;
                                offset = 0;
                            } else {
                                offset = flowState + 7;
                                numberText = text;
                                helper = null;
                                fragment = null;
                            }
                            int nextOffset;
                            if (Integer.parseInt(numberText) != 0) {
                                nextOffset = offset + 4;
                            } else {
                                kotlin.jvm.functions.Function1<String, kotlin.Unit> callback = bridge.callback;
                                helper.getClass();
                                SecurityHelper.handleDenied(fragment, callback);
                                nextOffset = offset + 12;
                            }
                            SecurityHelper requestHelper;
                            BridgeFragment requestFragment;
                            if (nextOffset != 0) {
                                requestHelper = SecurityHelper.INSTANCE;
                                requestFragment = bridge.fragment;
                            } else {
                                requestFragment = null;
                                requestHelper = null;
                            }
                            requestHelper.requestPermission(requestFragment, 103, bridge.launcher);
                        }
                        return;
                    }
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw keyword only lets the catch block end on a
            // statement that cannot complete normally.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original Throwable is thrown as it is,
        // whatever its type.
        throw (T) thrown;
    }
}
