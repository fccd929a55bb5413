package com.banking.bankinglibrary.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.services.UnSecuredConfigService;
import com.banking.bankinglibrary.utils.Utils;

import app.transfer.ui.LoadingDialogFragment;

import app.common.AppLaunchTimes;
import app.common.LaunchTimer;
import app.common.PreferenceStore;

/**
 * Base class for fragments hosted by an {@link ActivityHost}.
 * Provides helper methods which interact with the attached Activity.
 */
public abstract class BaseBankingFragment extends Fragment {

    /**
     * Set in onAttach only when the activity implements ActivityHost, and cleared in onDetach.
     * Every helper that checks host does nothing while it is null.
     */
    public ActivityHost host;
    public View rootView;

    /**
     * The no-argument Handler is bound to the looper of the thread that creates the fragment. A
     * message delivered after detach is dropped because getHostContext then returns null.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (getHostContext() == null) {
                return;
            }
            Intent timeChecker = new Intent(getHostContext(),
                    UnSecuredConfigService.class);
            startServiceFromFragment(timeChecker);
        }
    };

    /**
     * Does nothing by default.
     */
    public void onBackPressedHook() {
        //no implementation by default
    }

    /**
     * Hook for key events; returns false by default.
     *
     * @param event
     * @return true if this method handled the keypress
     */
    public boolean onKeyDownHook(KeyEvent event) {
        return false;
    }

    /**
     * Find a view by id, searching the attached activity first and then the root view.
     *
     * @param id
     * @return view
     */
    public View findViewByIdSafe(int id) {
        View v;
        if (getActivity() != null) {
            v = getActivity().findViewById(id);
        } else {
            v = null;
        }
        return v == null ? rootView.findViewById(id) : v;
    }

    /**
     * Finish the activity which attaches the fragment.
     */
    public void finishHost() {
        ActivityHost host = this.host;
        if (host != null) {
            host.finish();
        }
    }

    /**
     * Return the application's single Context object.
     *
     * @return Context object
     */
    public final Context getHostContext() {
        return host != null ? host.getApplicationContext() : null;
    }

    /**
     * Return the intent that started this screen.
     *
     * @return intent
     */
    public final Intent getHostIntent() {
        return host != null ? host.getIntent() : null;
    }

    /**
     * Default dialog id for the screen; -1 by default.
     *
     * @return Dialog id.
     */
    public int getDefaultDialogId() {
        return -1;
    }

    /**
     * Return an object handle for a system-level service by its name.
     *
     * @param name  name of the service
     * @return Object handle
     */
    public final Object getHostSystemService(String name) {
        return host != null ? host.getSystemService(name) : null;
    }

    /** Same as getHostSystemService. */
    public Object getSystemService(String name) {
        return getHostSystemService(name);
    }

    /**
     * Get the window of the attached activity.
     *
     * @return Window object
     */
    public final Window getHostWindow() {
        // Requires an attached activity; getActivity() is null before attach and after detach.
        return getActivity().getWindow();
    }

    public abstract boolean requiresLogin();

    /**
     * Dismiss loading dialog
     */
    public final void dismissLoadingDialog() {
        // Dismiss the dialog fragment
        FragmentManager fm = getChildFragmentManager();
        LoadingDialogFragment loadingFrag = (LoadingDialogFragment) fm.
                findFragmentByTag("LoadingDialogFragment");
        if (loadingFrag != null) {
            loadingFrag.dismiss();
        }
    }

    /**
     * Schedules the start of the config service when no time stamp is stored yet or a refresh is due.
     */
    public void scheduleSessionCheck() {
        // A stored timestamp of 0 and a due refresh lead to the same message, sent 500 ms later.
        // Repeated calls queue one message each, and each message starts the service again.
        Utils.logError();
        LaunchTimer launch = AppLaunchTimes.launchTimer;
        if (PreferenceStore.getLong("lastTimeStamp") == 0L) {
            handler.sendEmptyMessageDelayed(0, 500L);
        } else if (AppLaunchTimes.shouldRefresh()) {
            handler.sendEmptyMessageDelayed(0, 500L);
        }
    }

    /**
     * Create a Dialog to display for the given id.
     *
     * @param dialogId
     * @return Dialog object
     */
    public abstract Dialog createDialog(int dialogId);

