/*
 * Dialog click listener that branches on a request code fixed at construction. Code 2 works on the
 * fragment manager of the activity hosting the given fragment. Any other code reads the context of
 * the dialog builder and takes no further action.
 */
package app.bridge.util;

import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment;

import kotlin.jvm.internal.Intrinsics;

import app.bridge.util.ServiceLocator;

public final class FragmentDialogClickListener implements DialogInterface.OnClickListener {
        public final int requestCode;
        public final BridgeFragment fragment;
        /**
         * Its context is read only for codes other than 2, but it is null-checked on every click.
         */
        public final androidx.appcompat.app.AlertDialog.Builder dialogHolder;

        public FragmentDialogClickListener(int requestCode, BridgeFragment fragment, androidx.appcompat.app.AlertDialog.Builder dialogHolder) {
            this.requestCode = requestCode;
            this.fragment = fragment;
            this.dialogHolder = dialogHolder;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            Fragment target = fragment;
            int seed = SecurityHelper.randomSeedValue();
            // The fragment and the builder are both checked before the branch, so a null in either
            // one throws even when the chosen branch would not use it.
            Intrinsics.checkNotNullParameter(target, SecurityHelper.decodeString(56, seed * 4 % seed == 0 ? "" : ServiceLocator.decodeString(85, "")));
            int seed1 = SecurityHelper.randomSeedValue();
            Intrinsics.checkNotNullParameter(dialogHolder, SecurityHelper.decodeString(3, seed1 * 4 % seed1 != 0 ? SecurityHelper.decodeString(125, "") : ""));
            if (requestCode == 2) {
                // requireActivity throws IllegalStateException when the fragment is not attached,
                // so code 2 needs the fragment to still be hosted when the button is pressed.
                FragmentActivity activity = target.requireActivity();
                int parsed = Integer.parseInt("");
                androidx.fragment.app.FragmentTransaction transaction = null;
                if (parsed != 0) {
                    target = null;
                } else {
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    transaction = fragmentManager.beginTransaction();
                }
                transaction.remove(target);
                transaction.commit();
            } else {
                Context context = dialogHolder.getContext();
            }
        }
    }
