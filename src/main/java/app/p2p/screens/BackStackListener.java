/*
 * Reacts to every fragment back stack change by having the activity first refresh its orientation
 * and then handle the stack change.
 */
package app.p2p.screens;

import androidx.fragment.app.FragmentManager;

import com.banking.bankinglibrary.controller.BaseActivity;

import kotlin.jvm.internal.Intrinsics;

public final class BackStackListener implements FragmentManager.OnBackStackChangedListener {
    public final BaseActivity activity;

    public BackStackListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public final void onBackStackChanged() {
        BaseActivity baseActivity = this.activity;
        // Throws at once if the stored activity is null, before either call runs.
        Intrinsics.checkNotNullParameter(baseActivity, "this$0");
        baseActivity.updateOrientation();
        baseActivity.onFragmentStackChanged();
    }
}