    /**
     * Hook for key events; returns false by default.
     *
     * @param keyCode
     * @param event
     * @return true if this method handled the keypress
     */
    public boolean onKeyDownEvent(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Does nothing by default.
     */
    public void onDataRefresh() {
        //no implementation by default
    }

    /**
     * Does nothing by default.
     */
    public void onNewIntentReceived(Intent intent) {
        // no implementation by default
    }

    /**
     * Does nothing by default.
     *
     * @param dialogId   - id of dialog to be shown.
     * @param activeDialog - the dialog object.
     */
    public void onPrepareDialogById(int dialogId, Dialog activeDialog) {
        //no implementation by default
    }

    /**
     * @return false means that the result is not handled
     */
    public boolean handleIntentResult(Intent result) {
        return false;
    }

    /**
     * Remove the dialog with the given id from the host.
     *
     * @param dialogId
     */
    public final void removeDialogSafe(int dialogId) {
        if (host != null) {
            host.removeDialog(dialogId);
        }
    }

    /**
     * Convenience method to show default dialog.
     */
    public void showDefaultDialog() {
        handleDialogRequest(1);
    }

    /**
     * @param dialogId
     * @return true if the dialog is successfully handled, otherwise false.
     */
    public boolean handleDialogRequest(int dialogId) {
        return false;
    }

    /**
     * Show dialog.
     *
     * @param id - the id to be passed to the host.
     */
    public void showHostDialog(int id) {
        if (host != null) {
            host.showDialog2(id);
        }
    }

    /**
     * Passes the request to the host along with the name of this fragment.
     *
     * @param request
     */
    public void startForResultWithCaller(int request) {
        if (host != null) {
            Bundle extras = new Bundle();
            // The receiver finds the caller under the key "Caller Fragment" as the fully qualified
            // class name of the concrete subclass.
            extras.putString("Caller Fragment", this.getClass().getName());
            host.startWithExtras(request, extras);
        }
    }

    /**
     * Stores the attached Activity if it implements {@link ActivityHost}.
     *
     * @param callback
     */
    @Override
    public void onAttach(final Activity callback) {
        super.onAttach(callback);
        if (callback instanceof ActivityHost) {
            host = (ActivityHost) callback;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.toString();
        Utils.logError();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Utils.logError();
        // A view can have only one parent, so the cached rootView is removed from its old parent
        // before it is returned. Adding it again while still attached throws
        // IllegalStateException.
        if (rootView != null) {
            //if rootView is not null, return the rootview.
            ViewParent parent = rootView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(rootView);
            }
            return rootView;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        host = null;
    }

    /**
     * Show loading dialog
     */
    public final void showLoadingDialog() {
        int msgResId = R.string.Please_wait;
        FragmentManager fm = getChildFragmentManager();
        Fragment prev = fm
                .findFragmentByTag("LoadingDialogFragment");
        // A loading dialog already registered under this tag is left in place instead of another
        // being added.
        if (prev == null) {
            LoadingDialogFragment loadingDialog = new LoadingDialogFragment(
                    msgResId);
            loadingDialog.showNow(getChildFragmentManager(), "LoadingDialogFragment");
        }
    }

    /**
     * Use this method to start a service from a fragment
     *
     * @param service - the intent of the service.
     */
    public final void startServiceFromFragment(Intent service) {
        // Requires an attached activity, unlike the host-based helpers that check for null.
        getActivity().startService(service);
    }

    /**
     * Functions an activity must provide to host the fragment.
     */
    public interface ActivityHost {
        /**
         * @param nextActivityResourceId
         * @param stateBundle
         */
        void startWithExtras(int nextActivityResourceId, Bundle stateBundle);

        /**
         * Show dialog.
         *
         * @param dialogResId
         */
        void showDialog2(int dialogResId);

        void finish();

        /**
         * Return the application's single Context object.
         *
         * @return Context object
         */
        Context getApplicationContext();

        View getCurrentFocus();

        Intent getIntent();

        /**
         * Return an object handle for a system-level service by its name.
         *
         * @param name  name of the service
         * @return Object handle
         */
        Object getSystemService(String name);

        void removeDialog(int DialogResId);
    }
}
