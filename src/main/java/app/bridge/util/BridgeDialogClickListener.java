/*
 * Turns a dialog button press into a follow-up action chosen by the request code given at
 * construction. Codes 101 to 107 and 110 call SecurityHelper.openAppSettings with the primary
 * launcher. Codes 3 to 6 launch the fallback launcher with a decoded string as input. Code 108
 * launches the primary launcher with an Intent whose action is a decoded string. Any other code
 * does nothing after the fragment check, so which launcher may be null depends on the code the
 * caller passes.
 */
package app.bridge.util;

import android.content.DialogInterface;
import android.content.Intent;

import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment;

import kotlin.jvm.internal.Intrinsics;

import app.bridge.util.ServiceLocator;

public final class BridgeDialogClickListener implements DialogInterface.OnClickListener {
        /**
         * Picks the branch in onClick; it is final, so one listener instance performs the same
         * action on every click.
         */
        public final int requestCode;
        public final BridgeFragment fragment;
        /**
         * Used by the settings codes and by code 108; codes 3 to 6 never read it, so it may be
         * null for listeners built for those codes.
         */
        public final androidx.activity.result.ActivityResultLauncher launcher;
        /**
         * Read only by codes 3 to 6, which pass a decoded string to launch, so its contract must
         * accept a String input.
         */
        public final androidx.activity.result.ActivityResultLauncher fallbackLauncher;

        public BridgeDialogClickListener(int requestCode, BridgeFragment fragment, androidx.activity.result.ActivityResultLauncher launcher, androidx.activity.result.ActivityResultLauncher fallbackLauncher) {
            this.requestCode = requestCode;
            this.fragment = fragment;
            this.launcher = launcher;
            this.fallbackLauncher = fallbackLauncher;
        }

        /**
         * The dialog and which arguments are ignored; only requestCode decides what happens.
         */
        @Override
        public final void onClick(DialogInterface dialog, int which) {
            int seed = SecurityHelper.randomSeedValue();
            // The fragment is checked before the switch, so a null fragment throws even for codes
            // that would otherwise do nothing.
            Intrinsics.checkNotNullParameter(fragment, SecurityHelper.decodeString(3, seed * 4 % seed == 0 ? "" : SecurityHelper.decodeString(67, "")));
            switch (requestCode) {
                // Codes 110 and 101 to 107 share this body: a null launcher fails checkNotNull
                // before SecurityHelper.openAppSettings is reached.
                case 110:
                    Intrinsics.checkNotNull(launcher);
                    SecurityHelper.openAppSettings(fragment, launcher);
                    break;
                // Codes 3 to 6 differ only in the decodeString arguments used to build the launch
                // input.
                case 3: {
                    Intrinsics.checkNotNull(fallbackLauncher);
                    int seed1 = SecurityHelper.randomSeedValue();
                    fallbackLauncher.launch(SecurityHelper.decodeString(4, seed1 * 3 % seed1 == 0 ? "" : SecurityHelper.decodeString(77, "")));
                    break;
                }
                case 4: {
                    Intrinsics.checkNotNull(fallbackLauncher);
                    int seed1 = SecurityHelper.randomSeedValue();
                    fallbackLauncher.launch(SecurityHelper.decodeString(72, seed1 * 4 % seed1 == 0 ? "" : ServiceLocator.decodeString(53, "")));
                    break;
                }
                case 5: {
                    Intrinsics.checkNotNull(fallbackLauncher);
                    int seed1 = SecurityHelper.randomSeedValue();
                    fallbackLauncher.launch(SecurityHelper.decodeString(3, seed1 * 3 % seed1 == 0 ? "" : SecurityHelper.decodeString(104, "")));
                    break;
                }
                case 6: {
                    Intrinsics.checkNotNull(fallbackLauncher);
                    int seed1 = SecurityHelper.randomSeedValue();
                    fallbackLauncher.launch(SecurityHelper.decodeString(-24, seed1 * 3 % seed1 != 0 ? SecurityHelper.decodeString(109, "") : ""));
                    break;
                }
                case 101:
                    Intrinsics.checkNotNull(launcher);
                    SecurityHelper.openAppSettings(fragment, launcher);
                    break;
                case 102:
                    Intrinsics.checkNotNull(launcher);
                    SecurityHelper.openAppSettings(fragment, launcher);
                    break;
                case 103:
                    Intrinsics.checkNotNull(launcher);
                    SecurityHelper.openAppSettings(fragment, launcher);
                    break;
                case 104:
                    Intrinsics.checkNotNull(launcher);
                    SecurityHelper.openAppSettings(fragment, launcher);
                    break;
                case 105:
                    Intrinsics.checkNotNull(launcher);
                    SecurityHelper.openAppSettings(fragment, launcher);
                    break;
                case 106:
                    Intrinsics.checkNotNull(launcher);
                    SecurityHelper.openAppSettings(fragment, launcher);
                    break;
                case 107:
                    Intrinsics.checkNotNull(launcher);
                    SecurityHelper.openAppSettings(fragment, launcher);
                    break;
                // Code 108 does not use openAppSettings; it builds the Intent itself, so the
                // primary launcher's contract must also accept an Intent input.
                case 108: {
                    Intrinsics.checkNotNull(launcher);
                    int seed1 = ServiceLocator.randomSeedValue();
                    launcher.launch(new Intent(ServiceLocator.decodeString(87, seed1 * 3 % seed1 == 0 ? "" : SecurityHelper.decodeString(8, ""))));
                    break;
                }
                // Unlisted codes do nothing and check neither launcher.
                default:
                    break;
            }
        }
    }
