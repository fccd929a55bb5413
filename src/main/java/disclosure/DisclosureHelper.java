/*
 * Prepares disclosure text views: setupActions replaces each URL link in styled text with a
 * clickable span that passes the URL to a DialogActionListener, and setupDisclosure leaves the
 * collapsing of long text to util.DisclosureHelper.
 */
package disclosure;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import interaction.DialogActionListener;

/** Disclosure texts: links that report their action to a dialog, and long texts shortened until tapped. */
public final class DisclosureHelper {

    private DisclosureHelper() {
    }

    /** Links in the text report their URL to the listener instead of opening it. */
    public static void setupActions(TextView textView, final DialogActionListener listener) {
        CharSequence text = textView.getText();
        // Plain text carries no link spans, so it is left as it is and no movement method is set.
        if (!(text instanceof Spanned)) {
            return;
        }
        SpannableString spannable = new SpannableString(text);
        for (final URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            // The original span is removed so that a tap only reaches the listener and does not
            // also open the URL; the new span covers the same start and end.
            spannable.removeSpan(span);
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.onDialogAction(span.getURL());
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
        // Without LinkMovementMethod the view would not pass taps on to the clickable spans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void setupDisclosure(TextView textView, Context context, boolean expanded,
                                       boolean alwaysExpanded, int collapsedLines) {
        util.DisclosureHelper.collapseDisclosureIfNeeded(textView, context, expanded, alwaysExpanded, collapsedLines);
    }
}
