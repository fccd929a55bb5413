/*
 * Holds typed references to the views of an inbox card layout so callers can reach them without
 * repeated lookups. The outer class covers the card root, a delete image and two included
 * sections, and each section has its own nested binding. All three classes follow one path:
 * inflate builds the view tree and passes it to bind, bind finds each child by ID, fails fast on a
 * missing one, and then calls a private constructor. The outer bind calls both nested bind
 * methods, so building the outer binding builds all three over the same tree.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import com.obvora.R;

// View binding for layout/inbox_card_talk_parent.xml.
public final class InboxCardTalkParentBinding {
    /**
     * Private and reached only through getRoot. Its FrameLayout type comes from the cast at the
     * end of bind, which throws ClassCastException if the inflated root is some other view type.
     */
    private final FrameLayout rootView;
    /**
     * Never null on a built instance, because bind throws before the constructor runs whenever
     * this view is absent.
     */
    public final ImageView imageButtonDelete;
    /**
     * The nested bindings wrap views found inside this binding's own tree, so they point at the
     * same view objects that getRoot contains.
     */
    public final InboxCardTalkParentBinding.InboxCardDateBinding cardDate;
    public final InboxCardTalkParentBinding.InboxCardTalkContentBinding cardTalkContent;

    /**
     * Private so that bind is the only way to create an instance. None of the arguments can be
     * null, because bind or the nested bind methods throw first.
     */
    private InboxCardTalkParentBinding(FrameLayout rootView, ImageView imageButtonDelete, InboxCardTalkParentBinding.InboxCardDateBinding cardDate, InboxCardTalkParentBinding.InboxCardTalkContentBinding cardTalkContent) {
        this.rootView = rootView;
        this.imageButtonDelete = imageButtonDelete;
        this.cardDate = cardDate;
        this.cardTalkContent = cardTalkContent;
    }

    /**
     * Returns the view that bind received. The roots of both nested bindings are descendants of
     * this view, since bind found them inside it.
     */
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and no attaching. The root's layout_* attributes then have no container
     * to be resolved against.
     */
    public static InboxCardTalkParentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: parent must be non-null whenever attachToParent is true, or parent.addView
     * throws a NullPointerException.
     */
    public static InboxCardTalkParentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToParent set to false, so the inflater returns the layout's
        // own root rather than the parent. Passing parent still lets the inflater create layout
        // parameters suited to that container.
        View root = inflater.inflate(R.layout.inbox_card_talk_parent, parent, false);
        // Attaching is done by hand after inflation and adds the root as the parent's last child.
        if (attachToParent) {
            parent.addView(root);
        }
        // The attached and detached paths both end in the same bind over the new tree.
        return bind(root);
    }

    /**
     * Accepts any view whose subtree holds the expected IDs, because findViewById also checks the
     * view itself. The root must still be a FrameLayout for the final cast.
     */
    public static InboxCardTalkParentBinding bind(View rootView) {
        // Searches every descendant of rootView, including views inside the included sections, not
        // only its direct children.
        ImageView imageButtonDelete = rootView.findViewById(R.id.image_button_delete);
        // A missing view is reported here, with its ID in the message, instead of surfacing later
        // as a null when a caller touches the field.
        if (imageButtonDelete == null) {
            throw new NullPointerException("Missing required view with ID: image_button_delete");
        }
        // The section root is handed over without a null check. If card_date is absent, the nested
        // bind receives null and throws a NullPointerException that carries no ID message.
        InboxCardTalkParentBinding.InboxCardDateBinding cardDate = InboxCardDateBinding.bind(rootView.findViewById(R.id.card_date));
        // The talk content bind checks every one of its own children, so a missing view anywhere
        // in that section makes this line throw.
        InboxCardTalkParentBinding.InboxCardTalkContentBinding cardTalkContent = InboxCardTalkContentBinding.bind(rootView.findViewById(R.id.card_talk_content));
        // The cast runs after all lookups, so a missing view is reported before a wrong root type
        // would be.
        return new InboxCardTalkParentBinding((FrameLayout) rootView, imageButtonDelete, cardDate, cardTalkContent);
    }

    // View binding for layout/inbox_card_date.xml.
    public static final class InboxCardDateBinding {
        /**
         * When built from the outer bind, this is the view found under card_date, and the cast in
         * this class's bind requires it to be a LinearLayout.
         */
        private final LinearLayout rootView;
        public final CardView dateCardView;
        public final TextView textDate;

        /**
         * Private, like the outer constructor; only the bind method below creates instances.
         */
        private InboxCardDateBinding(LinearLayout rootView, CardView dateCardView, TextView textDate) {
            this.rootView = rootView;
            this.dateCardView = dateCardView;
            this.textDate = textDate;
        }

        /**
         * When the binding was built by the outer bind, the returned view is still attached inside
         * the outer card.
         */
        public LinearLayout getRoot() {
            return rootView;
        }

        /**
         * Lets the date section be inflated on its own, detached, outside any card.
         */
        public static InboxCardDateBinding inflate(LayoutInflater inflater) {
            return inflate(inflater, null, false);
        }

        /**
         * Same rules as the outer inflate: parent must be non-null when attaching, and the
         * inflater is called with false for the same reason.
         */
        public static InboxCardDateBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
            View root = inflater.inflate(R.layout.inbox_card_date, parent, false);
            if (attachToParent) {
                parent.addView(root);
            }
            return bind(root);
        }

        /**
         * Checks date_card_view before text_date, so if both are missing the message names
         * date_card_view.
         */
        public static InboxCardDateBinding bind(View rootView) {
            CardView dateCardView = rootView.findViewById(R.id.date_card_view);
            if (dateCardView == null) {
                throw new NullPointerException("Missing required view with ID: date_card_view");
            }
            TextView textDate = rootView.findViewById(R.id.text_date);
            if (textDate == null) {
                throw new NullPointerException("Missing required view with ID: text_date");
            }
            // Casts only after both checks pass; a root that is not a LinearLayout throws
            // ClassCastException here.
            return new InboxCardDateBinding((LinearLayout) rootView, dateCardView, textDate);
        }
    }

    // View binding for layout/inbox_card_talk_content.xml.
    public static final class InboxCardTalkContentBinding {
        /**
         * When built from the outer bind, this is the view found under card_talk_content.
         */
        private final LinearLayout rootView;
        /**
         * After the three card containers come a header group (title, avatar text, avatar image
         * and a button). Then come four groups of five views, for the first and second admin
         * messages and the first and second user messages. Each group holds a message layout, a
         * bubble layout, the message text, the date text and a margin image.
         */
        public final CardView cardView;
        public final FrameLayout layoutCardView;
        public final LinearLayout layoutCardContent;
        public final LinearLayout layoutAdminHeader;
        public final TextView textAdminTitle;
        public final TextView textAvatar;
        public final ImageView imageAvatar;
        public final Button btnYesNo;
        public final RelativeLayout firstAdminMessageLayout;
        public final RelativeLayout firstAdminBubbleLayout;
        public final TextView firstAdminTextMessage;
        public final TextView firstAdminTextDate;
        public final ImageView firstAdminImageMargin;
        public final RelativeLayout secondAdminMessageLayout;
        public final RelativeLayout secondAdminBubbleLayout;
        public final TextView secondAdminTextMessage;
        public final TextView secondAdminTextDate;
        public final ImageView secondAdminImageMargin;
        public final RelativeLayout firstUserMessageLayout;
        public final RelativeLayout firstUserBubbleLayout;
        public final TextView firstUserTextMessage;
        public final TextView firstUserTextDate;
        public final ImageView firstUserImageMargin;
        public final RelativeLayout secondUserMessageLayout;
        public final RelativeLayout secondUserBubbleLayout;
        public final TextView secondUserTextMessage;
        public final TextView secondUserTextDate;
        public final ImageView secondUserImageMargin;

        /**
         * Takes all 29 views by position, so the argument order here must match the single call at
         * the end of bind. Many neighbouring parameters share a type, so swapping two TextViews
         * would still compile.
         */
        private InboxCardTalkContentBinding(LinearLayout rootView, CardView cardView, FrameLayout layoutCardView, LinearLayout layoutCardContent, LinearLayout layoutAdminHeader, TextView textAdminTitle, TextView textAvatar, ImageView imageAvatar, Button btnYesNo, RelativeLayout firstAdminMessageLayout, RelativeLayout firstAdminBubbleLayout, TextView firstAdminTextMessage, TextView firstAdminTextDate, ImageView firstAdminImageMargin, RelativeLayout secondAdminMessageLayout, RelativeLayout secondAdminBubbleLayout, TextView secondAdminTextMessage, TextView secondAdminTextDate, ImageView secondAdminImageMargin, RelativeLayout firstUserMessageLayout, RelativeLayout firstUserBubbleLayout, TextView firstUserTextMessage, TextView firstUserTextDate, ImageView firstUserImageMargin, RelativeLayout secondUserMessageLayout, RelativeLayout secondUserBubbleLayout, TextView secondUserTextMessage, TextView secondUserTextDate, ImageView secondUserImageMargin) {
            this.rootView = rootView;
            this.cardView = cardView;
            this.layoutCardView = layoutCardView;
            this.layoutCardContent = layoutCardContent;
            this.layoutAdminHeader = layoutAdminHeader;
            this.textAdminTitle = textAdminTitle;
            this.textAvatar = textAvatar;
            this.imageAvatar = imageAvatar;
            this.btnYesNo = btnYesNo;
            this.firstAdminMessageLayout = firstAdminMessageLayout;
            this.firstAdminBubbleLayout = firstAdminBubbleLayout;
            this.firstAdminTextMessage = firstAdminTextMessage;
            this.firstAdminTextDate = firstAdminTextDate;
            this.firstAdminImageMargin = firstAdminImageMargin;
            this.secondAdminMessageLayout = secondAdminMessageLayout;
            this.secondAdminBubbleLayout = secondAdminBubbleLayout;
            this.secondAdminTextMessage = secondAdminTextMessage;
            this.secondAdminTextDate = secondAdminTextDate;
            this.secondAdminImageMargin = secondAdminImageMargin;
            this.firstUserMessageLayout = firstUserMessageLayout;
            this.firstUserBubbleLayout = firstUserBubbleLayout;
            this.firstUserTextMessage = firstUserTextMessage;
            this.firstUserTextDate = firstUserTextDate;
            this.firstUserImageMargin = firstUserImageMargin;
            this.secondUserMessageLayout = secondUserMessageLayout;
            this.secondUserBubbleLayout = secondUserBubbleLayout;
            this.secondUserTextMessage = secondUserTextMessage;
            this.secondUserTextDate = secondUserTextDate;
            this.secondUserImageMargin = secondUserImageMargin;
        }

        /**
         * Returns the section root, which bind cast to LinearLayout.
         */
        public LinearLayout getRoot() {
            return rootView;
        }

        /**
         * Inflates the talk section on its own, with no parent.
         */
        public static InboxCardTalkContentBinding inflate(LayoutInflater inflater) {
            return inflate(inflater, null, false);
        }

        /**
         * Same inflate-then-attach order as the outer class; parent must be non-null when
         * attachToParent is true.
         */
        public static InboxCardTalkContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
            View root = inflater.inflate(R.layout.inbox_card_talk_content, parent, false);
            if (attachToParent) {
                parent.addView(root);
            }
            return bind(root);
        }

        /**
         * Looks up the 28 children in field order and stops at the first one missing. For example,
         * if card_view and btn_yes_no are both absent, the message names card_view because it is
         * checked first.
         */
        public static InboxCardTalkContentBinding bind(View rootView) {
            // When rootView is the section root, the search covers only this section's subtree,
            // not the rest of the outer card.
            CardView cardView = rootView.findViewById(R.id.card_view);
            if (cardView == null) {
                throw new NullPointerException("Missing required view with ID: card_view");
            }
            FrameLayout layoutCardView = rootView.findViewById(R.id.layout_card_view);
            if (layoutCardView == null) {
                throw new NullPointerException("Missing required view with ID: layout_card_view");
            }
            LinearLayout layoutCardContent = rootView.findViewById(R.id.layout_card_content);
            if (layoutCardContent == null) {
                throw new NullPointerException("Missing required view with ID: layout_card_content");
            }
            LinearLayout layoutAdminHeader = rootView.findViewById(R.id.layout_admin_header);
            if (layoutAdminHeader == null) {
                throw new NullPointerException("Missing required view with ID: layout_admin_header");
            }
            TextView textAdminTitle = rootView.findViewById(R.id.text_admin_title);
            if (textAdminTitle == null) {
                throw new NullPointerException("Missing required view with ID: text_admin_title");
            }
            TextView textAvatar = rootView.findViewById(R.id.text_avatar);
            if (textAvatar == null) {
                throw new NullPointerException("Missing required view with ID: text_avatar");
            }
            ImageView imageAvatar = rootView.findViewById(R.id.image_avatar);
            if (imageAvatar == null) {
                throw new NullPointerException("Missing required view with ID: image_avatar");
            }
            // findViewById returns a generic type, so the cast to Button is only checked when this
            // assignment runs. A view of another type under this ID throws ClassCastException
            // here, not at compile time.
            Button btnYesNo = rootView.findViewById(R.id.btn_yes_no);
            if (btnYesNo == null) {
                throw new NullPointerException("Missing required view with ID: btn_yes_no");
            }
            RelativeLayout firstAdminMessageLayout = rootView.findViewById(R.id.first_admin_message_layout);
            if (firstAdminMessageLayout == null) {
                throw new NullPointerException("Missing required view with ID: first_admin_message_layout");
            }
            RelativeLayout firstAdminBubbleLayout = rootView.findViewById(R.id.first_admin_bubble_layout);
            if (firstAdminBubbleLayout == null) {
                throw new NullPointerException("Missing required view with ID: first_admin_bubble_layout");
            }
            TextView firstAdminTextMessage = rootView.findViewById(R.id.first_admin_text_message);
            if (firstAdminTextMessage == null) {
                throw new NullPointerException("Missing required view with ID: first_admin_text_message");
            }
            TextView firstAdminTextDate = rootView.findViewById(R.id.first_admin_text_date);
            if (firstAdminTextDate == null) {
                throw new NullPointerException("Missing required view with ID: first_admin_text_date");
            }
            ImageView firstAdminImageMargin = rootView.findViewById(R.id.first_admin_image_margin);
            if (firstAdminImageMargin == null) {
                throw new NullPointerException("Missing required view with ID: first_admin_image_margin");
            }
            RelativeLayout secondAdminMessageLayout = rootView.findViewById(R.id.second_admin_message_layout);
            if (secondAdminMessageLayout == null) {
                throw new NullPointerException("Missing required view with ID: second_admin_message_layout");
            }
            RelativeLayout secondAdminBubbleLayout = rootView.findViewById(R.id.second_admin_bubble_layout);
            if (secondAdminBubbleLayout == null) {
                throw new NullPointerException("Missing required view with ID: second_admin_bubble_layout");
            }
            TextView secondAdminTextMessage = rootView.findViewById(R.id.second_admin_text_message);
            if (secondAdminTextMessage == null) {
                throw new NullPointerException("Missing required view with ID: second_admin_text_message");
            }
            TextView secondAdminTextDate = rootView.findViewById(R.id.second_admin_text_date);
            if (secondAdminTextDate == null) {
                throw new NullPointerException("Missing required view with ID: second_admin_text_date");
            }
            ImageView secondAdminImageMargin = rootView.findViewById(R.id.second_admin_image_margin);
            if (secondAdminImageMargin == null) {
                throw new NullPointerException("Missing required view with ID: second_admin_image_margin");
            }
            RelativeLayout firstUserMessageLayout = rootView.findViewById(R.id.first_user_message_layout);
            if (firstUserMessageLayout == null) {
                throw new NullPointerException("Missing required view with ID: first_user_message_layout");
            }
            RelativeLayout firstUserBubbleLayout = rootView.findViewById(R.id.first_user_bubble_layout);
            if (firstUserBubbleLayout == null) {
                throw new NullPointerException("Missing required view with ID: first_user_bubble_layout");
            }
            TextView firstUserTextMessage = rootView.findViewById(R.id.first_user_text_message);
            if (firstUserTextMessage == null) {
                throw new NullPointerException("Missing required view with ID: first_user_text_message");
            }
            TextView firstUserTextDate = rootView.findViewById(R.id.first_user_text_date);
            if (firstUserTextDate == null) {
                throw new NullPointerException("Missing required view with ID: first_user_text_date");
            }
            ImageView firstUserImageMargin = rootView.findViewById(R.id.first_user_image_margin);
            if (firstUserImageMargin == null) {
                throw new NullPointerException("Missing required view with ID: first_user_image_margin");
            }
            RelativeLayout secondUserMessageLayout = rootView.findViewById(R.id.second_user_message_layout);
            if (secondUserMessageLayout == null) {
                throw new NullPointerException("Missing required view with ID: second_user_message_layout");
            }
            RelativeLayout secondUserBubbleLayout = rootView.findViewById(R.id.second_user_bubble_layout);
            if (secondUserBubbleLayout == null) {
                throw new NullPointerException("Missing required view with ID: second_user_bubble_layout");
            }
            TextView secondUserTextMessage = rootView.findViewById(R.id.second_user_text_message);
            if (secondUserTextMessage == null) {
                throw new NullPointerException("Missing required view with ID: second_user_text_message");
            }
            TextView secondUserTextDate = rootView.findViewById(R.id.second_user_text_date);
            if (secondUserTextDate == null) {
                throw new NullPointerException("Missing required view with ID: second_user_text_date");
            }
            ImageView secondUserImageMargin = rootView.findViewById(R.id.second_user_image_margin);
            if (secondUserImageMargin == null) {
                throw new NullPointerException("Missing required view with ID: second_user_image_margin");
            }
            // The root cast runs only after all 28 checks have passed.
            return new InboxCardTalkContentBinding((LinearLayout) rootView, cardView, layoutCardView, layoutCardContent, layoutAdminHeader, textAdminTitle, textAvatar, imageAvatar, btnYesNo, firstAdminMessageLayout, firstAdminBubbleLayout, firstAdminTextMessage, firstAdminTextDate, firstAdminImageMargin, secondAdminMessageLayout, secondAdminBubbleLayout, secondAdminTextMessage, secondAdminTextDate, secondAdminImageMargin, firstUserMessageLayout, firstUserBubbleLayout, firstUserTextMessage, firstUserTextDate, firstUserImageMargin, secondUserMessageLayout, secondUserBubbleLayout, secondUserTextMessage, secondUserTextDate, secondUserImageMargin);
        }
    }
}
