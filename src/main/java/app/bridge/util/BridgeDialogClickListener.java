package app.bridge.util;

import android.content.DialogInterface;
import android.content.Intent;

import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment;

import ph.f_2;

import app.bridge.util.ServiceLocator;

public final class BridgeDialogClickListener implements DialogInterface.OnClickListener {
        public final int requestCode;
        public final BridgeFragment fragment;
        public final androidx.activity.result.b_2 launcher;
        public final androidx.activity.result.b_2 fallbackLauncher;

        public BridgeDialogClickListener(int requestCode, BridgeFragment fragment, androidx.activity.result.b_2 launcher, androidx.activity.result.b_2 fallbackLauncher) {
            this.requestCode = requestCode;
            this.fragment = fragment;
            this.launcher = launcher;
            this.fallbackLauncher = fallbackLauncher;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            int seed = SecurityHelper.randomSeedValue();
            f_2.g(fragment, SecurityHelper.decodeString(3, seed * 4 % seed == 0 ? "" : SecurityHelper.decodeString(67, "")));
            switch (requestCode) {
                case 110:
                    f_2.d(launcher);
                    SecurityHelper.openAppSettings(fragment, launcher);
                    break;
                case 3: {
                    f_2.d(fallbackLauncher);
                    int seed1 = SecurityHelper.randomSeedValue();
                    fallbackLauncher.a(SecurityHelper.decodeString(4, seed1 * 3 % seed1 == 0 ? "" : SecurityHelper.decodeString(77, "")));
                    break;
                }
                case 4: {
                    f_2.d(fallbackLauncher);
                    int seed1 = SecurityHelper.randomSeedValue();
                    fallbackLauncher.a(SecurityHelper.decodeString(72, seed1 * 4 % seed1 == 0 ? "" : ServiceLocator.decodeString(53, "")));
                    break;
                }
                case 5: {
                    f_2.d(fallbackLauncher);
                    int seed1 = SecurityHelper.randomSeedValue();
                    fallbackLauncher.a(SecurityHelper.decodeString(3, seed1 * 3 % seed1 == 0 ? "" : SecurityHelper.decodeString(104, "")));
                    break;
                }
                case 6: {
                    f_2.d(fallbackLauncher);
                    int seed1 = SecurityHelper.randomSeedValue();
                    fallbackLauncher.a(SecurityHelper.decodeString(-24, seed1 * 3 % seed1 != 0 ? SecurityHelper.decodeString(109, "") : ""));
                    break;
                }
                case 101:
                    f_2.d(launcher);
                    SecurityHelper.openAppSettings(fragment, launcher);
                    break;
                case 102:
                    f_2.d(launcher);
                    SecurityHelper.openAppSettings(fragment, launcher);
                    break;
                case 103:
                    f_2.d(launcher);
                    SecurityHelper.openAppSettings(fragment, launcher);
                    break;
                case 104:
                    f_2.d(launcher);
                    SecurityHelper.openAppSettings(fragment, launcher);
                    break;
                case 105:
                    f_2.d(launcher);
                    SecurityHelper.openAppSettings(fragment, launcher);
                    break;
                case 106:
                    f_2.d(launcher);
                    SecurityHelper.openAppSettings(fragment, launcher);
                    break;
                case 107:
                    f_2.d(launcher);
                    SecurityHelper.openAppSettings(fragment, launcher);
                    break;
                case 108: {
                    f_2.d(launcher);
                    int seed1 = ServiceLocator.randomSeedValue();
                    launcher.a(new Intent(ServiceLocator.decodeString(87, seed1 * 3 % seed1 == 0 ? "" : SecurityHelper.decodeString(8, ""))));
                    break;
                }
                default:
                    break;
            }
        }
    }
