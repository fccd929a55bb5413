/*
 * RecyclerView adapter that shows each disclaimer string as its own TextView row. Each string is
 * parsed as HTML. When a listener is given, every link's span is replaced with one that sends its
 * URL to the listener instead of using the default click. Rows are built in code with padding
 * scaled by screen density.
 */
package app.crypto.disclaimer;

import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.core.utils.SpannableTextViewListener;

import java.util.List;

/** Rows of disclaimer text (HTML allowed) under a list; link taps go to the listener. */
public class SpannableDisclaimerAdapter extends RecyclerView.Adapter<SpannableDisclaimerAdapter.Holder> {
    private final List<String> disclaimers;
    private final SpannableTextViewListener listener;

    public SpannableDisclaimerAdapter(List<String> disclaimers, SpannableTextViewListener listener) {
        this.disclaimers = disclaimers;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Padding is 16dp in pixels, and the vertical padding is half of it; at density 2.0 that
        // is 32px on the sides and 16px at top and bottom.
        int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        return new Holder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        SpannableString text = SpannableString.valueOf(HtmlCompat.fromHtml(disclaimers.get(position), HtmlCompat.FROM_HTML_MODE_LEGACY));
        // With no listener, the parsed URLSpans stay as they are and keep their default click
        // behaviour.
        if (listener != null) {
            // getSpans returns an array, so removing spans inside the loop does not disturb the
            // iteration.
            for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
                final String url = span.getURL();
                int start = text.getSpanStart(span);
                int end = text.getSpanEnd(span);
                int flags = text.getSpanFlags(span);
                text.removeSpan(span);
                // The new span keeps the same start, end and flags, so the link text and its
                // styling stay in place and only the click target changes.
                text.setSpan(new URLSpan(url) {
                    @Override
                    public void onClick(@NonNull View widget) {
                        listener.onSpannableTextClicked(url);
                    }
                }, start, end, flags);
            }
        }
        holder.textView.setText(text);
        // Spans receive taps only when LinkMovementMethod is set on the view.
        holder.textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public int getItemCount() {
        return disclaimers.size();
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final TextView textView;

        Holder(View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder creates only TextViews.
            this.textView = (TextView) itemView;
        }
    }
}
