/*
 * Builds a horizontal, vertically centred row in code: a fixed-size left icon, a title that fills
 * the remaining width, and a fixed-size right icon. setRightIconClickListener fills the title and
 * left icon from the model, then gives the right icon an IconFavoriteFaqClickListener built from
 * the model, this view and the callback.
 */
package com.banking.accounts.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.models.IconTitleIconModel;
import app.ui.listeners.IconFavoriteFaqClickListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A row with an icon, a title and a right icon that toggles the item as favourite.
 */
public class IconTitleIconView extends LinearLayout {

    /** The row's child views. */
    public static final class Binding {
        public final ImageView leftIcon;
        public final TextView title;
        public final ImageView rightIcon;

        Binding(ImageView leftIcon, TextView title, ImageView rightIcon) {
            this.leftIcon = leftIcon;
            this.title = title;
            this.rightIcon = rightIcon;
        }
    }

    public final Binding binding;

    public IconTitleIconView(Context context) {
        this(context, null);
    }

    public IconTitleIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 24dp in pixels: at density 2.0 this is 48 px, and at 2.625 it is 63.
        int size = Math.round(24 * getResources().getDisplayMetrics().density);
        ImageView left = new ImageView(context);
        addView(left, new LayoutParams(size, size));
        TextView title = new TextView(context);
        // Width 0 with weight 1 makes the title take all the space between the two icons.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        ImageView right = new ImageView(context);
        addView(right, new LayoutParams(size, size));
        binding = new Binding(left, title, right);
    }

    /** Shows the model and reports each favourite toggle of the right icon. */
    public void setRightIconClickListener(IconTitleIconModel model, Function1<IconTitleIconModel, Unit> onRightIconSelected) {
        binding.title.setText(model.title);
        // A zero id means no icon, so the left image keeps whatever it showed before.
        if (model.iconResourceId != 0) {
            binding.leftIcon.setImageResource(model.iconResourceId);
        }
        binding.rightIcon.setOnClickListener(new IconFavoriteFaqClickListener(model, this, onRightIconSelected, 0));
    }
}
