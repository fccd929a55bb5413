/*
 * A MaterialCardView holding one padded, full-width TextView built in code. bind copies the
 * model's text, and copies its size and colour only when they are not null, so unset values keep
 * the previous ones. Text gravity and each corner radius are set separately.
 */
package com.banking.accounts.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.shape.CornerFamily;

import app.models.TextCardViewModel;

/**
 * A card showing one centred text.
 */
public class TextCardView extends MaterialCardView {

    /** The card's child views. */
    public static final class Binding {
        public final TextView text;

        Binding(TextView text) {
            this.text = text;
        }
    }

    public final Binding binding;

    public TextCardView(Context context) {
        this(context, null);
    }

    public TextCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView text = new TextView(context);
        // 16dp on every side: at density 3.0 this is 48 px.
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        binding = new Binding(text);
    }

    public void bind(TextCardViewModel model) {
        binding.text.setText(model.centralText);
        if (model.centralTextSize != null) {
            // The size is in scaled pixels, so it follows the user's font scale.
            binding.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, model.centralTextSize);
        }
        if (model.textColor != null) {
            binding.text.setTextColor(model.textColor);
        }
    }

    public void setTextGravity(int gravity) {
        binding.text.setGravity(gravity);
    }

    /** Corner radii in pixels: top left, top right, bottom right, bottom left. */
    public void setCardCornerShapeAppearance(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        // Starts from the current shape so its other settings stay, and replaces only the four
        // corners with rounded ones of the given radii; a radius of 0 gives a square corner.
        setShapeAppearanceModel(getShapeAppearanceModel().toBuilder()
                .setTopLeftCorner(CornerFamily.ROUNDED, topLeft)
                .setTopRightCorner(CornerFamily.ROUNDED, topRight)
                .setBottomRightCorner(CornerFamily.ROUNDED, bottomRight)
                .setBottomLeftCorner(CornerFamily.ROUNDED, bottomLeft)
                .build());
    }
}
