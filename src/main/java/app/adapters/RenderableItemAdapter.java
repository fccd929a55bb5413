/*
 * Lets each RenderableItem build its own row and sticky header, and supply the header id that
 * groups rows.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import components.RenderableItem;
import stickyheaders.HeaderViewProvider;

public final class RenderableItemAdapter extends ArrayAdapter<RenderableItem> implements HeaderViewProvider {

	public final Context context;

	public RenderableItemAdapter(Context context, ArrayList<RenderableItem> items) {
		super(context, 0, items);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so a new view is built for every row the list asks for.
		return getItem(position).createView(context);
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		return getItem(position).getHeaderView(context, convertView);
	}

	@Override
	public long getHeaderId(int position) {
		// Rows that return the same id share one sticky header.
		return getItem(position).getHeaderId();
	}
}
