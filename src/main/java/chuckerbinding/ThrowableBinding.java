/*
 * Groups the views of the error details screen as the caller passes them. The tag, class and
 * message rows are nested in Item.
 */
package chuckerbinding;

import android.view.View;
import android.widget.TextView;

/** Views of the error details screen. */
public final class ThrowableBinding {

    /** The summary rows of the error. */
    public static final class Item {
        public final TextView tagText;
        public final TextView classText;
        public final TextView messageText;

        public Item(TextView tagText, TextView classText, TextView messageText) {
            this.tagText = tagText;
            this.classText = classText;
            this.messageText = messageText;
        }
    }

    public final View root;
    public final TextView dateText;
    public final Item item;
    public final TextView stackTraceText;

    /**
     * Every view comes from the caller; none is created, checked or attached here.
     */
    public ThrowableBinding(View root, TextView dateText, Item item, TextView stackTraceText) {
        this.root = root;
        this.dateText = dateText;
        this.item = item;
        this.stackTraceText = stackTraceText;
    }
}
