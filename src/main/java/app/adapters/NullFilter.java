/*
 * Filter whose performFiltering returns null and whose publishResults has an empty body;
 * FilterableStringAdapter returns a new one from getFilter.
 */
package app.adapters;

import android.widget.Filter;

// Filter that never changes the adapter's items.
public final class NullFilter extends Filter {
    @Override
    public final Filter.FilterResults performFiltering(CharSequence constraint) {
        return null;
    }
    @Override
    public final void publishResults(CharSequence constraint, Filter.FilterResults results) {
    }
}
