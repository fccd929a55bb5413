/*
 * Supplies exactly one row, a disabled TextView showing the notifications screen title, with no
 * backing item object.
 */
package merge;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.banking.bankinglibrary.R;

import listeners.SubscriptionEventListener;

/** The heading row above the alert rows of the push settings screen. */
public final class PushSettingsAdapter extends BaseAdapter {
    public final Context context;
    public final SubscriptionEventListener listener;

    public PushSettingsAdapter(Context context, SubscriptionEventListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Disabled so the heading cannot be clicked or selected.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled TextView is reused; anything else, including null, is replaced with a new
        // plain TextView.
        TextView heading = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // The text is set on every call because a recycled view may arrive without it.
        heading.setText(R.string.notifications_screen_title);
        return heading;
    }
}
