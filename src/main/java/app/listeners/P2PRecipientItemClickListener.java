/*
 * Handles taps on the P2P activities list by rendering the tapped payment item into the host
 * activity and then refreshing that activity's navigation.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import components.RenderableItem;

public final class P2PRecipientItemClickListener implements AdapterView.OnItemClickListener {

    public final P2PActivitiesFragment fragment;

    public P2PRecipientItemClickListener(P2PActivitiesFragment p2PActivitiesFragment) {
        this.fragment = p2PActivitiesFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // The bound is the paymentItems size, not the adapter count, so taps on positions outside
        // that list do nothing.
        if (i < this.fragment.paymentItems.size()) {
            RenderableItem renderableItem = (RenderableItem) this.fragment.paymentItems.get(i);
            // Null entries in the list are skipped without rendering or refreshing.
            if (renderableItem != null) {
                renderableItem.render(this.fragment.activity);
                this.fragment.activity.refreshNavigation();
            }
        }
    }
}
