/*
 * Inflates a caller-chosen layout into a titled list of funding accounts and wires the public
 * listener to its rows. The layout may lack the title view or the list view; whatever is missing
 * is skipped.
 */
package pickers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.banking.bankinglibrary.R;

import java.util.List;

import accounts.FundingAccountItem;

/** Builds the "pay from" account list shown in the rule picker sheet. */
public class AccountPicker {
    private final Context context;
    public AdapterView.OnItemClickListener listener;

    public AccountPicker(Context context) {
        this.context = context;
    }

    /**
     * The listener is read when createView runs, so set it first; a later change does not reach
     * views already built. Rows show each item's toString through the platform's one-line list
     * layout.
     */
    public View createView(int layoutRes, String title, List<FundingAccountItem> items) {
        // Inflated without a parent, so the layout root's layout parameters are not applied; the
        // caller attaches the view.
        View view = LayoutInflater.from(context).inflate(layoutRes, null, false);
        TextView titleView = view.findViewById(R.id.title);
        if (titleView != null) {
            titleView.setText(title);
        }
        ListView listView = view.findViewById(R.id.list);
        if (listView != null) {
            listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
            listView.setOnItemClickListener(listener);
        }
        return view;
    }
}
