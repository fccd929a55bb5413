package app.cards;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;

public final class CardImageListener implements RequestListener<Drawable> {
    public final TemplateCardHolder holder;

    public CardImageListener(TemplateCardHolder tch) {
        this.holder = tch;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // A failed image load removes the card from the layout.
        holder.binding.cardView.setVisibility(View.GONE);
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable loaded, Object model, Target<Drawable> target, DataSource dataSource,
            boolean isFirstResource) {
        // A ready image makes the card visible again even after an earlier failure.
        holder.binding.cardView.setVisibility(View.VISIBLE);
        return false;
    }
}
