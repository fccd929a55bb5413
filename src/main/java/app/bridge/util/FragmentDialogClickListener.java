package app.bridge.util;

import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment;

import ph.f_2;

import app.bridge.util.ServiceLocator;

public final class FragmentDialogClickListener implements DialogInterface.OnClickListener {
        public final int requestCode;
        public final BridgeFragment fragment;
        public final androidx.appcompat.app.c_2.a_2 dialogHolder;

        public FragmentDialogClickListener(int requestCode, BridgeFragment fragment, androidx.appcompat.app.c_2.a_2 dialogHolder) {
            this.requestCode = requestCode;
            this.fragment = fragment;
            this.dialogHolder = dialogHolder;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            Fragment target = fragment;
            int seed = SecurityHelper.randomSeedValue();
            f_2.g(target, SecurityHelper.decodeString(56, seed * 4 % seed == 0 ? "" : ServiceLocator.decodeString(85, "")));
            int seed1 = SecurityHelper.randomSeedValue();
            f_2.g(dialogHolder, SecurityHelper.decodeString(3, seed1 * 4 % seed1 != 0 ? SecurityHelper.decodeString(125, "") : ""));
            if (requestCode == 2) {
                FragmentActivity activity = target.requireActivity();
                int parsed = Integer.parseInt("");
                androidx.fragment.app.a_2 transaction = null;
                if (parsed != 0) {
                    target = null;
                } else {
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    transaction = androidx.concurrent.futures.a_2.c(fragmentManager, fragmentManager);
                }
                transaction.m(target);
                transaction.d();
            } else {
                Context context = dialogHolder.a.a;
            }
        }
    }
