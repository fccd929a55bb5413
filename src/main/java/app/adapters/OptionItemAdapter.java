/*
 * Backs a single-choice list of PaymentOption entries using the platform's single-choice row
 * layout. select stores the chosen option and notifies the list, so every visible row rebinds.
 * getView then checks the row whose option equals the stored one.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.List;

import app.banking.datepicker.PaymentOption;

/** Single-choice list of bill-pay options; the selected one is shown checked. */
public class OptionItemAdapter extends BaseAdapter {
    private final Context context;
    private final List<PaymentOption> options;
    /**
     * Null means no row is checked. Assigning this field directly skips the refresh that select
     * performs.
     */
    public PaymentOption selectedOption;

    public OptionItemAdapter(Context context, List<PaymentOption> options) {
        this.context = context;
        this.options = options;
    }

    public void select(PaymentOption option) {
        selectedOption = option;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public PaymentOption getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is already a CheckedTextView. Otherwise the row is
        // inflated against the parent without being attached.
        CheckedTextView view = (CheckedTextView) (convertView instanceof CheckedTextView ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false));
        PaymentOption option = getItem(position);
        view.setText(option.label);
        // The match uses equals, so an equal but distinct instance also shows as checked.
        view.setChecked(option.equals(selectedOption));
        return view;
    }
}
