package stickyheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/** A list adapter whose rows are grouped under sticky section headers. */
public interface HeaderViewProvider extends ListAdapter {
    View getHeaderView(int position, View convertView, ViewGroup parent);

    /** Rows with the same id share a header. */
    long getHeaderId(int position);
}
