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
import com.bumptech.glide.l_2;
import com.bumptech.glide.manager.g_2;
import com.bumptech.glide.manager.m_2;

import ph.f_2;

import yj.i_2;

/**
 * Inflates the template card into a parent frame, then binds a model's image and link to it.
 */
public final class TemplateCardHolder {

    public final CardBinding binding;
    public final CardImageListener imageListener;

    public interface ClickListener {
        void onClick(String value);
    }

    public TemplateCardHolder(FrameLayout parent) {
        // With attachToRoot set to false, inflate returns the card root itself, so it has to be
        // added to the parent explicitly.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_card, parent, false);
        parent.addView(rootView);
        ImageView image = (ImageView) ViewFinder.findChildViewById(R.id.template_card_image, rootView);
        // A missing image view fails at once, naming the resource, rather than failing later on a
        // null reference.
        if (image == null) {
            String resourceName = rootView.getResources().getResourceName(R.id.template_card_image);
            throw new NullPointerException("Missing required view with ID: " + resourceName);
        } else {
            binding = new CardBinding((CardView) rootView, image);
            imageListener = new CardImageListener(this);
        }
    }

    public final void bind(TemplateCardModel model, HomePageController.CardListener listener) {
        f_2.g(listener, "listener");
        // The card is hidden when the model is null, or when either URL is null or passes i_2.z0.
        // Only a model with both URLs set is shown and loaded.
        boolean shouldHide = model == null || (model.imageUrl == null || i_2.z0(model.imageUrl))
                || (model.linkUrl == null || i_2.z0(model.linkUrl));
        if (shouldHide) {
            binding.cardView.setVisibility(View.GONE);
        } else {
            binding.cardView.setVisibility(View.VISIBLE);
            // Resolve a request manager scoped to the fragment or activity hosting the card.
            View current = binding.cardView;
            m_2 retriever = com.bumptech.glide.b_2.b(current.getContext());
            l_2 requestManager;
            // When ca.l_2.i() holds, the load is tied to the application context rather than to
            // any fragment or activity.
            if (ca.l_2.i()) {
                requestManager = retriever.f(current.getContext().getApplicationContext());
            } else {
                // A view with no context cannot be traced to a host, so this throws.
                if (current.getContext() == null) {
                    throw new NullPointerException("Unable to obtain a request manager for a view without a Context");
                }
                Activity activity = m_2.a(current.getContext());
                if (activity != null) {
                    if (activity instanceof FragmentActivity) {
                        FragmentActivity fragmentActivity = (FragmentActivity) activity;
                        // The shared map is cleared before and after each search, so no view or
                        // fragment references are kept between binds.
                        retriever.f.clear();
                        m_2.c(fragmentActivity.getSupportFragmentManager().J(), retriever.f);
                        View content = fragmentActivity.findViewById(android.R.id.content);
                        Fragment fragment = null;
                        // Walks up from the card toward the activity's content view, and the first
                        // ancestor found in the map picks its fragment. The walk stops at the
                        // content view, at a view whose parent is not a View, or on a match.
                        for (; !current.equals(content); current = (View) current.getParent()) {
                            fragment = retriever.f.getOrDefault(current, null);
                            if (fragment != null || !(current.getParent() instanceof View)) {
                                break;
                            }
                        }
                        retriever.f.clear();
                        if (fragment != null) {
                            // A fragment found without a context cannot take a load, so this
                            // throws instead.
                            if (fragment.getContext() == null) {
                                throw new NullPointerException("You cannot start a load on a fragment before it is attached or after it is destroyed");
                            }
                            if (ca.l_2.i()) {
                                requestManager = retriever.f(fragment.getContext().getApplicationContext());
                            } else {
                                if (fragment.getActivity() != null) {
                                    g_2 waiter = retriever.h;
                                    fragment.getActivity();
                                    waiter.B();
                                }
                                FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                                Context context = fragment.getContext();
                                com.bumptech.glide.b_2 glide = com.bumptech.glide.b_2.a(context.getApplicationContext());
                                requestManager = retriever.i.a(context, glide, fragment.getLifecycle(), childFragmentManager,
                                        fragment.isVisible());
                            }
                        } else {
                            // No fragment hosts the card, so the activity scopes the request.
                            requestManager = retriever.g(fragmentActivity);
                        }
                    } else {
                        // Same ancestor search for a non-support activity, using framework
                        // fragments and the retriever's second map.
                        retriever.g.clear();
                        m_2.b(activity.getFragmentManager(), retriever.g);
                        View content = activity.findViewById(android.R.id.content);
                        android.app.Fragment fragment = null;
                        for (; !current.equals(content); current = (View) current.getParent()) {
                            fragment = retriever.g.getOrDefault(current, null);
                            if (fragment != null || !(current.getParent() instanceof View)) {
                                break;
                            }
                        }
                        retriever.g.clear();
                        if (fragment == null) {
                            requestManager = retriever.e(activity);
                        } else {
                            // Framework fragments are checked through getActivity, while support
                            // fragments are checked through getContext.
                            if (fragment.getActivity() == null) {
                                throw new IllegalArgumentException("You cannot start a load on a fragment before it is attached");
                            }
                            if (!ca.l_2.i()) {
                                if (fragment.getActivity() != null) {
                                    g_2 waiter = retriever.h;
                                    fragment.getActivity();
                                    waiter.B();
                                }
                                android.app.FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                                requestManager = retriever.d(fragment.getActivity(), childFragmentManager, fragment,
                                        fragment.isVisible());
                            } else {
                                requestManager = retriever.f(fragment.getActivity().getApplicationContext());
                            }
                        }
                    }
                } else {
                    // If no activity is found behind the context, the load falls back to the
                    // application context.
                    requestManager = retriever.f(current.getContext().getApplicationContext());
                }
            }
            // imageListener, passed in this chain, hides the card when a load fails and shows it
            // when a resource is ready. Visibility can therefore change after bind returns.
            requestManager
                    .k(model.imageUrl)
                    .v(imageListener)
                    .z(binding.image);
            String link = model.linkUrl;
            if (link != null) {
                binding.image.setOnClickListener(new ActionClickListener(1, listener, link));
            }
        }
    }
}
