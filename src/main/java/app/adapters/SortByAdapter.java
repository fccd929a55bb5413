/*
 * Draws sort options as rows with a main line, an optional sub line and a radio button. The button
 * is checked for the row whose position matches the index saved in preferences.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import app.common.PreferenceStore;

import com.banking.bankinglibrary.R;

public final class SortByAdapter extends ArrayAdapter<String>
{
    public Context context;

    public SortByAdapter(Context context, String[] items)
    {
        super(context, 0, 0, items);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        View row = convertView;
        String sortValue = "";

        if (row == null)
        {
            row = LayoutInflater.from(context).inflate(R.layout.list_sortby_row, null);
        }
        sortValue = getItem(position);
        // Items are "main text~sub text"
        String[] myValues = sortValue.split("~");

        TextView mainText = (TextView) row.findViewById(R.id.txt_maintext);
        // The text before the first tilde is the main line; an item with no tilde is shown whole
        // here.
        mainText.setText(myValues[0]);

        TextView subText = (TextView) row.findViewById(R.id.txt_subtext);
        if (myValues.length > 1)
        {
            subText.setText(myValues[1]);
        }
        else
        {
            // The sub line is cleared when an item has none, since a recycled row may still hold
            // another item's sub text.
            subText.setText("");
        }

        RadioButton sortRadio = (RadioButton) row.findViewById(R.id.radio_sort_list);
        // The saved index is read on every bind, and the unchecked branch resets recycled rows, so
        // at most one row shows as checked.
        if (position == PreferenceStore.getInt("LIST_SELECTED_INDEX"))
        {
            sortRadio.setChecked(true);
        }
        else
        {
            sortRadio.setChecked(false);
        }

        return row;
    }
}
