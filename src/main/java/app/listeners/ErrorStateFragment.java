/*
 * Fragment that only shows the static error-state layout, storing the inflated view in the
 * inherited rootView field as well as returning it.
 */
package app.listeners;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.banking.bankinglibrary.R;

import app.p2p.screens.BaseFragment;

public class ErrorStateFragment extends BaseFragment {

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = wrapInflater(layoutInflater).inflate(R.layout.error_state_fragment_layout, viewGroup, false);
        return rootView;
    }
}
