package com.banking.bankinglibrary.tab.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Grid of account tiles on tablets; it is redrawn when its data changes.
 */
public class MyGridFullAccountView extends GridView {

    public MyGridFullAccountView(Context context) {
        super(context);
    }

    public MyGridFullAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
