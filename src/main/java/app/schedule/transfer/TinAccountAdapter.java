/*
 * Flattens TIN groups, plus the accounts of each expanded group, into one RecyclerView position
 * list. The expanded array, parallel to the groups list, is the adapter's own state; item count,
 * view type and binding all recompute positions from it and from each group's account list as read
 * from the session at call time. Toggling a group therefore calls notifyDataSetChanged. Header
 * rows report their TIN to the TIN listener, and account rows get a click listener built with this
 * adapter and the account. Rows are plain TextViews made in code, with accounts indented twice as
 * far as headers.
 */
package app.schedule.transfer;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount;
import com.banking.bankinglibrary.utils.TransferUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.listeners.MixedResultCallback;
import app.ui.listeners.UtilityAccountGeofenceClickListener;
import session.SessionManager;

/**
 * Expandable list of TINs (groups) and their loaded accounts (children) for the transfer TIN
 * chooser. Tapping a TIN reports it (its accounts load and the sheet expands it); tapping an account hands it to the
 * callback's transfer fragment as the source (kind 100) or destination (kind 101).
 */
public class TinAccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_GROUP = 2;
    private static final int TYPE_CHILD = 1;

    /** One TIN and the accounts shown under it. */
    public static final class TinGroup {
        public final TINAccount tin;
        public final String title;

        TinGroup(TINAccount tin) {
            this.tin = tin;
            // The title is taken once, when the group is built.
            this.title = tin.getLocationName();
        }

        public String getTitle() {
            return title;
        }

        /** The loaded accounts when they belong to this TIN's customer, else none. */
        public List<Account> getItems() {
            // Read on every call, so the list reflects whichever accounts the session holds right
            // now.
            AccountDetailsDataContainer container = SessionManager.getInstance()
                    .getDataContainer(AccountDetailsDataContainer.class.getName());
            if (container == null || container.getFiAccountOwnerId() == null
                    || !container.getFiAccountOwnerId().equals(tin.getProductUserGuid())) {
                // Covers a missing container, a missing owner id, and accounts that belong to
                // another TIN's customer.
                return new ArrayList<>();
            }
            return container.getList();
        }
    }

    public final List<TinGroup> groups = new ArrayList<>();
    /**
     * Indexed like groups and sized once in the constructor; every group starts collapsed.
     */
    public final boolean[] expanded;
    public final int kind;
    public final TinSelectionListener tinListener;
    public final MixedResultCallback callback;

    public TinAccountAdapter(List<TINAccount> tins, int kind, TinSelectionListener tinListener,
                             MixedResultCallback callback) {
        // one group a TIN: the TIN's accounts each come with their TIN's name
        Set<String> titles = new HashSet<>();
        // Groups are keyed by product user guid, and the first TIN for each guid wins. For
        // example, TINs A(g1), B(g2), C(g1) give groups A and B.
        for (TINAccount tin : tins) {
            if (titles.add(tin.getProductUserGuid())) {
                groups.add(new TinGroup(tin));
            }
        }
        // Sized after the duplicates are dropped, so it matches the groups list one to one.
        this.expanded = new boolean[groups.size()];
        this.kind = kind;
        this.tinListener = tinListener;
        this.callback = callback;
    }

    public boolean isGroupExpanded(TinGroup group) {
        // TinGroup does not override equals, so this finds only the very instance held in groups.
        // Any other object gives -1 and reads as collapsed.
        int i = groups.indexOf(group);
        return i >= 0 && expanded[i];
    }

    public void toggleGroup(TinGroup group) {
        int i = groups.indexOf(group);
        if (i >= 0) {
            expanded[i] = !expanded[i];
            // A full refresh, because every row after the toggled group changes position.
            notifyDataSetChanged();
        }
    }

    /** Group index and child index (-1 for the group row) at a flat position. */
    private int[] locate(int position) {
        // Each group takes one header row, plus one row per account when expanded. With G0
        // expanded (two accounts) and G1 collapsed, positions 0, 1, 2 and 3 map to {0,-1}, {0,0},
        // {0,1} and {1,-1}.
        int pos = position;
        for (int g = 0; g < groups.size(); g++) {
            if (pos == 0) {
                return new int[]{g, -1};
            }
            pos--;
            if (expanded[g]) {
                int n = groups.get(g).getItems().size();
                if (pos < n) {
                    return new int[]{g, pos};
                }
                pos -= n;
            }
        }
        // Reached only for a position at or beyond getItemCount.
        throw new IndexOutOfBoundsException("position " + position);
    }

    @Override
    public int getItemCount() {
        // One header row per group, plus the accounts of each expanded group.
        int count = groups.size();
        for (int g = 0; g < groups.size(); g++) {
            if (expanded[g]) {
                count += groups.get(g).getItems().size();
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // A child index of -1 marks a header row.
        return locate(position)[1] < 0 ? TYPE_GROUP : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        float density = parent.getResources().getDisplayMetrics().density;
        // 16 dp in pixels; at density 2 this is 32 px, so account rows get a 64 px start padding.
        int padding = (int) (16 * density);
        view.setPadding(viewType == TYPE_GROUP ? padding : padding * 2, padding, padding, padding);
        view.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (viewType == TYPE_GROUP) {
            view.setTypeface(null, Typeface.BOLD);
        }
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the TextView.
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        TextView view = (TextView) holder.itemView;
        // Final so the header's click listener can capture it.
        final TinGroup group = groups.get(at[0]);
        if (at[1] < 0) {
            view.setText(group.title);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only reports the TIN; this adapter does not toggle the group here.
                    tinListener.onTinSelected(group.tin);
                }
            });
        } else {
            // Re-reads the session list, so the index from locate holds only if that list has not
            // changed in between.
            Account account = group.getItems().get(at[1]);
            view.setText(TransferUtils.getAccountLabel(account));
            // The listener gets mode 2, this adapter (with its kind and callback) and the tapped
            // account.
            view.setOnClickListener(new UtilityAccountGeofenceClickListener(2, this, account));
        }
    }
}
