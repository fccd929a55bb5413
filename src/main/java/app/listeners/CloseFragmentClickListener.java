/*
 * When the view is clicked, finishes the activity hosting the quick balance fragment.
 */
package app.listeners;

import android.view.View;

public final class CloseFragmentClickListener implements View.OnClickListener {

    public final QuickBalanceFragment fragment;

    public CloseFragmentClickListener(QuickBalanceFragment quickBalanceFragment) {
        this.fragment = quickBalanceFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // getActivity() returns null once the fragment is detached, so this expects the click
        // while it is attached.
        this.fragment.getActivity().finish();
    }
}
