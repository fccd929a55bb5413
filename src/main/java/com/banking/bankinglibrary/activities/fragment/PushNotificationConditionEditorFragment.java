package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

/**
 * The pane beside the push settings list where the condition of the chosen alert is edited; in
 * edit mode only, and it reports back to the settings fragment.
 */
public class PushNotificationConditionEditorFragment extends Fragment {
    public boolean editMode;
    public WeakReference<PushNotificationSettingsFragment> settingsFragmentRef;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout pane = new FrameLayout(inflater.getContext());
        pane.setVisibility(editMode ? View.VISIBLE : View.GONE);
        return pane;
    }
}
