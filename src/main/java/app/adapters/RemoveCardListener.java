/*
 * Deletes the card at a fixed position from the owning pager adapter when its delete button is
 * tapped, then refreshes the pager and reports each step to the adapter's listener.
 */
package app.adapters;

import android.database.DataSetObserver;
import android.view.View;

public final class RemoveCardListener implements View.OnClickListener {

    public final XSellPagerAdapter owner;
    public final int position;

    public RemoveCardListener(XSellPagerAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        owner.items.remove(position);
        int cnt = owner.items.size();
        if (cnt == 1) {
            owner.listener.onOneCardLeft();
        }
        // Tells the pager and every registered observer that the pages changed.
        owner.notifyDataSetChanged();

        // Only when the first card was removed and none remain are all cards reported gone.
        if (position == 0 && owner.items.isEmpty()) {
            owner.listener.onAllCardsRemoved();
        } else {
            // Picks the page to show next. Removing position 1 selects 1 if two cards remain and 0
            // otherwise. Removing position 2 selects 1, and any other position selects 0.
            owner.listener.onPageSelected(position == 1 ? (owner.items.size() == 2 ? 1 : 0) : (position == 2 ? 1 : 0));
        }

        owner.listener.onCardsUpdated();
    }
}
