/*
 * Wraps the views of the card-back layout so callers use typed fields instead of repeated lookups.
 * inflate builds the view tree and hands it to bind, or a caller can pass an existing tree to bind
 * directly. bind finds each required view under the root and throws on the first one missing. It
 * then builds the nested content section through ActivityCardBackContentBinding.bind. All fields
 * are final and set once in the private constructor, so a binding keeps the views it was built
 * with.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Button;
import com.obvora.R;

// View binding for layout/activity_card_back_fragment.xml.
public final class ActivityCardBackFragmentBinding {
    /**
     * Root of the bound tree. bind casts it to LinearLayout, so the layout's top element must be
     * one.
     */
    private final LinearLayout rootView;
    public final ImageView menuBackArrow;
    public final ImageView menuImageReply;
    public final ImageView imageAdminAvatar;
    public final TextView textAdminAvatar;
    public final TextView textPersonalMessage;
    /**
     * Binding for the nested content section, built from the view with ID
     * activity_card_back_content.
     */
    public final ActivityCardBackFragmentBinding.ActivityCardBackContentBinding activityCardBackContent;

    private ActivityCardBackFragmentBinding(LinearLayout rootView, ImageView menuBackArrow, ImageView menuImageReply, ImageView imageAdminAvatar, TextView textAdminAvatar, TextView textPersonalMessage, ActivityCardBackFragmentBinding.ActivityCardBackContentBinding activityCardBackContent) {
        this.rootView = rootView;
        this.menuBackArrow = menuBackArrow;
        this.menuImageReply = menuImageReply;
        this.imageAdminAvatar = imageAdminAvatar;
        this.textAdminAvatar = textAdminAvatar;
        this.textPersonalMessage = textPersonalMessage;
        this.activityCardBackContent = activityCardBackContent;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root is not attached and gets no layout params from a
     * parent.
     */
    public static ActivityCardBackFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityCardBackFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, and attaching is done by addView below. This
        // way bind receives the inflated root, not the parent, while a non-null parent still
        // supplies layout params.
        View root = inflater.inflate(R.layout.activity_card_back_fragment, parent, false);
        if (attachToParent) {
            // With attachToParent true the parent must be non-null, otherwise this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityCardBackFragmentBinding bind(View rootView) {
        // Views are checked in field order, so the exception names the first one absent. For
        // example, a layout lacking both menu_image_reply and text_admin_avatar reports
        // menu_image_reply.
        ImageView menuBackArrow = rootView.findViewById(R.id.menu_back_arrow);
        if (menuBackArrow == null) {
            throw new NullPointerException("Missing required view with ID: menu_back_arrow");
        }
        ImageView menuImageReply = rootView.findViewById(R.id.menu_image_reply);
        if (menuImageReply == null) {
            throw new NullPointerException("Missing required view with ID: menu_image_reply");
        }
        ImageView imageAdminAvatar = rootView.findViewById(R.id.image_admin_avatar);
        if (imageAdminAvatar == null) {
            throw new NullPointerException("Missing required view with ID: image_admin_avatar");
        }
        TextView textAdminAvatar = rootView.findViewById(R.id.text_admin_avatar);
        if (textAdminAvatar == null) {
            throw new NullPointerException("Missing required view with ID: text_admin_avatar");
        }
        TextView textPersonalMessage = rootView.findViewById(R.id.text_personal_message);
        if (textPersonalMessage == null) {
            throw new NullPointerException("Missing required view with ID: text_personal_message");
        }
        // This lookup is not null-checked here. If the ID is absent, the nested bind receives null
        // and its first findViewById throws a NullPointerException without the named-ID message.
        ActivityCardBackFragmentBinding.ActivityCardBackContentBinding activityCardBackContent = ActivityCardBackContentBinding.bind(rootView.findViewById(R.id.activity_card_back_content));
        return new ActivityCardBackFragmentBinding((LinearLayout) rootView, menuBackArrow, menuImageReply, imageAdminAvatar, textAdminAvatar, textPersonalMessage, activityCardBackContent);
    }

    // View binding for layout/activity_card_back_content.xml.
    public static final class ActivityCardBackContentBinding {
        /**
         * Root of the nested section. Its bind casts it to LinearLayout, so a different type
         * throws ClassCastException.
         */
        private final LinearLayout rootView;
        public final LinearLayout mainBackground;
        public final Button buttonLeft;
        public final Button buttonMid;
        public final Button buttonRight;

        private ActivityCardBackContentBinding(LinearLayout rootView, LinearLayout mainBackground, Button buttonLeft, Button buttonMid, Button buttonRight) {
            this.rootView = rootView;
            this.mainBackground = mainBackground;
            this.buttonLeft = buttonLeft;
            this.buttonMid = buttonMid;
            this.buttonRight = buttonRight;
        }

        public LinearLayout getRoot() {
            return rootView;
        }

        public static ActivityCardBackContentBinding inflate(LayoutInflater inflater) {
            return inflate(inflater, null, false);
        }

        /**
         * Attaches the same way as the outer inflate: the inflater never attaches, and addView
         * does when asked.
         */
        public static ActivityCardBackContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
            View root = inflater.inflate(R.layout.activity_card_back_content, parent, false);
            if (attachToParent) {
                parent.addView(root);
            }
            return bind(root);
        }

        /**
         * Searches only under the given root, which from the outer bind is the
         * activity_card_back_content view. For example, if main_background and button_left exist
         * but button_mid does not, the message names button_mid.
         */
        public static ActivityCardBackContentBinding bind(View rootView) {
            LinearLayout mainBackground = rootView.findViewById(R.id.main_background);
            if (mainBackground == null) {
                throw new NullPointerException("Missing required view with ID: main_background");
            }
            Button buttonLeft = rootView.findViewById(R.id.button_left);
            if (buttonLeft == null) {
                throw new NullPointerException("Missing required view with ID: button_left");
            }
            Button buttonMid = rootView.findViewById(R.id.button_mid);
            if (buttonMid == null) {
                throw new NullPointerException("Missing required view with ID: button_mid");
            }
            Button buttonRight = rootView.findViewById(R.id.button_right);
            if (buttonRight == null) {
                throw new NullPointerException("Missing required view with ID: button_right");
            }
            return new ActivityCardBackContentBinding((LinearLayout) rootView, mainBackground, buttonLeft, buttonMid, buttonRight);
        }
    }
}
