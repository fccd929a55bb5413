package com.banking.accounts.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/** A list nested in a card: it never takes touches, so taps and scrolls reach the card. */
public class UntouchableInnerRecyclerView extends RecyclerView {
    public UntouchableInnerRecyclerView(Context context) {
        super(context);
    }

    public UntouchableInnerRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return false;
    }
}
