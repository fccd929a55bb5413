/*
 * An abstract action view that inflates a layout supplied by its subclass into itself and reports
 * the first inflated child's id as its own id. A click on it calls onTitleClicked on every
 * title-change listener of the ActionBarWrapper set as its action listener. Expanding and
 * collapsing the action view only log.
 */
package com.banking.bankinglibrary.components.actionview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.banking.bankinglibrary.components.ActionBarWrapper;
import com.banking.bankinglibrary.utils.Utils;

import androidx.appcompat.view.CollapsibleActionView;

import java.util.ArrayList;

import callbacks.ActionItem;
import callbacks.ActionListener;
import callbacks.OnTitleChangeListener;

public abstract class BaseSelectableActionView extends LinearLayout implements ActionItem, CollapsibleActionView {

    public ActionListener actionListener;
    public int childId;

    public BaseSelectableActionView(Context context) {
        this(context, null);
    }

    public BaseSelectableActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        childId = View.NO_ID;
        OnClickListener clickListener = new BaseSelectableActionView.SelectableClickListener();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true adds the layout to this view and returns this view, so
        // the child count covers the inflated children; with none, childId stays NO_ID.
        ViewGroup rootView = (ViewGroup) inflater.inflate(this.getLayoutId(), this, true);
        if (rootView.getChildCount() > 0) {
            this.childId = rootView.getChildAt(0).getId();
        }
        this.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.setOnClickListener(clickListener);
    }

    /**
     * Called from the constructor before subclass fields are initialized, so implementations must
     * not depend on instance state.
     */
    public abstract int getLayoutId();

    @Override
    public int getId() {
        return this.childId;
    }

    @Override
    public final void onActionViewExpanded() {
        Utils.logError();
    }

    @Override
    public final void onActionViewCollapsed() {
        Utils.logError();
    }

    @Override
    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    private class SelectableClickListener implements OnClickListener {

        @Override
        public void onClick(View view) {
            if (actionListener != null) {
                // The action listener must be an ActionBarWrapper whose titleChangeListeners is an
                // ArrayList; each listener gets onTitleClicked in list order.
                ActionBarWrapper actionBarWrapper = (ActionBarWrapper) actionListener;
                ArrayList<OnTitleChangeListener> listeners =
                        (ArrayList<OnTitleChangeListener>) actionBarWrapper.titleChangeListeners;
                for (OnTitleChangeListener titleListener : listeners) {
                    titleListener.onTitleClicked();
                }
            }
        }

    }

}
