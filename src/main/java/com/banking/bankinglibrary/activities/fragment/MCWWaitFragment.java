/*
 * Shows a waiting screen whose dots light one at a time in a sweep. DotAnimationHandler drives the
 * loop by reposting message 100 every 500 ms while its running flag is set; each step switches all
 * dots off, lights the one at currentIndex and advances the index. The fragment stops the loop in
 * onPause by removing the message and restarts it in onResume, and currentIndex is saved so a
 * recreated screen continues from the same step.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Dialog;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BaseBankingFragment;

import theme.ThemeColors;

import java.lang.ref.WeakReference;

public class MCWWaitFragment extends BaseBankingFragment {

    public static final int START_INDEX = 0;

    /**
     * Eight entries make one full sweep, which takes 4 seconds at 500 ms a step.
     */
    public int[] dotIds;

    /**
     * Index of the next dot to light; handleMessage wraps it to 0 after the last entry.
     */
    public int currentIndex;

    public DotAnimationHandler dotHandler;


    /**
     * No dialogs are provided, and the screen can be shown without a login.
     */
    @Override
    public final Dialog createDialog(int id) {
        return null;
    }

    @Override
    public final boolean requiresLogin() {
        return false;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.mcw_wait_layout, container, false);

        // Dots are lit forward and then back again
        dotIds = new int[] {
                R.id.dot0,
                R.id.dot1,
                R.id.dot2,
                R.id.dot3,
                R.id.dot4,
                R.id.dot3,
                R.id.dot2,
                R.id.dot1
        };
        
        currentIndex = START_INDEX;

        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt("LOCAL_INDEX", START_INDEX);
        }

        inflater.getContext();

        int color = ThemeColors.getThemeColor();

        ImageView phoneIcon = (ImageView) findViewByIdSafe(R.id.icon_phone);
        if (phoneIcon != null) {
            phoneIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }

        ImageView atmIcon = (ImageView) findViewByIdSafe(R.id.icon_atm);
        if (atmIcon != null) {
            atmIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }

        // All dots start switched off; none lights until the handler first handles message 100.
        for (int dotId : dotIds) {
            findViewByIdSafe(dotId).setEnabled(false);
        }

        dotHandler = new DotAnimationHandler();

        // The handler holds the fragment weakly; once the fragment is collected, handleMessage
        // returns without doing anything.
        dotHandler.fragmentRef = new WeakReference<>(this);

        return rootView;
    }

    @Override
    public final void onDestroy() {
        if (null != dotHandler) {
            dotHandler = null;
        }

        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();

        if (null != dotHandler) {
            // Removing message 100 ends the loop. running stays set, so onResume starts the loop
            // again only if it was running.
            dotHandler.removeMessages(100);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (null != dotHandler && dotHandler.running) {
            // Removing before sending keeps only one message 100 queued, so the loop does not run
            // at double speed after a resume.
            dotHandler.removeMessages(100);
            dotHandler.sendEmptyMessage(100);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("LOCAL_INDEX", currentIndex);
    }

    public static final class DotAnimationHandler extends Handler {

        public WeakReference<MCWWaitFragment> fragmentRef;
        /**
         * Starts false; handleMessage does nothing and onResume does not restart the loop unless
         * it is true.
         */
        public boolean running;

        public DotAnimationHandler() {
            running = false;
        }

        @Override
        public final void handleMessage(Message msg) {
            MCWWaitFragment fragment = fragmentRef.get();
            if (null == fragment) {
                return;
            }

            if (!running) {
                return;
            }

            switch (msg.what) {
                case 100:
                    // Every dot is switched off first, so at most one stays lit after each step.
                    for (int dotId : fragment.dotIds) {
                        fragment.findViewByIdSafe(dotId).setEnabled(false);
                    }

                    View dot = fragment.findViewByIdSafe(fragment.dotIds[fragment.currentIndex]);
                    if (null != dot) {
                        dot.setEnabled(true);
                    }

                    // Index 7 lights dot1 and then wraps to 0; index 4 lights dot4 and moves to 5,
                    // which lights dot3 next.
                    if (fragment.currentIndex < fragment.dotIds.length - 1) {
                        ++(fragment.currentIndex);
                    } else {
                        fragment.currentIndex = START_INDEX;
                    }

                    // Reposting after 500 ms keeps the loop going until message 100 is removed or
                    // running is false.
                    fragment.dotHandler.sendEmptyMessageDelayed(100, 500L);
                    break;
            }
        }
    }
}
