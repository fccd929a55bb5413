package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.banking.bankinglibrary.activities.FingerPrintSettingsActivity;
import com.banking.bankinglibrary.utils.Utils;

import app.fingerprint.FingerprintSettingsPresenter;

/**
 * Positive button of a fragment's dialog; kind 0 is the accounts screen's biometric prompt, whose
 * "enable" opens the fingerprint settings asking them to turn biometric sign-in on.
 */
public final class Executable implements DialogInterface.OnClickListener {
    public final Fragment fragment;
    public final int kind;

    public Executable(Fragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind == 0) {
            AccountDetailsFragment accounts = (AccountDetailsFragment) fragment;
            FingerprintSettingsPresenter.markPromptShown();
            Utils.markFeatureSeen("fingerprint_feature");
            Intent intent = new Intent(accounts.requireContext(), FingerPrintSettingsActivity.class);
            intent.putExtra("fingerprint_prompt_enable", true);
            accounts.startActivity(intent);
        }
    }
}
