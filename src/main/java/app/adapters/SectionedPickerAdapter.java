package app.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import billpay.PickerItem;
import theme.ThemeColors;
import stickyheaders.HeaderViewProvider;

import java.util.ArrayList;

/**
 * Extends the functionality of a default array adapter to provide section headers
 * based on the PickerItem section title. The adapter decides
 * which section to show based on the array position of the item.
 */
public final class SectionedPickerAdapter<T extends PickerItem> extends ArrayAdapter<T> implements HeaderViewProvider, SectionIndexer {

	/**
	 * This is the same list handed to ArrayAdapter, so getItem and the superclass see the same
	 * items.
	 */
	public ArrayList<T> items;
	public LayoutInflater inflater;
	public final ArrayList<String> sectionTitles = new ArrayList<String>();
	
	public static final class PickerCellHolder {
		public TextView primaryInfo;
		public TextView primaryLabel;
		public TextView secondaryInfo;
		public TextView secondaryConjunction;
		public TextView secondaryLabel;
		public ImageView icon;
	}
	
	/**
	 * The constructor. Obtains the layout inflater from the context, and iterates over the list of PickerItem entries and
	 * gathers the non-empty sections into a list.
	 */
	public SectionedPickerAdapter(Context context, int layoutRes, ArrayList<T> values) {
		super(context, layoutRes, values);
		this.items = values;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Duplicate sections are kept, one entry per item. Sections A, A, B give titles [A, A, B].
		// Items with a null or empty section add nothing.
		for(T item: values) {
			String section = item.getSection();
			if(!TextUtils.isEmpty(section)) {
				sectionTitles.add(section);
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if(view == null) {
			// Always inflates bill_pay_picker_item_cell. The layoutRes constructor argument only
			// reaches the superclass.
			view = inflater.inflate(R.layout.bill_pay_picker_item_cell, null);
			PickerCellHolder holder = new PickerCellHolder();
			
			holder.primaryInfo = (TextView) view.findViewById(R.id.bill_pay_picker_cell_primary_info);
			holder.primaryLabel = (TextView) view.findViewById(R.id.bill_pay_picker_cell_primary_label);
			holder.secondaryInfo = (TextView) view.findViewById(R.id.bill_pay_picker_cell_secondary_info);
			holder.secondaryConjunction = (TextView) view.findViewById(R.id.bill_pay_picker_cell_secondary_conjunction);
			holder.secondaryLabel = (TextView) view.findViewById(R.id.bill_pay_picker_cell_secondary_label);
			holder.icon = (ImageView) view.findViewById(R.id.image_icon);

			view.setTag(holder);
		}
		
		// Assumes every convertView was created by this method, so its tag is a PickerCellHolder.
		PickerCellHolder holder = (PickerCellHolder) view.getTag();
		T object = items.get(position);
		String value;
		
		// Start from a non-visible state each time.
		holder.primaryInfo.setVisibility(View.GONE);

		// Primary Info is an account like info. NULL check for when we don't have a primary item.
		value = object.getNumber();
		// A null or whitespace-only number leaves primary info hidden.
		if (value != null && !TextUtils.isEmpty(value.trim())) {
			holder.primaryInfo.setVisibility(View.VISIBLE);
			holder.primaryInfo.setText(value);
			holder.primaryInfo.setContentDescription(value);
		}
		
		// Primary Label is the name usually.
		holder.primaryLabel.setText(object.getName());
		holder.primaryLabel.setContentDescription(object.getName());

		// E-Bill status.
		if (object.isEBillActive()) {
			ImageView ebillIcon = holder.icon;
			int iconId = R.drawable.ebill;
			String ebillDescription = Utils.getStringResource(R.string.bill_pay_payee_options_e_bill);
			
			ebillIcon.setVisibility(View.VISIBLE);
			ebillIcon.setImageResource(iconId);
			ebillIcon.setColorFilter(ThemeColors.iconColor());
			ebillIcon.setContentDescription(ebillDescription);
		}
		else {
			holder.icon.setVisibility(View.GONE);
		}
		
		// Secondary label.
		holder.secondaryLabel.setText(object.getSecondaryLabel());
		holder.secondaryLabel.setContentDescription(object.getSecondaryLabel());
		
		// Start from a non-visible state again.
		holder.secondaryInfo.setVisibility(View.GONE);
		holder.secondaryConjunction.setVisibility(View.GONE);

		if (object.hasSecondaryInfo()) {
			holder.secondaryInfo.setVisibility(View.VISIBLE);
			holder.secondaryConjunction.setVisibility(View.VISIBLE);
			holder.secondaryInfo.setText(object.getSecondaryInfo());
			holder.secondaryInfo.setContentDescription(object.getSecondaryInfo());
		}

		return view;
	}
	
	/* (non-Javadoc)
	 * @see stickyheaders.HeaderViewProvider#getHeaderId(int)
	 */
	@Override
	public long getHeaderId(int position) {
		T item = items.get(position);
		String sectionTitle = item.getSection();
	    // Items with equal section strings share a header id, so they group under one header. The
	    // section must be non-null here.
	    return sectionTitle.hashCode();
	}

	/* (non-Javadoc)
	 * @see stickyheaders.HeaderViewProvider#getHeaderView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
	    T item = items.get(position);
	    View view = convertView;
		if(view==null) {
			view = inflater.inflate(R.layout.list_header_layout, null);		
			TextView tv = (TextView) view.findViewById(R.id.header_text);
			tv.setBackgroundColor(ThemeColors.headerBackgroundColor());
		}
		((TextView) view.findViewById(R.id.header_text)).setText(item.getSection());
		return view;	
	}

	/* (non-Javadoc)
	 * @see android.widget.SectionIndexer#getPositionForSection(int)
	 */
	@Override
	public int getPositionForSection(int section) {
		// Clamps out-of-range section indexes. With 3 titles, 5 becomes 2 and -1 becomes 0.
		if (section >= sectionTitles.size()) {
			section = sectionTitles.size() - 1;
		}
		else if (section < 0) {
			section = 0;
		}
		
	    String sectionTitle =  sectionTitles.get(section);
	    int result = 0;
	    
	    // Returns the first item whose section matches, or 0 if none does.
	    for(int i = 0; i < items.size(); i++) {
	    	if(sectionTitle.equals(items.get(i).getSection())) {
	    		result = i;
	    		break;
	    	}
	    }
	    
		return result;
	}

	/* (non-Javadoc)
	 * @see android.widget.SectionIndexer#getSectionForPosition(int)
	 */
	@Override
	public int getSectionForPosition(int position) {
		// Clamps the position to the item range. Returns -1 when the item's section is not among
		// the titles, for example when it is empty.
		if (position >= items.size()) {
			position = items.size() - 1;
		}
		else if (position < 0) {
			position = 0;
		}
		
		T object = items.get(position);
		return sectionTitles.indexOf(object.getSection());
	}

	/* (non-Javadoc)
	 * @see android.widget.SectionIndexer#getSections()
	 */
	@Override
	public Object[] getSections() {
		return sectionTitles.toArray(new String[sectionTitles.size()]);
	}

	/* (non-Javadoc)
	 * @see android.widget.ArrayAdapter#getItem(int)
	 */
	@Override
	public T getItem(int position) {
		return items.get(position);
	}
}
