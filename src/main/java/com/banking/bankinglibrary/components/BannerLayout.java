/*
 * Builds a horizontal banner in code, with a message text on the left and a single button on the
 * right, both centred vertically; callers fill it through the three setters.
 */
package com.banking.bankinglibrary.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A banner with a message and one action button (e.g. "You have unpaid bills — View"). */
public class BannerLayout extends LinearLayout {
    private final TextView messageView;
    private final Button actionButton;

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        messageView = new TextView(context);
        // Width 0 with weight 1 lets the message take all the width the button leaves, so a long
        // message wraps instead of pushing the button off.
        addView(messageView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        actionButton = new Button(context);
        addView(actionButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setBannerMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setBannerActionLabel(String label) {
        actionButton.setText(label);
    }

    /**
     * A new listener replaces any earlier one; null removes it.
     */
    public void setBannerActionListener(View.OnClickListener listener) {
        actionButton.setOnClickListener(listener);
    }
}
