/*
 * String ArrayAdapter built over a given list whose getFilter returns a new NullFilter on each
 * call, so typed constraints never narrow the strings shown.
 */
package app.adapters;

import android.widget.ArrayAdapter;
import android.widget.Filter;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

public final class FilterableStringAdapter extends ArrayAdapter<String> {
    public FilterableStringAdapter(FragmentActivity activity, int resource, int textViewResourceId, ArrayList<String> arrayList) {
        super(activity, resource, textViewResourceId, arrayList);
    }
    @Override
    public final Filter getFilter() {
        return new NullFilter();
    }
}
