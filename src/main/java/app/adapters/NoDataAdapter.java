package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.banking.bankinglibrary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lightweight adapter to be used to clear a listview and possible place something else in it
 * such as a label displayed when a listview is empty. 
 */
public final class NoDataAdapter extends ArrayAdapter<String>
{
	public Context context;
	public List<String> items;
    /**
     * 0 makes getView inflate nodata_cell. Both constructors leave it at 0, and any other value
     * returns convertView unchanged.
     */
    public int useDefaultView;
    public View customView;

	/**
	 * Constructor
	 * @param context The context within which the adapter will be used
	 * @param items The list of potential items to show 
	 */
    public NoDataAdapter(Context context, ArrayList<String> items)
    {
        super(context, 0, items);
        this.context = context;
        this.items = items;
        useDefaultView = 0; 
    }

	/**
	 * Constructor
	 * @param context The context within which the adapter will be used
	 * @param customView The view to show instead of this one
	 * @param items The list of potential items to show
	 */
    public NoDataAdapter(Context context, View customView, ArrayList<String> items)
    {
        super(context, 0, items);
        this.context = context;
        this.items = items;
        this.customView = customView;
    }

    /**
     * @see android.widget.ArrayAdapter#isEnabled(int)
     */
    @Override
    public boolean isEnabled(int position)
    {
        // Rows are disabled, so the placeholder cannot be clicked or selected.
        return false;
    }


    /**
     * @see android.widget.ArrayAdapter#areAllItemsEnabled()
     */
    @Override
    public boolean areAllItemsEnabled()
    {
        return false;
    }

    /**
     * @see android.widget.ArrayAdapter#getCount()
     */
    @Override
    public int getCount()
    {
        // A null list still reports one row. Without a customView, getView reads items.get(0), so
        // the list must then be non-null and non-empty.
        if (items == null)
        {
            return 1;
        }
        else
        {
            return items.size();
        }
    }

     /** 
      * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
      */
     @Override
     public View getView(int position, View convertView, ViewGroup parent) 
     {
        View v = convertView;

        if (customView != null)
        {
            // The same view instance is returned for every position.
            return customView;
        }
        
        if (useDefaultView == 0)
        {
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A fresh row is inflated on each call and convertView is ignored. Every row shows the
            // first item, whatever its position.
            v = vi.inflate(R.layout.nodata_cell, null);
            TextView textView1 = (TextView) v.findViewById(R.id.TextView01);
            textView1.setText(items.get(0));
            v.setId(position);
        }
        
        return v;
     }

}
