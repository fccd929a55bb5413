/*
 * One object serves as five unrelated callbacks: an error-dialog action listener, an
 * activity-result callback, a window-insets listener, a seven-argument RxJava function and an
 * RxJava action. Each callback casts the single target to the type it needs. Only onActivityResult
 * reads type: 1 handles a permission result for a gallery bridge, and any other value handles one
 * for a QR code controller. On a grant, both paths pass a decoded string to the bridge fragment's
 * W0 and call onPermissionGranted. On a denial, the gallery path asks SecurityHelper to request
 * again with a rationale. The QR path instead consults stored preferences, may send a JSON result
 * through the controller, and then shows a permission dialog or writes preference values.
 */
package app.ui;

import contacts.GalleryBridge;
import contacts.QrCodeController;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;

import app.bridge.util.SecurityHelper;
import app.bridge.util.SharedPrefsUtil;
import app.text.ServiceLocator;

import com.banking.bankinglibrary.activities.JackHenryZelleActivity;
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment;
import com.google.android.material.search.SearchView;
import com.obvora.internal.data.PulsateDataManager;
import com.obvora.internal.data.network.dto.request.updateuser.PulsateUpdateDataBody;
import com.obvora.internal.data.room.beacon.PulsateBeaconRepo;

import java.util.List;

import org.json.JSONObject;

/**
 * Every callback casts target without checking, so an instance must be built with a target suited
 * to the callback it is registered as.
 */
