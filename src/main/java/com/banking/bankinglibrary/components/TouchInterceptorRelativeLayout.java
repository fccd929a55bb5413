/*
 * A RelativeLayout that reacts to the first touch while a listener is set: it clears the listener
 * on the listener fragment's root view and dismisses that fragment's snackbar if it is showing,
 * then dispatches the touch as usual.
 */
package com.banking.bankinglibrary.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.snackbar.Snackbar;

import app.listeners.SsoBrowserFragment;

public class TouchInterceptorRelativeLayout extends RelativeLayout {

    // ---------
    // Listeners
    // ---------

    public interface TouchListener {
    }

    public TouchListener listener;

    public TouchInterceptorRelativeLayout(Context context) {
        super(context);
    }

    public TouchInterceptorRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TouchInterceptorRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * On a touch, detaches the listener from its container and dismisses
     * the listener's snackbar if it is shown.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        event.toString();
        Utils.logError();
        if (listener != null) {
            // Any listener other than an SsoBrowserFragment fails this cast, and that fragment's
            // rootView must be a TouchInterceptorRelativeLayout; clearing its listener means only
            // the first touch is handled until a listener is set again.
            SsoBrowserFragment fragment = (SsoBrowserFragment) this.listener;
            ((TouchInterceptorRelativeLayout) fragment.rootView).setListener(null);
            Snackbar snackbar = fragment.chromeInstallSnackbar;
            if (snackbar != null && snackbar.isShown()) {
                fragment.chromeInstallSnackbar.dismiss();
            }
        }
        // The touch always continues to the children, so intercepting never consumes it.
        return super.dispatchTouchEvent(event);
    }

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }
}
