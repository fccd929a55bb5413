/*
 * A plain ViewPager: both constructors pass straight to the superclass, and no behaviour is added
 * or overridden.
 */
package com.banking.bankinglibrary.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** View pager of the login boxes. */
public class DIViewPager extends ViewPager {

    public DIViewPager(Context context) {
        super(context);
    }

    public DIViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
