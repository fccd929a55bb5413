/*
 * Presents the adapters in the adapters list as one list, in list order. Each position-based
 * method walks the parts, subtracting each part's count until the position falls inside one, then
 * delegates with that local position. View types are offset the same way, so no two parts share a
 * type number. This class registers no observers on its parts.
 */
package merge;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/** Shows the rows of several adapters one after the other in a single list. */
public final class MergedAdapter extends BaseAdapter {
    public final List<ListAdapter> adapters = new ArrayList<>();

    @Override
    public int getCount() {
        int count = 0;
        for (ListAdapter adapter : adapters) {
            count += adapter.getCount();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // For parts with 3 and 2 rows, position 4 skips the first part (4 - 3 = 1) and returns
        // item 1 of the second.
        for (ListAdapter adapter : adapters) {
            if (position < adapter.getCount()) {
                return adapter.getItem(position);
            }
            position -= adapter.getCount();
        }
        // A position past the end returns null instead of throwing.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are the merged positions, not the parts' own ids.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        int types = 0;
        for (ListAdapter adapter : adapters) {
            types += adapter.getViewTypeCount();
        }
        // Kept at least 1 because ListView rejects a view type count below 1.
        return Math.max(types, 1);
    }

    @Override
    public int getItemViewType(int position) {
        int typeOffset = 0;
        for (ListAdapter adapter : adapters) {
            if (position < adapter.getCount()) {
                int type = adapter.getItemViewType(position);
                // Negative types such as IGNORE_ITEM_VIEW_TYPE pass through unshifted. Otherwise,
                // type 0 of a part that follows a part with 2 types becomes 2.
                return type < 0 ? type : typeOffset + type;
            }
            position -= adapter.getCount();
            typeOffset += adapter.getViewTypeCount();
        }
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Makes ListView ask isEnabled for each row, so rows a part disables stay disabled.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        for (ListAdapter adapter : adapters) {
            if (position < adapter.getCount()) {
                return adapter.isEnabled(position);
            }
            position -= adapter.getCount();
        }
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        for (ListAdapter adapter : adapters) {
            if (position < adapter.getCount()) {
                // convertView goes to the part unchanged; the offset view types keep ListView from
                // recycling one part's view into another part.
                return adapter.getView(position, convertView, parent);
            }
            position -= adapter.getCount();
        }
        return null;
    }
}
