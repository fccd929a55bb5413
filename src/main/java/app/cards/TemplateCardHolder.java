/*
 * Inflates the template card layout into a given FrameLayout, binds a card model to it, and loads
 * the model's image with Glide. The constructor adds the inflated view to the parent at once and
 * fails fast if the image view is missing. bind decides visibility from the model, then starts the
 * image load with the shared CardImageListener, which hides the card again on a failed load and
 * shows it on success. A click on the image is wired to the caller's card listener together with
 * the model's link.
 */
package app.cards;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.adapters.ActionClickListener;
import app.common.ViewFinder;
import app.ui.binding.CardBinding;

import com.banking.R;
import com.banking.home.controllers.HomePageController;
import com.banking.home.models.TemplateCardModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class TemplateCardHolder {

    public final CardBinding binding;
    public final CardImageListener imageListener;

    public interface ClickListener {
        void onClick(String value);
    }

    /**
     * The parent is passed to inflate with attachToRoot false so the view gets layout params from
     * the parent, and it is then added explicitly. A missing image child throws
     * NullPointerException naming the resource, so no holder is built.
     */
    public TemplateCardHolder(FrameLayout parent) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_card, parent, false);
        parent.addView(rootView);
        ImageView image = (ImageView) ViewFinder.findChildViewById(R.id.template_card_image, rootView);
        if (image == null) {
            String resourceName = rootView.getResources().getResourceName(R.id.template_card_image);
            throw new NullPointerException("Missing required view with ID: " + resourceName);
        } else {
            // The root view is cast to CardView, so the template's root element must be a CardView
            // or this throws ClassCastException.
            binding = new CardBinding((CardView) rootView, image);
            // The listener keeps a reference back to this holder and reads holder.binding whenever
            // Glide reports a result, so it is created after binding is set.
            imageListener = new CardImageListener(this);
        }
    }

    /**
     * checkNotNullParameter throws when listener is null, even for a model that would only hide
     * the card.
     */
    public final void bind(TemplateCardModel model, HomePageController.CardListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        // The card is hidden when the model is null, or when either URL is null or blank.
        // Only a model with both URLs set is shown and loaded.
        boolean shouldHide = model == null || (model.imageUrl == null || StringsKt.isBlank(model.imageUrl))
                || (model.linkUrl == null || StringsKt.isBlank(model.linkUrl));
        if (shouldHide) {
            binding.cardView.setVisibility(View.GONE);
        } else {
            binding.cardView.setVisibility(View.VISIBLE);
            // Resolve a request manager scoped to the fragment or activity hosting the card.
            View current = binding.cardView;
            RequestManager requestManager = Glide.with(current);
            // Each bind starts a new load into binding.icon. When the load ends, the shared
            // imageListener sets visibility again, so a failed load hides a card that was just
            // made visible here.
            requestManager
                    .load(model.imageUrl)
                    .listener(imageListener)
                    .into(binding.icon);
            String link = model.linkUrl;
            // linkUrl was already checked to be non-null above, so the click listener is set
            // whenever the card is shown.
            if (link != null) {
                binding.icon.setOnClickListener(new ActionClickListener(1, listener, link));
            }
        }
    }
}