public final class ZelleCallbackDispatcher implements ErrorDialogFragment.OnActionListener, ActivityResultCallback,
        OnApplyWindowInsetsListener, io.reactivex.rxjava3.functions.Function7<Object, Object, Object, Object, Object, Object, Object, PulsateUpdateDataBody>, io.reactivex.rxjava3.functions.Action {

    /**
     * Read only by onActivityResult, where 1 selects the gallery path and any other value the QR
     * path; the other callbacks ignore it.
     */
    public final int type;

    /**
     * Cast per callback: a Kotlin Function7 in apply, GalleryBridge or QrCodeController in
     * onActivityResult, SearchView for insets, JackHenryZelleActivity for error actions and a List
     * in run.
     */
    public final Object target;

    public ZelleCallbackDispatcher(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final PulsateUpdateDataBody apply(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth, Object seventh) {
        // The seven combined values are forwarded in order, with the target as the Kotlin
        // function, and the built body becomes the emitted item.
        return PulsateDataManager.buildUpdateUserBody((kotlin.jvm.functions.Function7) this.target, first, second, third, fourth, fifth, sixth, seventh);
    }

    @Override
    public final void onActivityResult(Object output) {
        // Output must be a Boolean; a null output fails when it is unboxed at the granted check,
        // and that error is rethrown like any other throwable.
        try {
            int type = this.type;
            // These starting values are shared by both paths, and branches below overwrite some of
            // them before using them as decode keys or factors.
            int multiplier = 4;
            int branchFlag = 2;
            int urlKey = 81;
            int factor = 1;
            int grantedKey = 106;
            switch (type) {
                case 1: {
                    GalleryBridge handler = (GalleryBridge) this.target;
                    Boolean granted = (Boolean) output;
                    if (granted) {
                        BridgeFragment fragment = handler.fragment;
                        int step;
                        if (Integer.parseInt("") != 0) {
                            urlKey = 1;
                            step = 10;
                        } else {
                            step = 4;
                        }
                        if (step != 0) {
                            factor = ServiceLocator.seed();
                        } else {
                            multiplier = 1;
                        }
                        fragment.W0(ServiceLocator.decode(urlKey,
                                multiplier * factor % factor != 0 ? ServiceLocator.decode(123, "") : ""));
                        // onPermissionGranted runs after W0, so the fragment has already received
                        // the decoded string.
                        handler.onPermissionGranted();
                    } else {
                        // On denial, the gallery path passes the fragment, request code 106 and
                        // the handler's launcher to SecurityHelper to ask again with a rationale.
                        SecurityHelper.INSTANCE.requestPermissionWithRationale(handler.fragment, 106, handler.permissionLauncher);
                    }
                    return;
                }
                default: {
                    // Any type other than 1 lands here, so the target must be a QrCodeController.
                    QrCodeController handler = (QrCodeController) this.target;
                    Boolean granted = (Boolean) output;
                    if (granted) {
                        BridgeFragment fragment = handler.fragment;
                        int step;
                        if (Integer.parseInt("") != 0) {
                            step = 13;
                            grantedKey = 1;
                        } else {
                            step = 8;
                        }
                        int seedValue;
                        if (step != 0) {
                            seedValue = ServiceLocator.seed();
                            factor = 5;
                        } else {
                            seedValue = 1;
                        }
                        fragment.W0(ServiceLocator.decode(grantedKey,
                                factor * seedValue % seedValue != 0 ? SecurityHelper.decodeString(120, "") : ""));
                        handler.onPermissionGranted();
                    } else {
                        Fragment hostFragment = handler.fragment;
                        int parsed = Integer.parseInt("");
                        int emptyFlag = 0;
                        String storedValue = null;
                        int step;
                        int dividend;
                        int divisor;
                        Context context;
                        if (parsed != 0) {
                            step = 12;
                            dividend = 256;
                            divisor = 0;
                            context = null;
                        } else {
                            // This context is used for the preference read that follows.
                            context = hostFragment.requireContext();
                            dividend = 271;
                            divisor = 45;
                            step = 4;
                        }
                        int keyIndex;
                        int seedValue;
                        if (step != 0) {
                            // With the values just assigned, keyIndex is 271 / 45 = 6 by integer
                            // division.
                            keyIndex = dividend / divisor;
                            seedValue = ServiceLocator.seed();
                        } else {
                            seedValue = 1;
                            keyIndex = 1;
                        }
                        String prefKey = ServiceLocator.decode(keyIndex,
                                seedValue * 3 % seedValue != 0 ? ServiceLocator.decode(39, "") : "");
                        int parsedAgain = Integer.parseInt("");
                        int checkFlag = 15;
                        int valueKey;
                        String storedState;
                        if (parsedAgain != 0) {
                            valueKey = 0;
                            storedState = null;
                            branchFlag = 15;
                        } else {
                            // storedState is the preference stored under prefKey; the block below
                            // tests it.
                            storedState = SharedPrefsUtil.SharedPrefsImpl.get(context, prefKey);
                            valueKey = -42;
                        }
                        int secondSeed;
                        if (branchFlag != 0) {
                            // With branchFlag at its starting value of 2, valueKey becomes -42 +
                            // 62 = 20.
                            valueKey += 62;
                            secondSeed = ServiceLocator.seed();
                        } else {
                            secondSeed = 1;
                            valueKey = 1;
                        }
                        ServiceLocator.decode(valueKey,
                                secondSeed * 5 % secondSeed == 0 ? "" : ServiceLocator.decode(69, ""));
                        int thirdParse = Integer.parseInt("");
                        int saveFlag = 7;
                        if (thirdParse == 0) {
                            checkFlag = 7;
                        }
                        checkState: {
                            // The JSON reply is sent when storedState is empty or equals the
                            // decoded value ignoring case; any other non-empty value breaks out of
                            // the block and skips it. A null storedState fails on length().
                            if (((checkFlag != 0 ? storedState : null).length() == 0 ? 1 : 0) == 0) {
                                int matchSeed = ServiceLocator.seed();
                                if (!kotlin.text.StringsKt.equals(storedState,
                                        ServiceLocator.decode(481,
                                                matchSeed * 4 % matchSeed != 0 ? ServiceLocator.decode(92, "") : ""), true)) {
                                    break checkState;
                                }
                            }
                            // The payload holds two entries: a decoded key with a decoded value,
                            // and a second decoded key mapped to an empty value.
                            JSONObject jSONObject = new JSONObject();
                            int nameSeed = ServiceLocator.seed();
                            String payloadKey = ServiceLocator.decode(118,
                                    nameSeed * 4 % nameSeed == 0 ? "" : SecurityHelper.decodeString(94, ""));
                            int valueSeed = ServiceLocator.seed();
                            jSONObject.put(payloadKey,
                                    ServiceLocator.decode(4, valueSeed * 5 % valueSeed == 0 ? "" : ServiceLocator.decode(45, "")));
                            int emptySeed = ServiceLocator.seed();
                            jSONObject.put(ServiceLocator.decode(1755,
                                    emptySeed * 5 % emptySeed != 0 ? ServiceLocator.decode(117, "") : ""), "");
                            if (Integer.parseInt("") == 0) {
                                handler.sendResult(jSONObject);
                            }
                            // After the result is sent, the fragment and callbackId are passed to
                            // completeRequest.
                            SecurityHelper.completeRequest(handler.fragment, handler.callbackId);
                        }
                        SecurityHelper securityHelper = SecurityHelper.INSTANCE;
                        BridgeFragment bridgeFragment = handler.fragment;
                        ActivityResultLauncher<Intent> launcher = handler.permissionLauncher;
                        int permissionSeed = ServiceLocator.seed();
                        // When the fragment reports that a rationale should be shown, nothing more
                        // happens on this path; otherwise the stored flag read next decides what
                        // follows.
                        if (!bridgeFragment.shouldShowRequestPermissionRationale(ServiceLocator.decode(3009,
                                permissionSeed * 2 % permissionSeed == 0 ? "" : ServiceLocator.decode(104, "")))) {
                            Context requireContext = bridgeFragment.requireContext();
                            int prefIndex;
                            int prefStep;
                            if (Integer.parseInt("") != 0) {
                                prefIndex = 1;
                                prefStep = 10;
                            } else {
                                prefIndex = 84;
                                prefStep = 7;
                            }
                            int prefSeed;
                            int prefMultiplier;
                            if (prefStep != 0) {
                                prefSeed = ServiceLocator.seed();
                                prefMultiplier = 4;
                            } else {
                                prefSeed = 1;
                                prefMultiplier = 1;
                            }
                            String flagKey = ServiceLocator.decode(prefIndex,
                                    prefMultiplier * prefSeed % prefSeed == 0 ? "" : ServiceLocator.decode(71, ""));
                            if (Integer.parseInt("") == 0) {
                                storedValue = SharedPrefsUtil.SharedPrefsImpl.get(requireContext, flagKey);
                            }
                            // emptyFlag is 0, so this only tests whether storedValue is non-empty;
                            // a null value fails on length().
                            if ((storedValue.length() > 0 ? 1 : emptyFlag) != 0) {
                                int matchSeed = ServiceLocator.seed();
                                // A case-insensitive match writes a setting pair, and any other
                                // non-empty value shows the permission dialog instead.
                                if (kotlin.text.StringsKt.equals(storedValue,
                                        ServiceLocator.decode(3, matchSeed * 2 % matchSeed == 0 ? "" : SecurityHelper.decodeString(81, "")),
                                        true)) {
                                    int keySeed;
                                    if (Integer.parseInt("") != 0) {
                                        keySeed = 1;
                                        multiplier = 1;
                                    } else {
                                        keySeed = ServiceLocator.seed();
                                    }
                                    // On this path multiplier still holds its starting value of 4,
                                    // which becomes the decode key for the setting name.
                                    String settingKey = ServiceLocator.decode(multiplier,
                                            keySeed * 2 % keySeed == 0 ? "" : SecurityHelper.decodeString(92, ""));
                                    int settingValueKey;
                                    if (Integer.parseInt("") != 0) {
                                        saveFlag = 11;
                                        settingValueKey = 1;
                                    } else {
                                        settingValueKey = 5;
                                    }
                                    int settingSeed;
                                    if (saveFlag != 0) {
                                        settingSeed = ServiceLocator.seed();
                                        // factor is set to 3 for the remainder test on the setting
                                        // value.
                                        factor = 3;
                                    } else {
                                        settingSeed = 1;
                                    }
                                    String settingValue = ServiceLocator.decode(settingValueKey,
                                            factor * settingSeed % settingSeed != 0 ? SecurityHelper.decodeString(50, "") : "");
                                    // Writes the setting through the fragment's current context
                                    // rather than the context captured earlier.
                                    SharedPrefsUtil.SharedPrefsImpl.put(bridgeFragment.requireContext(), settingKey, settingValue);
                                } else {
                                    // The first dialog text comes from the fragment's U0().b(),
                                    // and three decoded labels follow it.
                                    String source = bridgeFragment.U0().b();
                                    int firstSeed = ServiceLocator.seed();
                                    String firstLabel = ServiceLocator.decode(116,
                                            firstSeed * 3 % firstSeed == 0 ? "" : SecurityHelper.decodeString(20, ""));
                                    int secondLabelSeed = ServiceLocator.seed();
                                    String secondLabel = ServiceLocator.decode(52,
                                            secondLabelSeed * 2 % secondLabelSeed != 0 ? ServiceLocator.decode(37, "") : "");
                                    int thirdLabelSeed = ServiceLocator.seed();
                                    // Request code 104 and the handler's launcher are passed on,
                                    // so a result from this dialog returns through the same
                                    // launcher.
                                    SecurityHelper.showPermissionDialog(securityHelper, bridgeFragment, source, firstLabel, secondLabel,
                                            ServiceLocator.decode(66,
                                                    thirdLabelSeed * 5 % thirdLabelSeed == 0 ? "" : SecurityHelper.decodeString(24, "")),
                                            104, launcher, null, 128);
                                }
                            } else {
                                // An empty stored value takes this branch, which writes a decoded
                                // value under a decoded key and shows no dialog.
                                int fallbackStep;
                                int fallbackKey;
                                if (Integer.parseInt("") != 0) {
                                    fallbackStep = 14;
                                    fallbackKey = 1;
                                } else {
                                    fallbackKey = 507;
                                    fallbackStep = 9;
                                }
                                int fallbackSeed;
                                if (fallbackStep != 0) {
                                    fallbackSeed = ServiceLocator.seed();
                                } else {
                                    multiplier = 1;
                                    fallbackSeed = 1;
                                }
                                // multiplier again holds its starting value of 4 here, so the
                                // remainder test is 4 * seed % seed.
                                String fallbackPrefKey = ServiceLocator.decode(fallbackKey,
                                        multiplier * fallbackSeed % fallbackSeed == 0 ? "" : ServiceLocator.decode(80, ""));
                                int valueStep;
                                int valueIndex;
                                if (Integer.parseInt("") != 0) {
                                    valueStep = 11;
                                    valueIndex = 1;
                                } else {
                                    valueIndex = 1827;
                                    valueStep = 10;
                                }
                                int fallbackValueSeed;
                                if (valueStep != 0) {
                                    fallbackValueSeed = ServiceLocator.seed();
                                    factor = 5;
                                } else {
                                    fallbackValueSeed = 1;
                                }
                                String fallbackValue = ServiceLocator.decode(valueIndex,
                                        factor * fallbackValueSeed % fallbackValueSeed != 0
                                                ? ServiceLocator.decode(121, "") : "");
                                // The fallback pair is written through the fragment's context,
                                // like the setting write in the matching branch.
                                SharedPrefsUtil.SharedPrefsImpl.put(bridgeFragment.requireContext(), fallbackPrefKey, fallbackValue);
                            }
                        }
                    }
                    // Every QR outcome ends here; the request is not retried from this method.
                    return;
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns; throwing its result only marks this path as ending, and
            // the original throwable is what propagates.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        ((SearchView) this.target).setStatusBarSpacerEnabled(insets.getSystemWindowInsetTop() > 0);
        // The insets are returned unconsumed, so later listeners still see them.
        return insets;
    }

    @Override
    public final void onErrorAction(ErrorStatus.Action action) {
        JackHenryZelleActivity jackHenryZelleActivity = (JackHenryZelleActivity) this.target;
        int flag = JackHenryZelleActivity.defaultFlag;
        // Only BACK or DISMISS actions finish the activity, and only when keepOpen is false; every
        // other action leaves it open.
        if ((ErrorStatus.Action.BACK.equals(action) || ErrorStatus.Action.DISMISS.equals(action)) && !jackHenryZelleActivity.keepOpen) {
            jackHenryZelleActivity.finish();
        }
    }

    @Override
    public final void run() {
        // Logs the target list as the inserted beacons when the action runs; the target must be a
        // List.
        PulsateBeaconRepo.logBeaconsInserted((List) this.target);
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred at the call site, so any Throwable, checked or not, passes through this
        // unchecked cast and is thrown as the same object.
        throw (T) thrown;
    }
}
