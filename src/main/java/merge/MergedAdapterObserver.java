package merge;

import android.database.DataSetObserver;

/** Registered on each part of a MergedAdapter: a change in a part refreshes the whole list. */
public final class MergedAdapterObserver extends DataSetObserver {
    public final MergedAdapter merger;

    public MergedAdapterObserver(MergedAdapter merger) {
        this.merger = merger;
    }

    @Override
    public void onChanged() {
        merger.notifyDataSetChanged();
    }

    @Override
    public void onInvalidated() {
        merger.notifyDataSetInvalidated();
    }
}
