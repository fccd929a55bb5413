/*
 * Applies a collapsed or expanded state to a TextView and installs a tap listener that flips it.
 * Collapsed means at most collapsedLines lines ending in an ellipsis; expanded means no line
 * limit.
 */
package util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

/** Shortens a long disclosure to a few lines; a tap shows it in full and another tap shortens it again. */
public final class DisclosureHelper {

    private DisclosureHelper() {
    }

    public static void collapseDisclosureIfNeeded(TextView textView, Context context, boolean expanded,
                                                  boolean alwaysExpanded, int collapsedLines) {
        // A null view or alwaysExpanded leaves the view and its click listener untouched.
        if (textView == null || alwaysExpanded) {
            return;
        }
        apply(textView, expanded, collapsedLines);
        // A one-element array because the lambda can only capture effectively final locals; each
        // call gets its own state for its own view.
        final boolean[] state = {expanded};
        textView.setOnClickListener(v -> {
            state[0] = !state[0];
            apply(textView, state[0], collapsedLines);
        });
    }

    private static void apply(TextView textView, boolean expanded, int collapsedLines) {
        if (expanded) {
            // Integer.MAX_VALUE lifts the line limit set when collapsed.
            textView.setMaxLines(Integer.MAX_VALUE);
            textView.setEllipsize(null);
        } else {
            textView.setMaxLines(collapsedLines);
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }
}
