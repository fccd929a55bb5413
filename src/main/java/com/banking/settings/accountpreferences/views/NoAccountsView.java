package com.banking.settings.accountpreferences.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;

/** Shown on the account preferences screen when the customer has no accounts. */
public class NoAccountsView extends FrameLayout {
    public final Binding binding;

    public NoAccountsView(Context context) {
        this(context, null);
    }

    public NoAccountsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        android.widget.LinearLayout column = new android.widget.LinearLayout(context);
        column.setOrientation(android.widget.LinearLayout.VERTICAL);
        TextView message = new TextView(context);
        message.setText(R.string.account_preferences_no_accounts);
        TextView summary = new TextView(context);
        column.addView(message);
        column.addView(summary);
        addView(column);
        binding = new Binding(this, message, summary);
    }

    public void setup() {
        setVisibility(View.GONE);
    }

    /** Views of this view. */
    public static final class Binding {
        public final View root;
        public final TextView message;
        /** The heading: the same view as message. */
        public final TextView title;
        public final TextView summary;

        Binding(View root, TextView message, TextView summary) {
            this.root = root;
            this.message = message;
            this.title = message;
            this.summary = summary;
        }
    }
}
