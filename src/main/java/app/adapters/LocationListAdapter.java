/*
 * Shows locations in a ListView row layout with distance, location type and name, reusing rows
 * through a holder stored in each view's tag. getView either inflates a row and caches its three
 * TextViews or takes the cached holder from a recycled view. It then fills the row from the
 * location at that position.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.location.Location;
import com.banking.bankinglibrary.utils.Utils;

import java.util.List;

public class LocationListAdapter extends ArrayAdapter {
    public List<Location> locations;
    public LayoutInflater inflater;

    public LocationListAdapter(@NonNull Context context, List locations) {
        // The layout resource passed to ArrayAdapter is 0 because getView inflates its own row
        // layout.
        super(context, 0, locations);
        this.locations = locations;
        this.inflater = LayoutInflater.from(context);
    }

    public final Object getItem(int position) {
        return (Location) locations.get(position);
    }

    @Override
    public View getView(int position, @Nullable View convertView, @androidx.annotation.NonNull ViewGroup parent) {
        View v = convertView;
        LocationListAdapter.LocationRowHolder holder;

        if (convertView == null) {
            holder = new LocationListAdapter.LocationRowHolder();
            v = inflater.inflate(R.layout.locationlist_cell_layout, parent, false);
            holder.distanceView = (TextView) v.findViewById(R.id.Txt_distance);
            holder.typeView = (TextView) v.findViewById(R.id.Txt_type);
            holder.addressView = (TextView) v.findViewById(R.id.Txt_address);
            v.setTag(holder);
        } else {
            holder = (LocationListAdapter.LocationRowHolder) v.getTag();
        }
        Location locationItem = locations.get(position);

        if (locationItem != null) {
            holder.distanceView.setText(String.format("%s %s", locationItem.getDistance(),
                    locationItem.getDistanceUnit()));
            // The type is matched ignoring case against three fixed strings and shown as its
            // localized label; any other type, including null, shows an empty string.
            holder.typeView.setText("Branch".equalsIgnoreCase(locationItem.getLocationType()) ? Utils.getStringResource(R.string.branch) :
                    "ATM".equalsIgnoreCase(locationItem.getLocationType()) ? Utils.getStringResource(R.string.atm) :
                            "ATM & Branch".equalsIgnoreCase(locationItem.getLocationType()) ? Utils.getStringResource(R.string.atm_branch) :
                                    "");
            // The name is trimmed here, so it must not be null.
            holder.addressView.setText(locationItem.getLocationName().trim());
        }
        // Each returned row gets its position as its view ID, so the position can be read back
        // from the view.
        v.setId(position);
        return v;
    }

    public final class LocationRowHolder {
        public TextView distanceView;
        public TextView typeView;
        public TextView addressView;
    }
}
