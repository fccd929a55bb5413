/*
 * Lays out a vertical column in code: a padded, clickable header TextView over a body LinearLayout
 * that fills the rest. Header taps go to whichever ControllerInterface was set last.
 */
package com.banking.landingpage.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Landing page content: a header that the user can tap to go back, and the page body below it.
 */
public class LandingPageView extends LinearLayout {

    public static final int DEFAULT_FLAG = 0;

    /** Told when the header is tapped. */
    public interface ControllerInterface {
        void onHeaderClicked();
    }

    public final TextView header;
    public final LinearLayout body;
    private ControllerInterface controllerInterface;

    public LandingPageView(Context context) {
        // Delegates with no attributes; the two-argument form is the one LayoutInflater calls when
        // the view comes from XML.
        this(context, null);
    }

    public LandingPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 16 dp in pixels, rounded: density 2.0 gives 32 px, and density 2.625 gives 42 px.
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setPadding(padding, padding, padding, padding);
        header.setOnClickListener(v -> {
            // Taps before setControllerInterface is called, or after it is set to null, do
            // nothing.
            if (controllerInterface != null) {
                controllerInterface.onHeaderClicked();
            }
        });
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        body = new LinearLayout(context);
        body.setOrientation(VERTICAL);
        addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ControllerInterface getControllerInterface() {
        return controllerInterface;
    }

    public void setControllerInterface(ControllerInterface controllerInterface) {
        this.controllerInterface = controllerInterface;
    }

    public void setHeaderText(CharSequence text) {
        header.setText(text);
    }
}
