/*
 * Kotlin callback taking a Boolean that picks which of two stored masked user ids the login screen
 * keeps. It hides the switch-user button, deletes the preference under the other key, shows the
 * kept masked id in the user id field, refocuses the first field and drops the reference to the
 * choose-user sheet. The two branches differ only in which key survives, which flag key is cleared
 * and whether BmaCurrentUser is set.
 */
package app.listeners;

import android.view.View;
import kotlin.jvm.functions.Function1;

import common.MaskHelper;
import app.common.PreferenceStore;
import prefs.PreferenceKeys;

public final class MaskedTextToggleCallback implements Function1 {
    public final LoginFragment fragment;

    public MaskedTextToggleCallback(LoginFragment maskedTextFragment) {
        this.fragment = maskedTextFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object result) {
        LoginFragment maskedTextFragment = this.fragment;
        // The argument must be a non-null Boolean; anything else throws on the cast or on
        // unboxing.
        boolean booleanValue = ((Boolean) result).booleanValue();
        // INVISIBLE, so the progress view keeps its layout space.
        maskedTextFragment.switchUserButton.setVisibility(View.INVISIBLE);
        String maskedTextKey = PreferenceKeys.getMaskedTextKey(true);
        String maskedTextPreviousKey = PreferenceKeys.getMaskedTextKey(false);
        // true keeps getMaskedTextKey(true), deletes the other key, clears getFlagKey(false) and
        // sets BmaCurrentUser to true; false does the mirror image but leaves BmaCurrentUser
        // untouched.
        if (booleanValue) {
            PreferenceStore.remove(maskedTextPreviousKey);
            String maskedTextString = MaskHelper.getMaskedText(maskedTextKey);
            maskedTextFragment.userIdField.setMaskedText(maskedTextString);
            maskedTextFragment.focusInitialField();
            maskedTextFragment.chooseUserSheet = null;
            PreferenceStore.putBoolean(PreferenceKeys.getFlagKey(false), false);
            PreferenceStore.putBoolean("BmaCurrentUser", true);
        } else {
            PreferenceStore.remove(maskedTextKey);
            String maskedTextString2 = MaskHelper.getMaskedText(maskedTextPreviousKey);
            maskedTextFragment.userIdField.setMaskedText(maskedTextString2);
            maskedTextFragment.focusInitialField();
            maskedTextFragment.chooseUserSheet = null;
            PreferenceStore.putBoolean(PreferenceKeys.getFlagKey(true), false);
        }
        // Nothing is returned to the caller; the work is all side effects.
        return null;
    }
}
