package com.banking.settings.accountpreferences.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/** Drag handle of an account row: a touch down starts the drag through the down listener. */
public class DragAccountImageView extends AppCompatImageView {
    private View.OnTouchListener downListener;

    public DragAccountImageView(Context context) {
        super(context);
    }

    public DragAccountImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDownListener(Object listener) {
        this.downListener = listener instanceof View.OnTouchListener ? (View.OnTouchListener) listener : null;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && downListener != null) {
            return downListener.onTouch(this, event);
        }
        return super.onTouchEvent(event);
    }
}
