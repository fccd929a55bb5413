/*
 * Shows payee names as plain text rows, with each name used as both the row text and its
 * accessibility description.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.banking.bankinglibrary.R;

import java.util.ArrayList;

/**
 * Adapter that is used to recycle multiple Payee names.
 */
public final class PayeeNameAdapter extends ArrayAdapter<CharSequence> {
	public final Context context;

	/* Constructor
	 * @param context
	 * @param viewId
	 * @param objects - An ArrayList of object values
	 */
	public PayeeNameAdapter(final FragmentActivity context, int viewId, final ArrayList<CharSequence> objects){
		// The view id goes only to the superclass. getView below inflates its own row layout.
		super(context, viewId, objects);
		this.context = context;
	}

	@Override
	public View getView(int position, View conventView, ViewGroup parent) {
		CharSequence payee = this.getItem(position);
		View view = null;

		// A recycled row is reused as-is, and only its text is replaced.
		if (conventView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.billpay_common_payee_row, parent, false);
		}
		else {
			view = conventView;
		}

		TextView tvPayeeName = (TextView) view
				.findViewById(R.id.payee_name);

		tvPayeeName.setText(payee);
		tvPayeeName.setContentDescription(payee);

		return view;
	}
}
