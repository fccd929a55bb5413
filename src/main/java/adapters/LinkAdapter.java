/*
 * Adapts the given links list and nickname map for a list view, using list positions as item ids.
 * getView reuses a Switch row, titles it with the nickname prefix and event type, and writes each
 * toggle into the SubscriptionLink itself before passing it to the listener. refreshLink lets the
 * screen swap in an updated link for the same account and event type, then redraws.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.collection.ArrayMap;

import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionLink;

import java.util.ArrayList;

import listeners.SubscriptionEventListener;

/**
 * The alert rows of the push settings screen: one switch per account and event type, titled with
 * the account nickname; turning a switch queues the change with the screen.
 */
public final class LinkAdapter extends BaseAdapter {
    public final Context context;
    public final SubscriptionEventListener listener;
    public final ArrayList<SubscriptionLink> links;
    public final ArrayMap<String, String> nicknames;

    public LinkAdapter(Context context, SubscriptionEventListener listener, ArrayList<SubscriptionLink> links, ArrayMap<String, String> nicknames) {
        this.context = context;
        this.listener = listener;
        this.links = links;
        this.nicknames = nicknames;
    }

    /** Replaces the row of the same account and event type with this one. */
    public void refreshLink(SubscriptionLink link) {
        // Replaces only the first link with the same event type and an equal, non-null account
        // identifier; if none matches, nothing changes and no redraw happens.
        for (int i = 0; i < links.size(); i++) {
            SubscriptionLink current = links.get(i);
            if (current.getEventType() == link.getEventType()
                    && current.getAccountIdentifier() != null && current.getAccountIdentifier().equals(link.getAccountIdentifier())) {
                links.set(i, link);
                notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public int getCount() {
        return links.size();
    }

    @Override
    public SubscriptionLink getItem(int position) {
        return links.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id holds only until the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Switch row = convertView instanceof Switch ? (Switch) convertView : new Switch(context);
        final SubscriptionLink link = links.get(position);
        // A missing map or an account without a nickname leaves just the event type; e.g. a
        // nickname of Savings gives "Savings: " before the event type.
        String nickname = nicknames != null ? nicknames.get(link.getAccountIdentifier()) : null;
        // The old listener is removed before setChecked. Otherwise, binding a recycled Switch
        // would fire it and queue a change for the previous row's link that the user never made.
        row.setOnCheckedChangeListener(null);
        row.setText((nickname != null ? nickname + ": " : "") + link.getEventType());
        row.setChecked(link.isPushOn());
        row.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // The link is changed in place, so the list already holds the new state when the
                // listener gets it.
                link.setPushOn(checked);
                listener.queueLinkUpdate(link);
            }
        });
        return row;
    }
}
