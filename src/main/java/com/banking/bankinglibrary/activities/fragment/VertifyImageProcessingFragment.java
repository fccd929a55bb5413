/*
 * Shows a downscaled preview of the captured check image while a background service processes it,
 * then hands off to the review screen. onActivityCreated decodes CameraFragment.imageData and
 * registers this fragment as SessionManager's processingListener. It then arms a shared 40-second
 * timeout and starts VertifiImageProcessorService. Whichever comes first wins:
 * onProcessingFinished, or the timer, which opens the review screen with a "General" error and
 * stops the service. A result that arrives while paused is held and replayed in onResume. Access
 * to the static timer is synchronized on the class.
 */
package com.banking.bankinglibrary.activities.fragment;

import app.common.PreferenceStore;
import app.p2p.screens.RdcScreen;

import compat.ColorUtils;

import app.processing.ProcessingListener;

import session.SessionManager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.ReviewSnapActivity;
import com.banking.bankinglibrary.properties.PropertyFactory;
import com.banking.bankinglibrary.services.VertifiImageProcessorService;
import com.banking.bankinglibrary.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class VertifyImageProcessingFragment extends RdcScreen implements ProcessingListener {
    /**
     * Static, so all instances share it. A new timeout is scheduled only while it is null, and it
     * is nulled when processing finishes, the timeout fires or the fragment is destroyed.
     */
    public static Timer timeoutTimer;
    /**
     * Recycled before a new preview is decoded and again in onDestroy.
     */
    public Bitmap previewBitmap;
    public ImageView previewImageView;
    /**
     * Taken from the host intent and defaulting to 1001; side 1002 also forwards the check
     * rectangle to the service.
     */
    public int checkSide;
    public ImageButton flashButton;
    public SwitchCompat cameraModeSwitch;
    public Intent pendingIntent;
    /**
     * Set when a result arrives while paused. On replay it makes onProcessingFinished skip the
     * timer check, because the first call already nulled the timer and would otherwise return
     * early.
     */
    public boolean pendingFinish;
    public boolean paused;

    /**
     * Cancels the timeout first so the timer cannot also launch the review screen; a result that
     * comes after the timeout fired is dropped. While paused,
     * the result is stored and replayed from onResume.
     */
    public final void onProcessingFinished(Intent paramIntent) {
        Utils.logError();
        if (!this.pendingFinish) {
            synchronized (VertifyImageProcessingFragment.class) {
                // A null timer also covers onDestroy having cleared it, so a result for a
                // destroyed screen is ignored too.
                if (timeoutTimer == null) {
                    return;
                }
                timeoutTimer.cancel();
                timeoutTimer = null;
            }
        }
        if (!this.paused) {
            launchReviewActivity(paramIntent);
            return;
        }
        this.pendingIntent = paramIntent;
        this.pendingFinish = true;
    }

    /**
     * Shared by the result path and the timeout path. The listener is detached before the review
     * screen starts, so no further processing result reaches this fragment; the host is then
     * finished.
     */
    public final void launchReviewActivity(Intent paramIntent) {
        paramIntent.putExtra("KEY_IMAGE_PROCESSED", false);
        paramIntent.setAction("KEY_PROCESS_IMAGE");
        paramIntent.setClass(getHostContext(), ReviewSnapActivity.class);
        SessionManager.getInstance().processingListener = null;
        clearErrorState();
        startActivity(paramIntent);
        finishHost();
    }

    /**
     * Built with the default constructor, so it binds to the looper of the thread creating the
     * fragment. The timer thread therefore only posts, and the review launch runs on that looper's
     * thread.
     */
    public final Handler timeoutHandler = new Handler() {
        @Override
        public final void handleMessage(Message paramAnonymousMessage) {
            Intent localIntent = new Intent();
            localIntent.putExtra("KEY_CHECK_SIDE", checkSide);
            localIntent.putExtra("KEY_PROCESS_VERTIFY_ERROR", new String[]{"General"});
            launchReviewActivity(localIntent);
            VertifyImageProcessingFragment localVertifyImageProcessingFragment = VertifyImageProcessingFragment.this;
            Intent localIntent2 = new Intent(getHostContext(), VertifiImageProcessorService.class);
            localVertifyImageProcessingFragment.getActivity().stopService(localIntent2);
        }
    };

    /**
     * Back is consumed and does nothing while processing runs; every other key goes to the
     * superclass.
     */
    @Override
    public final boolean onKeyDownEvent(int paramInt, KeyEvent paramKeyEvent) {
        if (paramInt == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDownEvent(paramInt, paramKeyEvent);
    }

    @Override
    public final void onActivityCreated(Bundle paramBundle) {
        super.onActivityCreated(paramBundle);
        getHostWindow().setFlags(1024, 1024);
        // The preview's minimum size comes from the RDC property bounds.
        Rect localRect = PropertyFactory.getInstance(PropertyFactory.PropertyType.RDC).bounds;
        this.previewImageView = ((ImageView) rootView.findViewById(R.id.preview));
        this.previewImageView.setMinimumWidth(localRect.width());
        this.previewImageView.setMinimumHeight(localRect.height());
        this.flashButton = ((ImageButton) findViewByIdSafe(R.id.flash_button));
        this.cameraModeSwitch = ((SwitchCompat) findViewByIdSafe(R.id.rdc_camera_mode));
        int cameraMode = PreferenceStore.getInt("rdc_camera_mode");
        int flashMode = PreferenceStore.getInt("RDC_flash_mode");
        // The camera-mode switch may be absent from the layout. When present, it is checked only
        // when the stored mode is 0.
        if (this.cameraModeSwitch != null) {
            this.cameraModeSwitch.setChecked((cameraMode == 0));
        }
        int flashResId;
        // Flash mode 1 shows the automatic icon, 2 the on icon, and any other value the off icon.
        switch (flashMode) {
            case 1: {
                flashResId = R.drawable.icon_flash_automatic;
                break;
            }
            case 2: {
                flashResId = R.drawable.icon_flash_on;
                break;
            }
            default: {
                flashResId = R.drawable.icon_flash_off;
                break;
            }
        }
        this.flashButton.setImageDrawable(ColorUtils.getDrawable(context, flashResId));
        startForResultWithCaller(102);

        // Registered before the service starts, so the result has a listener to reach.
        SessionManager.getInstance().processingListener = this;
        if (previewBitmap != null) {
            previewBitmap.recycle();
            previewBitmap = null;
            System.gc();
        }
        byte[] previewData = CameraFragment.imageData;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(previewData, 0, previewData.length, options);
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;

        int inSampleSize = 1;

        // Example: a 1024x768 image gives rounded ratios 2 and 2, so the preview decodes at about
        // 512x384. A flat 2000x100 image gives round(0.26)=0 for height. BitmapFactory treats any
        // value below 1 as 1, so that image decodes at full size.
        if (imageHeight > 384 || imageWidth > 512) {

            final int halfHeight = Math.round((float) imageHeight / (float) 384);
            final int halfWidth = Math.round((float) imageWidth / (float) 512);

            // Use the smaller of the two rounded ratios as the sample size.
            inSampleSize = Math.min(halfHeight, halfWidth);
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;

        previewBitmap = BitmapFactory.decodeByteArray(previewData, 0, previewData.length, options);
        previewImageView.setImageBitmap(previewBitmap);

        checkSide = getHostIntent().getIntExtra("KEY_CHECK_SIDE", 1001);
        // The task clears the static timer and the listener before posting, so a late processing
        // result is not delivered here. It is scheduled before the service starts, so a quick
        // result finds it and cancels it.
        if (timeoutTimer == null) {
            timeoutTimer = new Timer();
            timeoutTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized (VertifyImageProcessingFragment.class) {
                        if (timeoutTimer == null) {
                            return;
                        }
                        timeoutTimer = null;
                        SessionManager.getInstance().processingListener = null;
                        // The timer thread only sends message 0; all UI work happens in
                        // timeoutHandler.
                        timeoutHandler.sendEmptyMessage(0);
                    }
                }
            }, 40000L);
        }

        Intent serviceIntent = new Intent(getHostContext(), VertifiImageProcessorService.class);
        serviceIntent.putExtra("KEY_CHECK_SIDE", checkSide);
        // Only side 1002 passes the check rectangle from the host intent; other sides send just
        // the side.
        if (checkSide == 1002) {
            serviceIntent.putExtra("KEY_RECT_CHECK", getHostIntent().getIntArrayExtra("KEY_RECT_CHECK"));
        }
        startServiceFromFragment(serviceIntent);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        rootView = wrapInflater(layoutInflater).inflate(R.layout.vertify_processing_layout, null);
        return rootView;
    }

    /**
     * Because the timer is static, this cancels a pending timeout for any instance. A queued
     * timeout message is also dropped, so it cannot launch the review after destruction.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        synchronized (VertifyImageProcessingFragment.class) {
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
                timeoutTimer = null;
            }
        }
        timeoutHandler.removeMessages(0);
        if (previewBitmap != null) {
            previewBitmap.recycle();
            previewBitmap = null;
            System.gc();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.paused = true;
    }

    @Override
    public final void onResume() {
        // A result stored while paused is delivered once the screen is visible again.
        super.onResume();
        this.paused = false;
        if (this.pendingFinish) {
            onProcessingFinished(this.pendingIntent);
        }
    }
}
