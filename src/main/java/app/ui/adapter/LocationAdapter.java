/*
 * Extends the parent location list's rows by coloring each row's type label and highlighting one
 * selected row. The three colors are resolved once in the constructor and reused for every row.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.location.Location;

import app.adapters.LocationListAdapter;
import androidx.core.content.ContextCompat;

import java.util.List;

public final class LocationAdapter extends LocationListAdapter {

    public final int atmColor;
    public final int branchColor;
    public final int highlightColor;

    /**
     * -1 matches no position because positions start at 0, so no row is highlighted until this is
     * changed; the change shows only when rows are redrawn.
     */
    public int selectedPosition = -1;

    public LocationAdapter(Context context, List<Location> locations) {
        super(context, locations);

        branchColor = ContextCompat.getColor(context, R.color.BRANCH_LABEL_COLOR);
        atmColor = ContextCompat.getColor(context, R.color.ATM_label_color);
        highlightColor = ContextCompat.getColor(context, R.color.lightest_grey);
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        View par = super.getView(position, row, parent);

        final Location location = this.locations.get(position);

        TextView txtType = (TextView) par.findViewById(R.id.Txt_type);
        // The match ignores case, so "atm" also gets the ATM color; any other type, including
        // null, gets the branch color.
        if (!"ATM".equalsIgnoreCase(location.getLocationType()))
            txtType.setTextColor(this.branchColor);
        else
            txtType.setTextColor(this.atmColor);

        // Both branches set the background so that a recycled row that was highlighted before does
        // not keep its highlight.
        if (position == this.selectedPosition)
            par.setBackgroundColor(this.highlightColor);
        else
            par.setBackgroundColor(Color.WHITE);

        return par;
    }
}
